/*
 * Retrofit interface that posts an ad request body to a full URL given per call and returns the
 * raw response body as an Observable.
 */
package com.dalsavel.reader.ad;

import io.reactivex.Observable;

import com.km.repository.net.entity.KMRequestBody;

import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface AdRequestApi {

    /**
     * 广告请求
     *
     * @param baseUrlName 请求地址
     * @param requestBody 请求体
     */
    @POST
    Observable<ResponseBody> postAdRequest(@Url String baseUrlName, @retrofit2.http.Body KMRequestBody requestBody);
}
