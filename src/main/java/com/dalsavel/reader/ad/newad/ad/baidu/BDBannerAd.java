/*
 * Banner Baidu ad that only passes its constructor arguments to BDAd, so its init, request and
 * show are BDAd's empty methods.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class BDBannerAd extends BDAd {

    public BDBannerAd(@NonNull Activity context, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(context, container, config);
    }
}
