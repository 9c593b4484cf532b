/*
 * Maps a category filter payload: data names one category and lists filter groups, each with a
 * filter_key, an is_hidden flag and selectable items. Items expose their statistics codes with
 * empty-string defaults through TextHelper.orDefault, while stat_params is returned raw.
 */
package com.km.app.bookstore.model.response;

import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class ClassifyFilterResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public String id;
        public String type;
        public String title;
        public List<SecondCategorysItems> second_categories;
    }

    public static class SecondCategorysItems {

        public int is_hidden;
        public String filter_key;
        public List<SecondCategorysBean> items;

    }

    public static class SecondCategorysBean {

        public String id;
        public String statistical_code;
        public String title;
        public int is_checked;

        public String stat_code;
        public String stat_params;

        public String getStatistic_code() {
            return TextHelper.orDefault(statistical_code, "");
        }

        public String getStat_code() {
            return TextHelper.orDefault(stat_code, "");
        }

        public String getStat_params() {
            return stat_params;
        }

        /**
         * Only the value 1 counts as checked; 0 or any other number reads as unchecked.
         */
        public boolean isChecked() {
            return is_checked == 1;
        }
    }

}
