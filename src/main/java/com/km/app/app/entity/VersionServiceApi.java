/*
 * Retrofit service that posts a KMRequestBody to /index.php and emits the parsed UpdateResponse;
 * the Domain annotation and the header both tag the call with update.
 */
package com.km.app.app.entity;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Domain("update")
public interface VersionServiceApi {
    /**
     * 检查版本更新
     */
    @Headers("KM_BASE_URL:update")
    @POST("/index.php")
    Observable<UpdateResponse> checkAppVersion(@Body KMRequestBody kMRequestBody);
}
