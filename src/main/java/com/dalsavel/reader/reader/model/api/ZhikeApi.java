/*
 * Declares three Retrofit GETs to the "ad" host group: one fetches the ad list, and two reporting
 * calls, before-statistics and statistics, both emit a ZhiKeReportResponse. Every call takes a
 * query map built by the caller.
 */
package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.HashMap;

@Domain("ad")
public interface ZhikeApi {

    @GET("/api/v1/adv/list")
    @Headers("KM_BASE_URL:ad")
    Observable<ZhiKeResponse> getZhiKeAdResponse(@QueryMap HashMap<String, String> requestParams);

    @GET("/api/v1/adv/before-statistics")
    @Headers("KM_BASE_URL:ad")
    Observable<ZhiKeReportResponse> getZhikeReporInfo(@QueryMap HashMap<String, String> requestParams);


    /**
     * Shares its response type with getZhikeReporInfo; only the path differs.
     */
    @GET("/api/v1/adv/statistics")
    @Headers("KM_BASE_URL:ad")
    Observable<ZhiKeReportResponse> zhikeDataReporting(@QueryMap HashMap<String, String> requestParams);
}
