package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to the daily active record: is_active "1" when today's activity was recorded.
 */
public class ActiveRecordResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String is_active;
    }
}
