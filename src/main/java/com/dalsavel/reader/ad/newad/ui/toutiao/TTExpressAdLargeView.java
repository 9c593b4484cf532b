/*
 * Shows a large single-image ad from a TTFeedAd and follows its host activity's lifecycle.
 * fillAdData copies the title, short title, owner icon and first image URL into adViewEntity.
 * updateView reports the show, wires the feedback popup, picks label and button texts by placement
 * and binds clicks on Android M and above. It then sizes the image from its aspect ratio and loads
 * it. setAdImageUrl repeats the click binding, and onDestroy marks the view destroyed and
 * unregisters it from the lifecycle.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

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

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.facebook.drawee.generic.RoundingParams;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeView;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

public class TTExpressAdLargeView extends ExpressAdLargeView implements LifecycleObserver {

    /**
     * Set by fillAdData and read by updateView and setAdImageUrl, so both of those must run after
     * fillAdData.
     */
    private TTFeedAd ttFeedAd;

    public TTExpressAdLargeView(@NonNull Context context) {
        this(context, null);
    }

    public TTExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // After the base constructor, the view registers with the activity lifecycle; the context
        // must be a FragmentActivity, or the cast throws.
        super(context, attrs, defStyleAttr);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);

        this.adResponseWrapper = adResponseWrapper;

        ttFeedAd = (TTFeedAd) adResponseWrapper.getAdObject();
        if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            adViewEntity.setTitle(ttFeedAd.getDescription());
        } else {
            adViewEntity.setTitle(ttFeedAd.getTitle());
        }

        // The first image's URL is taken without checking the list, so the ad must have at least
        // one image.
        adViewEntity.setImageUrl1(ttFeedAd.getImageList().get(0).getImageUrl());
        if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().isValid()) {
            adViewEntity.setAdOwnerIcon(ttFeedAd.getIcon().getImageUrl());
        }

        if (!TextUtils.isEmpty(ttFeedAd.getTitle())) {
            adViewEntity.setAdShortTitle(ttFeedAd.getTitle());
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        AdReporter.reportShow(adResponseWrapper);

        adReportView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad-free option is offered for every type except book_detail, and the click
                // is counted under a detail or a reader event name by the same type check.
                new AdReportPopup
                        .Builder(mContext)
                        .setAdInfo(adResponseWrapper)
                        .setAdFree(!"book_detail".equals(adDataConfig.getType()))
                        .build().showDropDown(v, 0, DensityUtil.dpToPx(mContext, -8.0F));
                if ("book_detail".equals(adDataConfig.getType())) {
                    CommonMethod.aggregateMartialEvent("detail_unionad_feedback_click");
                    CommonMethod.statisticsEvent("detail_unionad_feedback_click");
                } else {
                    CommonMethod.aggregateMartialEvent("reader_unionad_feedback_click");
                    CommonMethod.statisticsEvent("reader_unionad_feedback_click");
                }
            }
        });

        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right);
            if (ttFeedAd.getInteractionType() == 4) {
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);
            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_toutiao_right_2);
        }

        // Below Android M this whole step is skipped, which leaves the binding to setAdImageUrl,
        // since that method binds without a version check.
        if (CommonMethod.isAndroidMOrAbove()) {
            if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
                //内嵌 && 上下翻页,图片也加入点击区域
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adImageView);
                clickableViews.add(adTitleTextView);
                clickableViews.add(adLinearLayout);
                // The same list is passed as both the click views and the clickable views.
                AdReporter.bindTtFeedAdViews(ttFeedAd, getAdContainer(), clickableViews, clickableViews, adResponseWrapper);
            } else {
                AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
            }
        }

        List<TTImage> TTImages = ttFeedAd.getImageList();
        // An ad without images returns early, so the sizing, the image load and the AdManager
        // record are all skipped.
        if (TTImages == null || TTImages.size() <= 0) {
            return;
        }
        TTImage image = TTImages.get(0);

        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())||"inner".equals(adDataConfig.getType())) {
            // The height follows the image's aspect ratio at maxWidth and is capped at maxHeight,
            // with the width shrunk to match; a 600x400 image with maxWidth 1000 and maxHeight 500
            // gives rate 0.667 and height 666, which is capped to 500 with width 750.
            if (image.getHeight() > 0 && image.getWidth() > 0) {
                float rate = (float) image.getHeight() / (float) image.getWidth();
                ivHeight = (int) (maxWidth * rate);
                if (ivHeight > maxHeight) {
                    ivHeight = maxHeight;
                    imageWidth = (int) (maxHeight / rate);
                } else {
                    imageWidth = maxWidth;
                }
            } else {
                // When the image dimensions are unknown, the height falls back to the default
                // imageHeight and imageWidth keeps its current value.
                ivHeight = imageHeight;
            }
            //高度赋值-图片大小调整
            ViewGroup.LayoutParams params = adImageView.getLayoutParams();
            if (params != null) {
                params.width = imageWidth;
                params.height = ivHeight;
                adImageView.setLayoutParams(params);
                // layerView gets the same params object, so the overlay matches the image size.
                layerView.setLayoutParams(params);
            }
            // A narrowed image gets a fresh RoundingParams in place of the roundingParams that are
            // used at full width.
            if (imageWidth != maxWidth) {
                adImageView.getHierarchy().setRoundingParams(new RoundingParams());
            } else {
                if (roundingParams != null) {
                    adImageView.getHierarchy().setRoundingParams(roundingParams);
                }
            }
        } else {
            // Other placements fill the parent's width at the fixed default height.
            ivHeight = imageHeight;
            //高度赋值-图片大小调整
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

        if (CommonMethod.isAndroidMOrAbove()) {
            // The image is loaded only on Android M and above, using the width and height computed
            // above.
            adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, ivHeight);
        }
        // Records the display with the raw TTFeedAd, and is reached only when the ad has images.
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, ttFeedAd);

    }

    /**
     * 生命周期销毁方法
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Sets the inherited destroyed flag, then stops observing, so the activity lifecycle no
        // longer holds a reference to this view.
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }

    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();

        // Applies the same click-area rule as updateView, but on every Android version.
        if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
            //内嵌 && 上下翻页,图片也加入点击区域
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adImageView);
            clickableViews.add(adTitleTextView);
            clickableViews.add(adLinearLayout);
            AdReporter.bindTtFeedAdViews(ttFeedAd, getAdContainer(), clickableViews, clickableViews, adResponseWrapper);
        } else {
            AdReporter.bindTtFeedAd(ttFeedAd, getAdContainer(), this, adResponseWrapper);
        }
    }
}
