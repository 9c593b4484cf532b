/*
 * A Baidu splash ad with no behaviour of its own; it passes activity, container and config
 * straight to BDAd.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class BDSplashAd extends BDAd {
    public BDSplashAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

}
