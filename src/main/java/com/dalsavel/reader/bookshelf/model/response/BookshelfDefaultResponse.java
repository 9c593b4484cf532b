/*
 * Response for the default-book request. data wraps a list of DefaultBook records, each holding
 * what a shelf entry needs: id, type, title, author, cover link, chapter version, latest chapter
 * id and alias. Every field has only a getter, so values come from parsing and stay fixed
 * afterwards.
 */
package com.dalsavel.reader.bookshelf.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * The books put on a new user's shelf on first start.
 */
public class BookshelfDefaultResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Returned as-is, so callers must handle a null list when the response omits it.
         */
        private List<DefaultBook> default_books;

        public List<DefaultBook> getDefault_books() {
            return default_books;
        }
    }

    public static class DefaultBook {
        private String id;
        private String book_type;
        private String title;
        private String author;
        private String image_link;
        /**
         * An int, so a missing value reads as 0, never null.
         */
        private int chapter_ver;
        private String latest_chapter_id;
        private String alias_title;

        public String getId() {
            return id;
        }

        public String getBook_type() {
            return book_type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getImage_link() {
            return image_link;
        }

        public int getChapter_ver() {
            return chapter_ver;
        }

        public String getLatest_chapter_id() {
            return latest_chapter_id;
        }

        public String getAlias_title() {
            return alias_title;
        }
    }
}
