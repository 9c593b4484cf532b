package com.dalsavel.reader.reader.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;

import e.c.f;
import e.c.k;
import e.c.u;

import java.util.HashMap;

/**
 * Every method uses the "ad" key, matching this Domain value.
 */
@Domain("ad")
public interface ZhikeApi {

    /**
     * Request parameters are passed in the map.
     */
    @f(a = "/api/v1/adv/list")
    @k(a = "KM_BASE_URL:ad")
    y<ZhiKeResponse> getZhiKeAdResponse(@u HashMap<String, String> requestParams);

    /**
     * This report path comes before "statistics" and shares its ZhiKeReportResponse type.
     */
    @f(a = "/api/v1/adv/before-statistics")
    @k(a = "KM_BASE_URL:ad")
    y<ZhiKeReportResponse> getZhikeReporInfo(@u HashMap<String, String> requestParams);


    @f(a = "/api/v1/adv/statistics")
    @k(a = "KM_BASE_URL:ad")
    y<ZhiKeReportResponse> zhikeDataReporting(@u HashMap<String, String> requestParams);
}
