/*
 * Maps a classify list payload: data is a list of sections, each with titles, update hints,
 * statistics codes and a list of CatalogBean book entries. Getters on both levels apply an
 * empty-string default through StringUtils.orDefault, except CatalogBean.getStat_params, and
 * getBooks creates its list on demand. RankingResponse reuses DataBean for its ranking sections.
 */
package com.km.app.bookstore.model.response;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyResponse extends BaseResponse {

    public List<DataBean> data;



    public static class DataBean {

        public String id;
        public String type;
        public String title;
        public String update_tips;
        public String update_time;
        public String stat_code;
        public String stat_params;
        public String statistical_code;
        public List<CatalogBean> books;

        /**
         * The first call on a null list stores a new ArrayList in the field, so later calls return
         * that same instance and items added through it stay in the bean.
         */
        public List<CatalogBean> getBooks() {
            if (this.books == null) {
                this.books = new ArrayList<>();
            }
            return this.books;
        }

        public String getStatistical_code() {
            return StringUtils.orDefault(statistical_code, "");
        }

        public String getStat_code() {
            return StringUtils.orDefault(stat_code, "");
        }

        public String getStat_params() {
            return StringUtils.orDefault(stat_params, "");
        }

        /**
         * Serializable, unlike the enclosing DataBean, so entries can be serialized on their own;
         * every field is a String, which is itself serializable.
         */
        public static class CatalogBean implements Serializable{
            public String id;
            public String title;
            public String sub_title;
            public String category1;
            public String category2;
            public String image_link;
            public String image_link_2;
            public String image_link_3;
            public String book_tag;
            public String jump_url;
            public String stat_code;
            public String stat_params;
            public String statistical_code;
            public String hot;
            public String heat_number;
            public String num;

            public String getStatistical_code() {
                return StringUtils.orDefault(statistical_code, "");
            }

            public String getStat_code() {
                return StringUtils.orDefault(stat_code, "");
            }

            /**
             * Returns the raw field, so a missing value comes back as null, unlike the defaulted
             * getters around it.
             */
            public String getStat_params() {
                return stat_params;
            }

            public String getSub_title() {
                return StringUtils.orDefault(sub_title, "");
            }

            public String getHeat_number() {
                return StringUtils.orDefault(heat_number, "");
            }

            public String getNum() {
                return StringUtils.orDefault(num, "");
            }

            public String getCategory2() {
                return StringUtils.orDefault(category2, "");
            }

            public String getCategory1() {
                return StringUtils.orDefault(category1, "");
            }
        }
    }

}
