/*
 * Factory entry point for iFly ads. It reads the config's style but returns null for every input,
 * empty or not, so callers always get no ad.
 */
package com.dalsavel.reader.ad.newad.ad.ifly;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class IFlyAdFactory {

    @Nullable
    public static IFlyAd createAd(Activity activity, @NonNull AdDataConfig config, ViewGroup container) {

        String type = config.getAdvStyle();

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        return null;
    }
}
