package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * One chapter's (encrypted) content.
 */
public class ChapterContentResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String content;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
