/*
 * Describes one page of a classified book list: the page's books, paging metadata (total pages and
 * a click statistics code) and an optional recommend block with its own header and book list.
 * Fields are public and BaseClassifyBookListActivity reads them directly. Getters exist for the
 * recommend parts, and the header's text getters apply defaults.
 */
package com.km.app.bookstore.model.response;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * One page of a category or tag book list, with an optional recommend block of books.
 */
public class ClassifyBookListResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<BookStoreBookEntity> books;
        public Meta meta;
        public RecommendBook recommend;

        public RecommendBook getRecommend() {
            return recommend;
        }

        public static class Meta {
            /**
             * BaseClassifyBookListActivity compares its page counter with this to decide when
             * loading more ends.
             */
            public int total_pages;
            public String books_click;
        }

        public static class RecommendBook {
            public RecommendHeader section_header;
            public List<BookStoreBookEntity> list;

            public RecommendHeader getSection_header() {
                return section_header;
            }

            public List<BookStoreBookEntity> getList() {
                return list;
            }
        }

        public static class RecommendHeader {
            public String section_title;
            public String section_sub_title;
            public String statistical_code;

            /**
             * Title and subtitle fall back to an empty string when null, while the statistics code
             * is returned as stored and may be null.
             */
            public String getSection_title() {
                return section_title == null ? "" : section_title;
            }

            public String getSection_sub_title() {
                return section_sub_title == null ? "" : section_sub_title;
            }

            public String getStatistical_code() {
                return statistical_code;
            }
        }
    }
}
