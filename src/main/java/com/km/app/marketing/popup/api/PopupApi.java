/*
 * Declares two Retrofit GET endpoints that return RxJava Observables: the home screen popup JSON,
 * sent with Cache-Control no-cache so HTTP caches must revalidate, and the partition coin
 * qualification. Both requests carry the header KM_BASE_URL:main.
 */
package com.km.app.marketing.popup.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;
import com.dalsavel.reader.user.model.response.ScreenPopupResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;

@Domain
public interface PopupApi {


    /**
     * 获取首页弹窗广告信息
     */
    @GET("/bookimg/free/api/v1/home/screen-popup-android.json")
    @Headers({"Cache-Control: no-cache", "KM_BASE_URL:main"})
    Observable<ScreenPopupResponse> fetchScreenPopup();


    //获取分币资格信息
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/cut-up-activity/get-qualification")
    Observable<PartitionCoinResponse> fetchQualification();
}
