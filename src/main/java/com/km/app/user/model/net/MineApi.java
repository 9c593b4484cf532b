/*
 * Retrofit interface with one GET that returns the "mine" page reply as an Observable, sent with a
 * fixed KM_BASE_URL header.
 */
package com.km.app.user.model.net;

import io.reactivex.Observable;

import com.km.app.user.model.entity.MineResponse;
import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;

@Domain
public interface MineApi {

    /**
     * 个人中心
     */
    @GET("/api/v1/user/my-center")
    @Headers("KM_BASE_URL:main")
    Observable<MineResponse> getMineUserData();
}
