/*
 * Holds the list of channel tabs of a book-store category, each with an id, a display name, a type
 * and three statistics strings. Getters return the stored values as they are, with no null
 * defaults and no setters.
 */
package com.km.app.bookstore.model.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

/**
 * The channel tabs of a book-store category; the tab of type "all" is the category itself.
 */
public class CategoryChannelTabResponse extends BaseResponse {

    /**
     * Null when the response carried no data list; getData() returns it unchanged.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String type;
        private String statistical_code;
        private String stat_code;
        private String stat_params;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getStatistical_code() {
            return statistical_code;
        }

        public String getStat_code() {
            return stat_code;
        }

        public String getStat_params() {
            return stat_params;
        }
    }
}
