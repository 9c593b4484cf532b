/*
 * Declares two Retrofit GET endpoints, one for the app list and one for the app-download award,
 * each tagged with a KM_BASE_URL header whose value is main.
 */
package com.dalsavel.reader.taskcenter.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.Map;

@Domain
public interface TaskCenterModelApi {

    @GET("/api/v1/application/index")
    @Headers("KM_BASE_URL:main")
    Observable<AppManagerResponse> getAppList();

    /**
     * Each map entry is sent as a query parameter.
     */
    @GET("/api/v1/application/get-app-download-award")
    @Headers("KM_BASE_URL:main")
    Observable<AppManagerResponse> getCoin(@QueryMap Map<String, String> maps);
}
