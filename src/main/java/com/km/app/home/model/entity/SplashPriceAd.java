/*
 * Mutable holder of splash price-ad state whose public fields callers read and write directly; the
 * map starts empty rather than null.
 */
package com.km.app.home.model.entity;

import com.km.repository.common.INetEntity;

import java.util.HashMap;

public class SplashPriceAd implements INetEntity {

    //用于保存历史每日差价广告
    public HashMap<String,Integer> cacheAds = new HashMap<>();

    // 用于保存待展示的广告
    public String preShowAdId;

    // 用于保存有效时间
    public String date;
}
