/*
 * Maps an ad config's style code to a Kuaishou ad object: style "3" builds a KSNativeUnifiedAd and
 * "5" a KSRewardsVideoAd.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class KSAdFactory {
    @Nullable
    public static KSAd create(Activity activity, @NonNull AdDataConfig config, ViewGroup container) {
        KSAd ad = null;
        String type = config.getAdvStyle();
        // Empty, "1", "4" and any style not listed all fall through with ad still null, so callers
        // must handle a null result.
        if (TextUtils.isEmpty(type) || "1".equals(type)) {
            // 不支持类型
        } else if ("3".equals(type)) {
            ad = new KSNativeUnifiedAd(activity, container, config);
        } else if ("4".equals(type)) {

        } else if ("5".equals(type)) {
            ad = new KSRewardsVideoAd(activity, container, config);
        }
        return ad;
    }
}
