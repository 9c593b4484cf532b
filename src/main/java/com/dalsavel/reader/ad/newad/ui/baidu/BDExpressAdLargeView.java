/*
 * Fills the large express ad view from a Baidu NativeResponse and sizes its image for its slot.
 * fillAdData runs the base fill, then copies the title, image, icon and brand, chooses the
 * clickable views and passes the wrapper to AdReporter. updateView reads the stored response to
 * pick the logo and button text, fit the image within maxWidth and maxHeight, load it and record
 * the show. The view observes its activity's lifecycle until ON_DESTROY.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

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

import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.generic.RoundingParams;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeView;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BDExpressAdLargeView extends ExpressAdLargeView implements LifecycleObserver {


    /**
     * Set by fillAdData and dereferenced in updateView, so fillAdData must run first.
     */
    NativeResponse nativeResponse;


    public BDExpressAdLargeView(@NonNull Context context) {
        this(context, null);
    }

    public BDExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BDExpressAdLargeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Captures the image hierarchy's rounding once, after the base init, so that updateView
        // can restore it after swapping in a plain RoundingParams.
        roundingParams = adImageView.getHierarchy().getRoundingParams();
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o,arg);
    }


    @Override
    public void fillAdData(AdResponseWrapper responseWrapper) {
        super.fillAdData(responseWrapper);
        nativeResponse = (NativeResponse) responseWrapper.getAdObject();
        //设置广告样式
        if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
            adViewEntity.setTitle(nativeResponse.getTitle()); //设置标题
        } else {
            adViewEntity.setTitle(nativeResponse.getDesc()); //设置标题
        }

        if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            adViewEntity.setImageUrl1(nativeResponse.getImageUrl()); //设置封面图
        } else if (nativeResponse.getMultiPicUrls() != null && nativeResponse.getMultiPicUrls().size() > 0) {
            adViewEntity.setImageUrl1(nativeResponse.getMultiPicUrls().get(0));
        }

        // Icon and brand are copied only when non-empty, so otherwise the earlier values in
        // adViewEntity are kept.
        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            adViewEntity.setAdOwnerIcon(nativeResponse.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeResponse.getBrandName())) {
            adViewEntity.setAdShortTitle(nativeResponse.getBrandName());
        }

        // Only inner slots with up_down page turning pass an explicit list of clickable views
        // (image, title, layout); every other case passes null.
        if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adImageView);
            clickViewList.add(adTitleTextView);
            clickViewList.add(adLinearLayout);
            AdReporter.bindBaiduAd(responseWrapper, this, clickViewList);
        } else {
            AdReporter.bindBaiduAd(responseWrapper, this, null);
        }
        AdReporter.reportShow(responseWrapper);
    }


    @Override
    public void updateView() {
        super.updateView();
        // The four reading-page types get the reading logo and a button label chosen by
        // isDownloadApp; any other type gets the right-side Baidu logo.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_read_baiqingteng);
            if( nativeResponse.isDownloadApp()){
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);
            }else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }

        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_baidu_right_2);
        }


        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())) {
            // Fits the picture's aspect to the slot. For example, with maxWidth 600, a picture 400
            // wide and 300 high has a ratio of 0.75 and gives ivHeight 450. If maxHeight is 400,
            // the height clamps to 400 and imageWidth becomes (int)(400/0.75) = 533.
            if (nativeResponse.getMainPicHeight() > 0 && nativeResponse.getMainPicWidth() > 0) {
                float height_width_ratio = (float) nativeResponse.getMainPicHeight() / nativeResponse.getMainPicWidth();
                ivHeight = (int) (maxWidth * height_width_ratio);
                if (ivHeight > maxHeight) {
                    ivHeight = maxHeight;
                    imageWidth = (int) (ivHeight / height_width_ratio);
                } else {
                    imageWidth = maxWidth;
                }
            } else {
                // Without picture dimensions the height falls back to imageHeight, and imageWidth
                // keeps whatever value it already had.
                ivHeight = imageHeight;
            }

            ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
            // layerView is given the same params object as the image.
            if (layoutParams != null) {
                layoutParams.width = imageWidth;
                layoutParams.height = ivHeight;
                adImageView.setLayoutParams(layoutParams);
                layerView.setLayoutParams(layoutParams);
            }
            // A narrowed image gets a fresh RoundingParams in place of the saved rounding; a
            // full-width image gets the saved rounding back.
            if (imageWidth != maxWidth) {
                adImageView.getHierarchy().setRoundingParams(new RoundingParams());
            } else if (roundingParams != null) {
                adImageView.getHierarchy().setRoundingParams(roundingParams);
            }
        } else {
            ivHeight = imageHeight;
            ViewGroup.LayoutParams layoutParams = adImageView.getLayoutParams();
            if (layoutParams != null) {
                // Other types span the full width at the fixed imageHeight.
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = imageHeight;
                adImageView.setLayoutParams(layoutParams);
                layerView.setLayoutParams(layoutParams);
            }
            if (roundingParams != null) {
                adImageView.getHierarchy().setRoundingParams(roundingParams);
            }
        }
        // The image is loaded at the computed size only when CommonMethod.isAndroidMOrAbove()
        // returns true.
        if (CommonMethod.isAndroidMOrAbove()) {
            adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, ivHeight);
        }
        // Records the show with AdManager under a fixed label, passing the config and the
        // response.
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, nativeResponse);

    }

    /**
     * Invoked through the lifecycle adapter on ON_DESTROY; flags the view as destroyed and stops
     * observing the activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
