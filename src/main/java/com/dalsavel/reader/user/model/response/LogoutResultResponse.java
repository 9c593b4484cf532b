/*
 * Carries the reply to an account cancellation step as public fields. Its plain getters return
 * those fields unchanged, so an absent field reads as null.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to an account cancellation step: status "1" on success, the texts to show and the
 * template of the cancellation notice.
 */
public class LogoutResultResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String status;
        public String info;
        public String detail;
        public String error_code;
        public String template;

        public String getStatus() {
            return status;
        }

        public String getInfo() {
            return info;
        }

        public String getDetail() {
            return detail;
        }

        /**
         * getErrorCode exposes the snake_case field error_code under a camelCase name.
         */
        public String getErrorCode() {
            return error_code;
        }

        public String getTemplate() {
            return template;
        }

        /**
         * Lists status, info, detail and error_code for logging and leaves out template.
         */
        @Override
        public String toString() {
            return "Data{status='" + status + "', info='" + info + "', detail='" + detail + "', error_code='" + error_code + "'}";
        }
    }
}
