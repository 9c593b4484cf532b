package com.km.app.marketing.popup.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;
import com.dalsavel.reader.user.model.response.ScreenPopupResponse;

import e.c.f;
import e.c.k;

/**
 * The screen-popup call also carries "Cache-Control: no-cache"; both calls carry
 * "KM_BASE_URL:main".
 */
@Domain
public interface PopupApi {


    /**
     * 获取首页弹窗广告信息
     */
    @f(a = "/bookimg/free/api/v1/home/screen-popup-android.json")
    @k(a = {"Cache-Control: no-cache", "KM_BASE_URL:main"})
    y<ScreenPopupResponse> fetchScreenPopup();


    //获取分币资格信息
    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/cut-up-activity/get-qualification")
    y<PartitionCoinResponse> fetchQualification();
}
