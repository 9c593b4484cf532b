/*
 * Shows a three-image ad from a TTFeedAd and follows its host activity's lifecycle. fillAdData
 * stores the wrapper and the ad, then fills the title and, when the ad has at least three images,
 * the three image URLs. updateView picks the label by placement type and reports the show. The ad
 * is bound to its container in fillAdData on Android M and above, and in setAdImageUrl on every
 * version. onDestroy flags the view as destroyed and stops observing the activity.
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
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdGroupImageView;
import com.dalsavel.reader.util.CommonMethod;

public class TTExpressAdGroupImageView extends ExpressAdGroupImageView implements LifecycleObserver {

    /**
     * Kept so that setAdImageUrl, which takes no arguments, can bind the ad that fillAdData set;
     * it stays null until fillAdData runs.
     */
    TTFeedAd ttFeedAd;

    public TTExpressAdGroupImageView(@NonNull Context context) {
        this(context, null);
    }

    public TTExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressAdGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The context must be a FragmentActivity, or the cast throws; registering here is what
        // makes onDestroy run when that activity is destroyed.
        super(context, attrs, defStyleAttr);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;

        ttFeedAd = (TTFeedAd) adResponseWrapper.getAdObject();
        adViewEntity.setTitle(ttFeedAd.getDescription());

        // With fewer than three images none of the three URLs is set, so the entity's image fields
        // keep whatever they held.
        if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() >= 3) {
            adViewEntity.setImageUrl1(ttFeedAd.getImageList().get(0).getImageUrl());
            adViewEntity.setImageUrl2(ttFeedAd.getImageList().get(1).getImageUrl());
            adViewEntity.setImageUrl3(ttFeedAd.getImageList().get(2).getImageUrl());
        }

        if (CommonMethod.isAndroidMOrAbove()) {
            AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        // The four reader placements end, end_page, inner and middle_page get the right-hand
        // label, and any other type, including a null one, gets the second variant.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right);
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right_2);
        }
        AdReporter.reportShow(adResponseWrapper);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }

    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();
        AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
    }
}
