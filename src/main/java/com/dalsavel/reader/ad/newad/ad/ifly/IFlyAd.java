/*
 * Base class for iFly ads that extends BaseAd with empty init, request and show steps. Through
 * these methods an instance makes no SDK call and reports neither a load nor an error.
 */
package com.dalsavel.reader.ad.newad.ad.ifly;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public abstract class IFlyAd extends BaseAd {

    public IFlyAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);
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
