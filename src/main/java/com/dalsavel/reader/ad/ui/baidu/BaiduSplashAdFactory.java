/*
 * Creates the Baidu splash view only when the ad data's style is "4" and returns null for any
 * other style, so callers must check the result before use.
 */
package com.dalsavel.reader.ad.ui.baidu;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

public class BaiduSplashAdFactory implements AdViewCreator {

	@Override
	public BaseAdView createView(Activity homeActivity, ViewGroup adContainer, AdData adData, AdListener listener) {
		if ("4".equals(adData.getAdv_style())) {
			return new BaiduSplashAd(homeActivity, adContainer, adData, listener);
		} else {
			return null;
		}
	}

}
