/*
 * Declares a Toutiao splash ad that goes through the TTAd constructor, while its request and show
 * steps do nothing, so an instance neither loads nor displays an ad.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

/**
 * 穿山甲开屏
 */

public class TTSplashAd extends TTAd {

    public TTSplashAd(@NonNull Activity activity, @NonNull ViewGroup adViewContainer, @NonNull AdDataConfig adDataConfig) {
        super(activity, adViewContainer, adDataConfig);
    }

    @Override
    protected void request() {

    }

    @Override
    protected void show() {

    }

}
