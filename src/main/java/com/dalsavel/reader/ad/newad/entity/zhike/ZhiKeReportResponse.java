/*
 * Models a report response: the BaseResponse fields plus a data object with adv_id, next_show and
 * three salt strings, read as public fields.
 */
package com.dalsavel.reader.ad.newad.entity.zhike;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class ZhiKeReportResponse extends BaseResponse {
    public ZhikeAdData data;

    public static class ZhikeAdData {
        public String adv_id;
        public int next_show;
        public String click_salt;
        public String show_salt;
        public String salt;
    }
}
