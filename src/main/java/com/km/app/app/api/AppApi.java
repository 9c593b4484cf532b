/*
 * Declares one Retrofit form POST that sends the given map as url-encoded fields and emits the
 * parsed reply through an RxJava Observable.
 */
package com.km.app.app.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Domain("wlbang")
public interface AppApi {

    @FormUrlEncoded
    @Headers("KM_BASE_URL:wlbang")
    @POST("/api/v1/baidu-task/token")
    Observable<BaiduTaskResponse> postBaiduTaskToken(@FieldMap Map<String, String> params);
}
