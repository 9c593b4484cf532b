/*
 * Runs a single ad view for the ad data set on the strategy. start builds the view through the
 * chosen factory and loads it, and the lifecycle methods pass resume, pause and destroy on to that
 * view.
 */
package com.dalsavel.reader.ad.ploy;

import android.app.Activity;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

public class OrdinaryAdPloy extends BaseAdPloy {

    private BaseAdView adView;

    public OrdinaryAdPloy(Activity activity) {
        super(activity);
    }

    @Override
    public void start() {
        super.start();

        // adData must be set before start, because a null value throws inside createAdView.
        AdViewCreator factory = createAdView(adData);

        if (factory == null) {
            if (listener != null) {
                listener.onAdFailed("1", new AdError2(0, ""));
            }

            return;
        }

        // Any view from an earlier start is destroyed before it is replaced, so calling start
        // again does not leave the old view running.
        if (adView != null) {
            adView.destroy();
        }

        adView = factory.createView(activity, container, adData, listener);

        // A null view is reported to the listener in the same way as a missing factory.
        if (adView != null) {
            adView.load();
        } else {
            if (listener != null) {
                listener.onAdFailed("1", new AdError2(0, ""));
            }
        }
    }

    public void stopAdView() {
        if (adView != null) {
            adView.stop();
        }
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
