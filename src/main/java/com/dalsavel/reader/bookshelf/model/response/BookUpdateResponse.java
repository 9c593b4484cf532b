/*
 * Wraps a book-update reply in BaseResponse: data carries an id, type, title and three lists
 * (books, bad_books, change_books) that all share the BooksBean shape of type, id, text and
 * corner_type.
 */
package com.dalsavel.reader.bookshelf.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class BookUpdateResponse extends BaseResponse{

    public DataBean data;

    public static class DataBean {
        public String id;
        public String type;
        public String title;
        public List<BooksBean> books;
        public List<BooksBean> bad_books;
        public List<BooksBean> change_books;

        public static class BooksBean {
            /**
             * corner_type 角标类型
             */

            public String type;
            public String id;
            public String text;
            public int corner_type;
        }
    }
}
