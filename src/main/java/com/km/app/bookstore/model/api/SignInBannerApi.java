/*
 * Retrofit interface for the sign-in banner, routed with KM_BASE_URL:main instead of the bc key
 * that the bookstore interfaces use. openPush is sent as the open_push query value, and the
 * payload arrives wrapped in BaseGenericResponse.
 */
package com.km.app.bookstore.model.api;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.bookshelf.model.response.BookShelfSignResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@Domain
public interface SignInBannerApi {
    //----------------------------签到模块------------------------------------

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/sign-in/sign-in-banner")
    Observable<BaseGenericResponse<BookShelfSignResponse>> fetchSignInBanner(@Query("open_push") String openPush);
}
