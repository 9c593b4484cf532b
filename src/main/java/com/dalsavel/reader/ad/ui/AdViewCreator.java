/*
 * Builds the ad view for one ad; OrdinaryAdPloy treats a null result as a failure and reports it.
 */
package com.dalsavel.reader.ad.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;

public interface AdViewCreator {

    BaseAdView createView(Activity activity, ViewGroup container, AdData adData, AdListener listener);
}
