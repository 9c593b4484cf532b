/*
 * Declares a Retrofit service on the "adv" domain that fetches the popup ad configuration for a
 * given gender as an RxJava Observable. The Cache-Control header lets a response be reused for
 * 3600 seconds, which is one hour.
 */
package com.dalsavel.reader.home.model.api;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@Domain("adv")
public interface HomeServiceApi {

    /**
     * 获取弹层广告配置数据
     *
     * @param gender gender
     */
    @Headers({"Cache-Control: public, max-age=3600", "KM_BASE_URL:adv"})
    @GET("/api/v1/float-adv-android")
    Observable<BaseGenericResponse<ScreenPopupNewResponse>> getScreenPopupData(@Query("gender") String gender);

}
