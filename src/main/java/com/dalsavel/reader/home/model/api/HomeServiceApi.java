package com.dalsavel.reader.home.model.api;

import b.a.y;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;

import e.c.f;
import e.c.k;
import e.c.t;

/**
 * Requests go to the "adv" domain, and the header allows responses to be cached publicly for 3600
 * seconds.
 */
@Domain("adv")
public interface HomeServiceApi {

    /**
     * 获取弹层广告配置数据
     *
     * @param gender gender
     */
    @k(a = {"Cache-Control: public, max-age=3600", "KM_BASE_URL:adv"})
    @f(a = "/api/v1/float-adv-android")
    y<BaseGenericResponse<ScreenPopupNewResponse>> getScreenPopupData(@t(a = "gender") String gender);

}
