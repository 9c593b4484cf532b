/*
 * Models a keyword-search response: data holds matched category and tag entries, the book list and
 * paging metadata.
 */
package com.dalsavel.reader.search.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class SearchResultResponse extends BaseResponse {

    public SearchResultData data;

    public class SearchResultData {
        public List<SearchResultTag> categories;
        public List<SearchResultTag> tags;
        public List<BookStoreBookEntity> books;
        public SearchMeta meta;
    }

    public class SearchMeta {
        /**
         * Current page number and total page count as sent by the server.
         */
        public int page;
        public int total_page;
        public String books_click;
    }

    public class SearchResultTag {
        public String id;
        public String title;
        public String type;
    }
}
