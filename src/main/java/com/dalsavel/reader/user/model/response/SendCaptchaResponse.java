package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a verification code request; title is the message to show.
 */
public class SendCaptchaResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
