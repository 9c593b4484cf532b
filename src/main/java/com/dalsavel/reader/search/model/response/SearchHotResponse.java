package com.dalsavel.reader.search.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * Hot search words. A word's type says what a tap opens: 1 a book (id), 2 a tag, 3 a category
 * (type_location), 4 and 5 the link in mark.
 */
public class SearchHotResponse extends BaseResponse {

    public SearchHotData data;

    public static class SearchHotData {
        public List<SearchHotWord> list;
    }

    public static class SearchHotWord {
        public String title;
        public int type;
        public String id;
        public String mark;
        public String type_location;
    }
}
