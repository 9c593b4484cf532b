/*
 * Declares a GDT splash ad type that adds nothing to GDTAd and only passes the activity, container
 * and config to its constructor.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class GDTSplashAd extends GDTAd {
    public GDTSplashAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);
    }


}
