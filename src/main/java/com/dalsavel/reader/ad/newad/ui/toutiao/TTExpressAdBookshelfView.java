/*
 * Fills and shows a bookshelf ad from a TTFeedAd. fillAdData lets the base class take the wrapper
 * first, then copies the ad's description into the shared adViewEntity as the title and binds the
 * ad to the container for tracking. updateView sets the Toutiao label, reports the show and
 * records the display in AdManager's memory. fillAdData has to run before updateView, because
 * updateView reads the inherited adResponseWrapper and adDataConfig fields rather than taking
 * arguments.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdBookshelfView;

public class TTExpressAdBookshelfView extends ExpressAdBookshelfView {

    public TTExpressAdBookshelfView(@NonNull Context context) {
        this(context, null);
    }

    public TTExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressAdBookshelfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);

        // The cast assumes the wrapper holds a TTFeedAd, and any other ad object throws
        // ClassCastException here.
        TTFeedAd ttFeedAd = (TTFeedAd) adResponseWrapper.getAdObject();
        adViewEntity.setTitle(ttFeedAd.getDescription());
        // When the ad carries images, the first one becomes the cover.
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            adViewEntity.setImageUrl1(ttFeedAd.getImageList().get(0).getImageUrl());
        }
        AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
    }

    @Override
    public void updateView() {
        super.updateView();
        adLogoImageView.setImageResource(R.drawable.ad_bookshelf_label_toutiao);
        AdReporter.reportShow(adResponseWrapper);
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, adResponseWrapper);
    }

}
