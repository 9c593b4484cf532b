package com.dalsavel.reader.base.model.response;

/**
 * Envelope of the server's replies: a subclass adds its "data"; a failed request carries
 * "errors" (code, title, details) instead.
 */
public class BaseResponse {

    public Errors errors;

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public static class Errors {

        public int code;

        public String title;

        public String details;

        public int getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return details;
        }
    }
}
