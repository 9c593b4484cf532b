/*
 * Shows one TTFeedAd in the small express layout. fillAdData copies the ad's title, description
 * and first image URL into adViewEntity and, on Android M and above, binds the ad to the container
 * through AdReporter. updateView then picks the label image by placement and reports the show. The
 * view observes its host's lifecycle, so the context must be a FragmentActivity, and it stops
 * observing on ON_DESTROY.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdSmallView;
import com.dalsavel.reader.util.CommonMethod;

public class TTExpressAdSmallView extends ExpressAdSmallView implements LifecycleObserver {
	TTFeedAd ttFeedAd;

	public TTExpressAdSmallView(@NonNull Context context) {
		this(context, null);
	}

	public TTExpressAdSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TTExpressAdSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		((FragmentActivity) mContext).getLifecycle().addObserver(this);
	}

	@Override
	public void fillAdData(AdResponseWrapper adResponseWrapper) {
		this.adResponseWrapper = adResponseWrapper;
		ttFeedAd = (TTFeedAd) adResponseWrapper.getAdObject();
		adViewEntity.setTitle(ttFeedAd.getTitle());
		adViewEntity.setDescription(ttFeedAd.getDescription());
		// Only the first image is used, and an ad with an empty image list throws here.
		adViewEntity.setImageUrl1(ttFeedAd.getImageList().get(0).getImageUrl());
		if (CommonMethod.isAndroidMOrAbove()) {
			AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
		}
	}

	@Override
	public void updateView() {
		super.updateView();
		// The four in-page placements get the right-hand label, and every other placement gets the
		// _2 variant.
		if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())
				|| "middle_page".equals(adDataConfig.getType())) {
			adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right);
		} else {
			adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right_2);
		}
		// Reporting happens on every updateView call, so redrawing the same ad reports it again.
		AdReporter.reportShow(adResponseWrapper);
		AdManager.getInstance().addToMemory("广告展示", adDataConfig, adViewEntity);
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		// Sets the base flag, then stops observing so the activity's lifecycle no longer holds
		// this view.
		isOndestory = true;
		((FragmentActivity) mContext).getLifecycle().removeObserver(this);
	}

	@Override
	public void setAdImageUrl() {
		super.setAdImageUrl();
		// Unlike the binding in fillAdData, this one has no API-level check.
		AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
	}
}
