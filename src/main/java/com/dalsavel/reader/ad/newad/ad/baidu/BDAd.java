/*
 * Common base for the Baidu ad types. It forwards its constructor arguments to BaseAd and
 * overrides init, request and show with empty bodies, so subclasses that call super reach no
 * BaseAd logic through these.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public abstract class BDAd extends BaseAd {

    public BDAd(@NonNull Activity context, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(context, container, config);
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
