/*
 * Maps an ad config's style string to a GDT ad object: style "3" yields an express ad, "5" a
 * reward video ad and "6" a native unified ad. A null or empty style, "4", or any other value
 * yields null.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class GDTAdFactory {

    @Nullable
    public static GDTAd createAd(@NonNull Activity activity, @NonNull AdDataConfig config, @NonNull ViewGroup container) {

        String type = config.getAdvStyle();

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        if ("3".equals(type)) {
            return new GDTExpressAd(activity, container, config);
        } else if ("4".equals(type)) {
            // style "4" has no ad here
        } else if ("5".equals(type)) {
            return new GDTRewardVideoAd(activity, container, config);
        } else if ("6".equals(type)) {
            return new GDTNativeUnifiedAd(activity, container, config);
        }

        return null;
    }
}
