/*
 * Response for the bookshelf record fetches. data holds a list of book records plus a meta block
 * with the total page count, so a caller of the paged cloud fetch can see how many pages there
 * are.
 */
package com.km.app.bookshelf.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * 获取云端书架response
 *
 */
public class AccountBookshelfRecordResponse extends BaseResponse {
    /**
     * There is no setter here, so getData() returns null until this field has been filled from a
     * response.
     */
    DATA data;

    public DATA getData() {
        return data;
    }

    public static class DATA {
        public List<RecordBean> books; //书的数据
        public META meta;//元数据，包括总页数

        public List<RecordBean> getBooks() {
            return this.books;
        }

        public static class RecordBean {
            public String book_id;
            public String book_type;
            public String image_link;
            public String author;
            public String book_status;
            public String book_title;
            public String chapter_id;
            /**
             * chapter_ver is an int in this record, while BookListEntity and the sync bean hold it
             * as a String.
             */
            public int chapter_ver;
            public String alias_title;
            public String latest_chapter_id;
            public String latest_read_chapter_id;
            public String latest_read_chapter_name;
            public String add_shelf_at;
        }

        public static class META {
            /**
             * This is the total page count across the paged cloud fetch, not the number of books
             * in this page.
             */
            public int total_pages;
        }
    }
}
