/*
 * Models a feed response: the BaseResponse fields plus a data object whose list holds ApiFeedAd
 * entries.
 */
package com.dalsavel.reader.ad.newad.entity.zhike;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class ZhiKeResponse extends BaseResponse {
    public ZhikeAdData data;

    public static class ZhikeAdData {
        public List<ApiFeedAd> list;
    }
}
