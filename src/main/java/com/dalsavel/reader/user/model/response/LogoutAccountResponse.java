/*
 * Extends the BaseResponse envelope with a Data pair of title and template text, readable through
 * the public fields or the matching getters.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * 注销账号文案
 */
public class LogoutAccountResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public String title; //标题
        public String template; //文案模板

        public String getTemplate() {
            return template;
        }

        public String getTitle() {
            return title;
        }
    }
}
