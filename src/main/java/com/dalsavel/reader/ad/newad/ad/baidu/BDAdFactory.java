/*
 * Chooses which Baidu ad object to build from the config's advStyle string: "1" gives a
 * BDNativeAd, "3" a BDExpressAd and "5" a BDRewardVideoAd. Any other value, including "4", empty
 * or null, leaves the result null, so callers must check it before use.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class BDAdFactory {

    @Nullable
    public static BDAd createAd(Activity activity, @NonNull AdDataConfig config, ViewGroup container) {
        String advStyle = config.getAdvStyle();
        BDAd adResponse = null;
        if (!TextUtils.isEmpty(advStyle)) {
            if ("1".equals(advStyle)) {
                adResponse = new BDNativeAd(activity, container, config);
            } else if ("3".equals(advStyle)) {
                adResponse = new BDExpressAd(activity, container, config);
            } else if ("4".equals(advStyle)) {
                // style 4 creates no ad
            } else if ("5".equals(advStyle)) {
                adResponse = new BDRewardVideoAd(activity, container, config);
            }
        }
        return adResponse;
    }
}
