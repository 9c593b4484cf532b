// Stand-in for Tencent GDT ad SDK's AdError (com.qq.e): the code and message of a failed load.
package com.qq.e.comm.util;

public class AdError {
    /** The code GDT reports when a slot has no ad to fill it. */
    public static final int NO_FILL = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{" + errorCode + ", " + errorMsg + "}";
    }
}
