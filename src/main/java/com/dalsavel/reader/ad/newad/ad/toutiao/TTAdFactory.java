/*
 * Maps an ad config's style string to the matching Toutiao ad object. Style "1" gives a native ad,
 * "3" an express ad and "5" a rewarded video. Style "4", any other value, and a null or empty
 * style all return null, so callers must check the result.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class TTAdFactory {

    @Nullable
    public static TTAd createAd(Activity activity, @NonNull AdDataConfig config, ViewGroup adViewContainer) {
        TTAd TTAd = null;
        String advStyle = config.getAdvStyle();
        if (!TextUtils.isEmpty(advStyle)) {
            if ("1".equals(advStyle)) {
                TTAd = new TTNativeFAd(activity, adViewContainer, config);
            } else if ("3".equals(advStyle)) {
                TTAd = new TTExpressAd(activity, adViewContainer, config);
            } else if ("4".equals(advStyle)) {
                //不创建广告
            } else if ("5".equals(advStyle)) {
                //激励视频
                TTAd = new TTRewardsVideoAd(activity, adViewContainer, config);
            }
        }
        return TTAd;
    }
}
