/*
 * Picks a splash view for ad data: only adv style 4 gets a SplashAdHelper, and every other style
 * gets null.
 */
package com.dalsavel.reader.ad.ui.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

public class SplashAdFactory implements AdViewCreator {
    /**
     * Fallback app id that SplashAdHelper.load copies into ad data whose app id is empty.
     */
    public static String appId = "YOUR_GDT_APP_ID";

    @Override
    public BaseAdView createView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        if ("4".equals(adData.getAdv_style())) {
            return new SplashAdHelper(activity, container, adData, listener);
        } else
            return null;
    }
}
