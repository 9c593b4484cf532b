/*
 * Builds a LaunchImageAd for any AdData, with no check of its style, so this creator never returns
 * null.
 */
package com.dalsavel.reader.ad.ui.launch;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

public class LaunchImageAdFactory implements AdViewCreator {

	@Override
	public BaseAdView createView(Activity homeActivity, ViewGroup adContainer, AdData adData, AdListener listener) {
		return new LaunchImageAd(homeActivity, adContainer, adData, listener);
	}

}
