/*
 * Ad type whose own init, request and show overrides are all empty, so none of them makes an ad
 * request or calls the listener.
 */
package com.dalsavel.reader.ad.newad.ad.qm;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public class QMAd extends BaseAd {
    public QMAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void request() {
    }

    @Override
    protected void show() {
    }
}
