/*
 * Creates a ZhiKe ad only for ad style "3". Every other style, including a null or empty one,
 * gives null, so callers must check the result before use.
 */
package com.dalsavel.reader.ad.newad.ad.zhike;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

/**
 * 知客广告
 */
public class ZKAdFactory {

    @Nullable
    public static ZKAd createAd(Activity activity, @NonNull AdDataConfig config, ViewGroup adViewContainer) {
        ZKAd baseAd = null;
        String advStyle = config.getAdvStyle();
        if (!TextUtils.isEmpty(advStyle)) {
            if ("3".equals(advStyle)) {
                baseAd = new ZKAd(activity, adViewContainer, config);
            }
        }
        return baseAd;
    }
}
