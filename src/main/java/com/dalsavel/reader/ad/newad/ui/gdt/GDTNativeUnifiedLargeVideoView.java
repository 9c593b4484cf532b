/*
 * Shows a large native video ad from the same SDK and reports its events. initView inflates and
 * binds the layout, sets a fixed image size and registers for the activity's lifecycle. fillAdData
 * replaces the ad object, starts a video preload when not on a mobile network, and copies text and
 * image URLs into adViewEntity. updateView sets the label and button text, adjusts the media view,
 * loads the cover image and calls registerGDTNativeUnifiedAdListener, which binds click areas and
 * event listeners, attaches the MediaView for video ads and reports a show. fillAdData must run
 * before updateView, which reads nativeUnifiedADData without a null check.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView;
import com.dalsavel.reader.util.CommonMethod;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeUnifiedLargeVideoView extends ExpressAdLargeBaseVideoView implements LifecycleObserver {
    /**
     * Log tag for every message this class writes.
     */
    public static final String TAG = "GDTVideoView";
    /**
     * View the SDK plays video into once bindMediaView runs; it is public, so callers can reach
     * it.
     */
    @BindView(R.id.framelayout_large_video)
    public MediaView mediaView;

    @BindView(R.id.ad_native_unified_container)
    NativeAdContainer nativeAdContainer;

    /**
     * Current ad object. It is null until fillAdData, and destroyed before each replacement and
     * when the activity is destroyed.
     */
    NativeUnifiedADData nativeUnifiedADData;

    public GDTNativeUnifiedLargeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public GDTNativeUnifiedLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTNativeUnifiedLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化 View,获取大图高、宽等信息
     */
    @Override
    protected void initView() {
        ButterKnife.bind((View) LayoutInflater.from(getContext()).inflate(R.layout.ad_gdt_native_unified_large_video, this, true));
        // Unlike the image view, the size here is fixed: screen width less twice dp_12, and dp_173
        // high, with no aspect-ratio logic.
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_12) * 2;
        imageHeight = (int) mContext.getResources().getDimensionPixelSize(R.dimen.dp_173);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(final AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);
        // When the view is reused, the old ad is released before the new one is taken.
        if(nativeUnifiedADData !=null){
            nativeUnifiedADData.destroy();
        }
        this.adResponseWrapper = adResponseWrapper;
        nativeUnifiedADData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
        // Preloading runs only when not on a mobile network. Its callbacks only log, so a failed
        // cache does not change what is displayed.
        if(!NetworkMonitor2.isMobileNetwork()){
            nativeUnifiedADData.preloadVideo(new VideoPreloadListener() {
                @Override
                public void onVideoCached() {
                    Log.d(TAG, "onVideoCached: ");
                }

                @Override
                public void onVideoCacheFailed(int i, String s) {
                    Log.d(TAG, "onVideoCacheFailed: ");
                }
            });
        }
        // The description is preferred as the main title. The title is used as the short title,
        // and like the icon it is set only when non-empty.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getDesc())) {
            adViewEntity.setTitle(nativeUnifiedADData.getDesc());
        } else {
            adViewEntity.setTitle(nativeUnifiedADData.getTitle());
        }
        // With no image URL and no list, imageUrl1 is cleared.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgUrl());
        } else if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() > 0) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgList().get(0));
        } else {
            adViewEntity.setImageUrl1("");
        }
        if (!TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())) {
            adViewEntity.setAdOwnerIcon(nativeUnifiedADData.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeUnifiedADData.getTitle())) {
            adViewEntity.setAdShortTitle(nativeUnifiedADData.getTitle());
        }
    }

    @Override
    public void updateView() {
        super.updateView();

        //按广告位类型设置角标与按钮文案
        if("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())){
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right);
            if (nativeUnifiedADData.isAppAd()) {
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);

            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        }else{
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right_2);
        }
            // For inner and end slots, the media view fills the width and wraps its height,
            // replacing its layout params; any error is logged and drawing goes on.
            if("inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())){
                try{
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (lp != null) {
                        mediaView.setLayoutParams(lp);
                    }
                }catch (Exception e){
                    Log.e(TAG,e.getMessage());
                }

            }


        if(!"end_page".equals(adDataConfig.getType()) && !"middle_page".equals(adDataConfig.getType())
                && "inner".equals(adDataConfig.getType())) {

        }
        // The cover image is loaded only on Android M or later, at the fixed size from initView.
        if(CommonMethod.isAndroidMOrAbove())
            adImageView.setImageURI(adViewEntity.getImageUrl1(),imageWidth, imageHeight);
        //注册广告
        registerGDTNativeUnifiedAdListener(mContext,nativeUnifiedADData,nativeAdContainer,adRegion,adResponseWrapper);

    }


    public void registerGDTNativeUnifiedAdListener(final Context context,
                                                   final NativeUnifiedADData nativeUnifiedADData,
                                                   NativeAdContainer nativeAdContainer,
                                                   ViewGroup viewGroup,
                                                   final AdResponseWrapper adResponseWrapper){

        // Views the SDK treats as click targets for this ad.
        List<View> mClickableViews = new ArrayList<>();

        // Inner slots in up-down paging make only the media view, the title and adLinearLayout
        // clickable; otherwise the whole viewGroup is clickable, which updateView passes in as
        // adRegion.
        if("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())){
            mClickableViews.add(mediaView);
            mClickableViews.add(adTitleTextView);
            mClickableViews.add(adLinearLayout);
        }else{
            mClickableViews.add(viewGroup);
        }

        // Layout params of 0 by 0 are handed to bindAdToView together with the list of clickable
        // views.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = 0;
        layoutParams.height = 0;
        nativeUnifiedADData.bindAdToView(context, nativeAdContainer, layoutParams, mClickableViews);
        // This event listener does the reporting. An exposure reports the image and the total
        // exposure, plus a separate exposure when not on a mobile network. A click reports the
        // click and total and records the ad in AdManager's memory under the click label. Errors
        // and status changes only log.
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {

                AdReporter.reportImage(adResponseWrapper);
                if(!NetworkMonitor2.isMobileNetwork()) {
                    AdReporter.reportExposure(adResponseWrapper);
                }
                AdReporter.reportTotalExposure(adResponseWrapper);

            }

            @Override
            public void onADClicked() {
                AdReporter.reportClickAndTotal(adResponseWrapper);
                AdManager.getInstance().addToMemory("广告点击", adResponseWrapper.getConfig(),adResponseWrapper.getAdObject());
            }

            @Override
            public void onADError(AdError adError) {
                Log.d(TAG, "onADError error code:" + adError.getErrorCode() + " error msg:" + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {

                Log.d(TAG, "onADStatusChanged: " );
            }
        });

        //视频类型广告才绑定 MediaView
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            // A new VideoOption is built for each bind; getVideoOption holds its settings.
            VideoOption mVideoOption = getVideoOption();
            // Only onVideoStart reports anything, a play; the other callbacks only log.
            nativeUnifiedADData.bindMediaView(mediaView, mVideoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");
                }

                @Override
                public void onVideoLoading() {
                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {
                    Log.d(TAG, "onVideoReady: duration:" + nativeUnifiedADData.getVideoDuration());
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart: duration:" + nativeUnifiedADData.getVideoDuration());
                    AdReporter.reportPlay(adResponseWrapper);
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "onVideoPause: ");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(TAG, "onVideoError: " + adError.getErrorMsg());
                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");
                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                }
            });
        }

        // Reported after binding, on every call of this method.
        AdReporter.reportShow(adResponseWrapper);
    }

    /**
     * 获取广点通视频的 设置信息
     * @return VideoOption
     */
    public VideoOption getVideoOption() {
        // The autoplay policy depends on whether the page uses up-down sliding; the progress bar
        // and the detail page are enabled in every case.
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy((AdUtils.isUpDownSlidePage()) ? 0 : 2)
                .setNeedProgressBar(true)
                .setEnableDetailPage(true);
        return builder.build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.resume();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        isOndestory = true;
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }

    @Override
    public void autoPlay(){
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.startVideo();
        }

    }

}
