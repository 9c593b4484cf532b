/*
 * Retrofit service for two GET calls sent to the base URL that the KM_BASE_URL header value "main"
 * selects. Each call returns an RxJava Observable of the parsed response.
 */
package com.km.app.home.model.api;

import io.reactivex.Observable;

import com.km.app.home.model.entity.AddBookshelfEntity;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

@Domain
public interface HomeApi {
    @GET("/api/v1/init")
    @Headers("KM_BASE_URL:main")
    Observable<DailyConfigResponse> getInit();

    @GET("/api/v1/task/add-bookshelf")
    @Headers("KM_BASE_URL:main")
    Observable<AddBookshelfEntity> addBookshelf();
}
