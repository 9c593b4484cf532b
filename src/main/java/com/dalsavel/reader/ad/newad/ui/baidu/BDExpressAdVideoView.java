/*
 * Shows a large-video ad from a Baidu NativeResponse inside the reader's ad layout. fillAdData
 * must run before updateView: it stores the response, fills adViewEntity with a title, image, icon
 * and brand, binds the ad for click handling and reports the show. updateView then reads the
 * stored response to choose button texts and the label image, hands the response to the
 * XNativeView and mutes it, and autoPlay renders the video. The view observes the hosting
 * FragmentActivity's lifecycle and, on destroy, sets the destroyed flag and unregisters.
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
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.component.XNativeView;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度平台大图视频模板布局
 */
public class BDExpressAdVideoView extends ExpressAdLargeBaseVideoView implements LifecycleObserver{

    /**
     * Set only by fillAdData; updateView dereferences it without a null check, so calling
     * updateView first throws NullPointerException.
     */
    private NativeResponse nativeResponse;

    /**
     * Filled by ButterKnife from the inflated layout in initView and cleared by the binding's
     * unbind.
     */
    @BindView(R.id.framelayout_large_video)
    public XNativeView mNativeView;

    public BDExpressAdVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BDExpressAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast of the inherited mContext requires a FragmentActivity; any other Context throws
     * ClassCastException here.
     */
    public BDExpressAdVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);
    }

    @Override
    protected void initView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.ad_bd_native_video_view, this, true);
        // inflate with attachToRoot true returns this view itself, so binding the result fills
        // this object's @BindView fields.
        ButterKnife.bind(view);

        // Width is the screen width minus one content padding and one express padding, e.g. 1080 -
        // 30 - 24 = 1026 px.
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1- mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_187);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);

    }

    @Override
    public void fillAdData(AdResponseWrapper adData) {
        super.fillAdData(adData);
        nativeResponse = (NativeResponse) adData.getAdObject();

        // TextUtils.isEmpty treats null and "" alike, so an empty title falls back to the
        // description.
        if (!TextUtils.isEmpty(nativeResponse.getTitle())) {
            adViewEntity.setTitle(nativeResponse.getTitle());
        } else {
            adViewEntity.setTitle(nativeResponse.getDesc());
        }
        // The image falls back to the first multi-picture URL; if both are empty, imageUrl1 keeps
        // its previous value.
        if (!TextUtils.isEmpty(nativeResponse.getImageUrl())) {
            adViewEntity.setImageUrl1(nativeResponse.getImageUrl());
        } else if(nativeResponse.getMultiPicUrls()!=null &&nativeResponse.getMultiPicUrls().size()>0){
            adViewEntity.setImageUrl1(nativeResponse.getMultiPicUrls().get(0));
        }

        if (!TextUtils.isEmpty(nativeResponse.getIconUrl())) {
            adViewEntity.setAdOwnerIcon(nativeResponse.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeResponse.getBrandName())) {
            adViewEntity.setAdShortTitle(nativeResponse.getBrandName());
        }
        // Only inner ads with up_down page turning pass explicit click targets (video, title,
        // layout); every other case passes null.
        if ("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(mNativeView);
            clickViews.add(adTitleTextView);
            clickViews.add(adLinearLayout);
            AdReporter.bindBaiduAd(adData, this, clickViews);
        } else {
            AdReporter.bindBaiduAd(adData, this, null);
        }
        // The show is reported on every fillAdData call, not once per response.
        AdReporter.reportShow(adData);

    }

    @Override
    public void updateView() {
        super.updateView();

        // Page-style ads (end_page, middle_page) show the main button and hide the inner one; all
        // other types do the reverse.
        if ("end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            tipsKMMainButton.setVisibility(VISIBLE);
            innerBtTextView.setVisibility(GONE);
        } else {
            tipsKMMainButton.setVisibility(GONE);
            innerBtTextView.setVisibility(VISIBLE);

            if("end".equals(adDataConfig.getType()) || "up".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())) {
                // For end, up and inner ads, the default preferences get mEnableNight set to
                // false.
                PrefsCacheManager.getInstance().getDefaultPrefs().putBoolean("mEnableNight", false);

                if ("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())) {
                    imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_187);
                }
            }
        }
        // The style is applied after the visibility choices, using the current night-mode state.
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
        // For these four types the button text depends on isDownloadApp; other types keep their
        // existing button text and only change the label image.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_read_baiqingteng);
            if (nativeResponse.isDownloadApp()) {
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);
            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_baidu_right_2);
        }

        if ("end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
        } else {
            if ("inner".equals(adDataConfig.getType())) {

            }
        }


        mNativeView.setNativeItem(nativeResponse);
        mNativeView.setNativeViewClickListener(new XNativeView.INativeViewClickListener() {
            @Override
            public void onNativeViewClick(XNativeView view) {
            }
        });
        // The video starts muted once the response has been handed to the native view.
        mNativeView.setVideoMute(true);
    }

    @Override
    public void autoPlay() {
        // Rendering is skipped when the view has not been bound yet.
        if (mNativeView != null)
            mNativeView.render();
    }

    @Override
    public void setAdImageUrl() {
        Logger.log();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        isOndestory = true;
        ((FragmentActivity)mContext).getLifecycle().removeObserver(this);
    }
}
