/*
 * Renders a three-image group ad from a KsNativeAd. fillAdData copies the description and the
 * first three image URLs into the shared adViewEntity, and updateView then picks the ad-label
 * drawable by placement type and reports the show, so fillAdData has to run first. On construction
 * the view registers as an observer of the hosting FragmentActivity's lifecycle, and on ON_DESTROY
 * it sets isOndestory and unregisters.
 */
package com.dalsavel.reader.ad.newad.ui.kuaishou;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdGroupImageView;
import com.dalsavel.reader.util.CommonMethod;
import com.kwad.sdk.export.i.KsNativeAd;

public class KSExpressAdGroupImageView extends ExpressAdGroupImageView implements LifecycleObserver {
    KsNativeAd ksNativeAd;

    public KSExpressAdGroupImageView(@NonNull final Context context) {
        this(context, null);
    }

    public KSExpressAdGroupImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast needs mContext to be a FragmentActivity; any other context makes construction throw
     * ClassCastException.
     */
    public KSExpressAdGroupImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // updateView reads this wrapper when it reports the show, so it has to be stored before
        // updateView runs.
        this.adResponseWrapper = adResponseWrapper;
        // The cast assumes the wrapper holds a KsNativeAd; an ad object of any other type throws
        // ClassCastException here.
        ksNativeAd = (KsNativeAd)adResponseWrapper.getAdObject();
        adViewEntity.setTitle(ksNativeAd.getAdDescription());
        // URLs are copied only when there are at least three images; a null list or, say, a
        // two-image list sets none of them, and the entity keeps its earlier values.
        if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() >= 3) {
            adViewEntity.setImageUrl1(ksNativeAd.getImageList().get(0).getImageUrl());
            adViewEntity.setImageUrl2(ksNativeAd.getImageList().get(1).getImageUrl());
            adViewEntity.setImageUrl3(ksNativeAd.getImageList().get(2).getImageUrl());
        }
        if (CommonMethod.isAndroidMOrAbove()) {
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        // The four reading placements end, end_page, inner and middle_page share one label; every
        // other type, including a null type (equals on a null argument returns false), gets the
        // alternate drawable.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right);
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right_2);
        }
        // A show is reported on every updateView call, so refreshing the same ad reports it again.
        AdReporter.reportShow(adResponseWrapper);
    }

    /**
     * 设置广告图片url（按照展示规则给imageurl设值）
     */
    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();
    }
    /**
     * The lifecycle adapter calls this when the activity is destroyed; it marks the view destroyed
     * and detaches the observer so the activity's lifecycle no longer references this view.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity)mContext).getLifecycle().removeObserver(this);
    }
}
