/*
 * Retrofit interface for the api-click request, routed with KM_BASE_URL:main. Each params entry
 * becomes a query parameter, and the raw ResponseBody is returned without decoding.
 */
package com.km.app.bookstore.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.Map;

import okhttp3.ResponseBody;

@Domain
public interface ApiClickApi {
    @GET("/api/v1/book/api-click")
    @Headers("KM_BASE_URL:main")
    Observable<ResponseBody> fetchApiClick(@QueryMap Map<String, String> params);
}
