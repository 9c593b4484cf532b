/*
 * Holds the app-list and award response body: declare lines for the header text, an error_info
 * message and a list of app entries. Each entry carries its download data, its display state and
 * its statistics codes.
 */
package com.dalsavel.reader.taskcenter.model.response;

import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class AppManagerResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public List<String> declare;
        public String error_info;
        public List<ListBean> list;

        public static class ListBean {
            public String id;
            public String app_name;
            public String icon;
            public String download_url;
            public String info;
            public String reward_coin;
            /**
             * Download percentage from 0 to 100, filled in locally from the download callbacks.
             */
            public int progress;
            /**
             * Display state, compared against AppManagerActivity's TYPE_ constants. The default 0
             * equals TYPE_DOWNLOAD, so an entry starts as downloadable unless parsing sets another
             * value.
             */
            public int type = 0;
            public String package_name;
            public String size;
            public String file_name;
            public String stat_params;
            /**
             * 上报用
             */
            public String statistical_code;

            public String stat_code;

            public String getStatCode() {
                return TextHelper.defaultIfEmpty(stat_code, "");
            }
        }
    }
}
