/*
 * Shows a KsNativeAd as a large single-image ad. fillAdData builds on the base fill, setting the
 * title, the first image URL, the icon and the short title. updateView reports the show, sets the
 * label and button text by placement and hands the click views to the SDK binding. It then sizes
 * adImageView from the first image's aspect ratio within maxWidth and maxHeight, loads the image
 * and records the ad. The view observes the hosting FragmentActivity's lifecycle from construction
 * until ON_DESTROY.
 */
package com.dalsavel.reader.ad.newad.ui.kuaishou;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.generic.RoundingParams;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeView;
import com.dalsavel.reader.util.CommonMethod;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;

import java.util.ArrayList;
import java.util.List;

public class KSExpressAdLargeView extends ExpressAdLargeView implements LifecycleObserver {
    private KsNativeAd ksNativeAd;

    public KSExpressAdLargeView(@NonNull final Context context) {
        this(context, null);
    }

    public KSExpressAdLargeView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSExpressAdLargeView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // The base fill runs first, so the values set below replace anything it set on the same
        // fields.
        super.fillAdData(adResponseWrapper);
        this.adResponseWrapper = adResponseWrapper;
        ksNativeAd = (KsNativeAd)adResponseWrapper.getAdObject();

        // Title priority: a non-empty description, then the app name when the source is empty,
        // otherwise the source.
        if (!TextUtils.isEmpty(ksNativeAd.getAdDescription())) {
            adViewEntity.setTitle(ksNativeAd.getAdDescription());
        } else if (TextUtils.isEmpty(ksNativeAd.getAdSource())) {
            adViewEntity.setTitle(ksNativeAd.getAppName());
        } else {
            adViewEntity.setTitle(ksNativeAd.getAdSource());
        }

        // Only the first image is used; a null or empty list leaves imageUrl1 unchanged.
        if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty()) {
            adViewEntity.setImageUrl1(ksNativeAd.getImageList().get(0).getImageUrl());
        }

        if (!TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            adViewEntity.setAdOwnerIcon(ksNativeAd.getAppIconUrl());
        }
        // Unlike the video view, there is no default string here, so an ad with an empty source
        // and an empty app name gets an empty short title.
        if (TextUtils.isEmpty(ksNativeAd.getAdSource())) {
            adViewEntity.setAdShortTitle(ksNativeAd.getAppName());
        } else {
            adViewEntity.setAdShortTitle(ksNativeAd.getAdSource());
        }

    }

    @Override
    public void updateView() {
        super.updateView();

        AdReporter.reportShow(adResponseWrapper);
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_read_kuaishou);
            // Interaction type 1 sets the download text on both buttons; any other value sets the
            // detail text.
            if (ksNativeAd.getInteractionType() == 1) {

                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);
            } else {

                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        } else {
            // Other placements get the alternate label, and their button texts are left as they
            // were.
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right_2);
        }
        List<View> list = new ArrayList<>();
        list.add(adLinearLayout);
        list.add(adImageView);
        list.add(adTitleTextView);
        AdReporter.bindKsAd(mContext, ksNativeAd, this, list, adResponseWrapper);
        List<KsImage> ksImageList = ksNativeAd.getImageList();
        // Sizing, image loading and the memory record all happen only when the ad has at least one
        // image.
        if (ksImageList != null && ksImageList.size() > 0) {
            KsImage ksImage = ksImageList.get(0);
            if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())) {
                // For a 1280x720 image the ratio is 0.5625. With maxWidth 1000, the height is 562.
                // If maxHeight is 500, the height is capped at 500 and the width shrinks to
                // (int)(500/0.5625) = 888. If maxHeight is 600, the width stays 1000.
                if (ksImage.getHeight() > 0 && ksImage.getWidth() > 0) {
                    float aspectRatio = (ksImage.getHeight() * 1f) / (ksImage.getWidth() * 1f);
                    ivHeight = (int)(maxWidth * aspectRatio);
                    if (ivHeight > maxHeight) {
                        ivHeight = maxHeight;
                        imageWidth = (int)(ivHeight / aspectRatio);
                    } else {
                        imageWidth = maxWidth;
                    }

                } else {
                    // If the width or height is zero or negative, the height falls back to
                    // imageHeight and imageWidth keeps its earlier value.
                    ivHeight = imageHeight;
                }
                // The same LayoutParams object goes to layerView, so the overlay keeps the image's
                // size.
                ViewGroup.LayoutParams imageParams = adImageView.getLayoutParams();
                if (imageParams != null) {
                    imageParams.width = imageWidth;
                    imageParams.height = ivHeight;
                    adImageView.setLayoutParams(imageParams);
                    layerView.setLayoutParams(imageParams);
                }
                // An image narrowed by the height cap gets a RoundingParams with default values. A
                // full-width image gets the shared roundingParams, if there is one.
                if (imageWidth != maxWidth) {
                    adImageView.getHierarchy().setRoundingParams(new RoundingParams());
                } else {
                    if (roundingParams != null) {
                        adImageView.getHierarchy().setRoundingParams(roundingParams);
                    }
                }
            } else {
                // Non-reading placements fill the parent's width at the fixed imageHeight, with no
                // aspect-ratio fitting.
                ivHeight = imageHeight ;
                ViewGroup.LayoutParams params = adImageView.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = imageHeight;
                    adImageView.setLayoutParams(params);
                    layerView.setLayoutParams(params);
                }
                if (roundingParams != null) {
                    adImageView.getHierarchy().setRoundingParams(roundingParams);
                }
            }
            // The image loads only on Android M and above, using imageWidth and ivHeight as
            // computed above.
            if (CommonMethod.isAndroidMOrAbove()) {
                adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, ivHeight);
            }
            // Records the shown ad in AdManager's memory under a fixed label.
            AdManager.getInstance().addToMemory("广告展示", adDataConfig, ksNativeAd);
        }
    }

    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();
    }

    /**
     * Runs once the activity is destroyed; it marks the view destroyed and removes it from the
     * activity's lifecycle observers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;

        ((FragmentActivity)mContext).getLifecycle().removeObserver(this);
    }


}
