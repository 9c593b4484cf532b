/*
 * Mutable pair of an integer error code and a message, handed to AdListener.onAdFailed.
 */
package com.dalsavel.reader.ad;

public class AdError2 {

    private int errorCode;

    private String errorMessage;

    /**
     * Leaves the code at 0 and the message null until the setters run.
     */
    public AdError2() {

    }

    public AdError2(int code, String errorMessage) {
        this.errorCode = code;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // The text is labelled KMBaseError rather than with this class name.
        return "KMBaseError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
