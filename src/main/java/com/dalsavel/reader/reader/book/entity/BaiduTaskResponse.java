/*
 * Response model whose DATA payload carries a URL, message, button text, schema and toast
 * settings, all as strings, read through getData.
 */
package com.dalsavel.reader.reader.book.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class BaiduTaskResponse extends BaseResponse {

    DATA data;

    public DATA getData() {
        return data;
    }

    public static class DATA {
        public String url;
        public String message;
        public String btnText;
        public String schema;
        public String showToast;
        public String toastDuration;
    }
}
