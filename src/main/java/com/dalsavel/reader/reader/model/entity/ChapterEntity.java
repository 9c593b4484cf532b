/*
 * Holds a chapter list response: the book type, id and title, a Meta block of version and status
 * numbers, and the list of Chapter entries. The fields are package-private and have getters only,
 * so nothing shown here writes them.
 */
package com.dalsavel.reader.reader.model.entity;

import java.util.List;

public class ChapterEntity {

    String type;
    String id;
    String title;
    Meta meta;
    List<Chapter> chapter_lists;

    public List<Chapter> getChapter_lists() {
        return chapter_lists;
    }

    public Meta getMeta() {
        return meta;
    }


    public static class Meta {

        /**
         * Starts at -1, so an instance whose version was never set can be told apart from a real
         * version 0.
         */
        int chapter_ver = -1;
        int is_incr;
        int over;
        int cache_chapter_num;

        /**
         * 如果为"1" 则代表这是有问题的书籍
         */
        String is_bad_book;

        public String getIs_bad_book() {
            return is_bad_book;
        }

        public int getChapter_ver() {
            return chapter_ver;
        }

        public int getIs_incr() {
            return is_incr;
        }

        public int getOver() {
            return over;
        }

        public int getCache_chapter_num() {
            return cache_chapter_num;
        }
    }

    public static class Chapter {

        String title;
        String id;
        String is_vip;
        String words;
        String content_md5;
        String price;
        String priceunit;
        int index;

        public String getId() {
            return id;
        }

        public String getTitle() {
            // A missing title comes back as "" rather than null, so callers can show or compare it
            // without a null check.
            return title == null ? "" : title;
        }

        public String getContent_md5() {
            return content_md5;
        }

        public int getIndex() {
            return index;
        }
    }
}
