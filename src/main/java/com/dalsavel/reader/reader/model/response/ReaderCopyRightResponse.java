/*
 * Reply whose "data" wraps a list of strings, read through getData().getList(); a field missing
 * from the reply stays null, so callers check both levels.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * Copyright lines shown on the reader's pages.
 */
public class ReaderCopyRightResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Has no setter; it is filled only when the reply is read in.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
