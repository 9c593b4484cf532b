/*
 * Parsed reply that nests the extra fields two levels deep: data, then book, then four strings
 * read through getters. Any level is null when the reply lacks it, so check getData() and
 * getBook() before reading a field.
 */
package com.dalsavel.reader.reader.book.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Extra book fields used for ad targeting: categories, label and source.
 */
public class BookExtraFieldResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private BookBean book;

        public BookBean getBook() {
            return book;
        }

        public static class BookBean {
            /**
             * The getters keep these snake-case names unchanged.
             */
            private String first_category;
            private String second_category;
            private String label;
            private String source_id;

            public String getFirst_category() {
                return first_category;
            }

            public String getSecond_category() {
                return second_category;
            }

            public String getLabel() {
                return label;
            }

            public String getSource_id() {
                return source_id;
            }
        }
    }
}
