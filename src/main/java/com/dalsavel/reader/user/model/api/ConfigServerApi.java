/*
 * Declares Retrofit endpoints for daily config, SDK config, crash upload and an arbitrary GET,
 * each returning an RxJava Observable of either a raw ResponseBody or a model the converter
 * builds; all send the header KM_BASE_URL: main.
 */
package com.dalsavel.reader.user.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.entity.SdkConfigEntity;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 配置类接口
 */
@Domain
public interface ConfigServerApi {
    String SDK_API = "/api/v1/init/sdk";

    //外链域名
    @Headers("KM_BASE_URL:main")
    @GET
    Observable<ResponseBody> bianxianmaoapi(@Url String url, @QueryMap HashMap<String, String> params);

    /**
     * 获取每日配置
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/init")
    Observable<DailyConfigResponse> getDailyConfig();


    /**
     * 崩溃数据上传
     */
    @Headers("KM_BASE_URL:main")
    @POST("/crash/info")
    Observable<ResponseBody> reportCrashInfo(@Body RequestBody body);


    /**
     * 获取 init/sdk 接口的基础数据
     */
    @Headers("KM_BASE_URL:main")
    @GET(SDK_API)
    Observable<SdkConfigEntity> initSDKConfig();
}
