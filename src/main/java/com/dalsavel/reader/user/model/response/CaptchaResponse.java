package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Whether the slider captcha must be solved before a code is sent ("1" open).
 */
public class CaptchaResponse extends BaseResponse {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String is_open;

        public String getIsOpen() {
            return is_open;
        }
    }
}
