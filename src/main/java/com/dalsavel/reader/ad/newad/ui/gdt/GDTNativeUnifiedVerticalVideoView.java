/*
 * Shows one native ad as a vertical video card sized to the screen, and reports its exposure,
 * click and play events through AdReporter. initView inflates the layout, binds the views,
 * registers this view as a lifecycle observer of the host activity and sizes the ad container.
 * fillAdData must run before updateView: it swaps in the new ad object and copies its text and
 * images into adViewEntity. updateView then binds that object to the container and, for video ads,
 * to mediaView. Activity resume and destroy events resume or destroy the current ad object.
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
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdVerticalBaseVideoView;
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

public class GDTNativeUnifiedVerticalVideoView extends ExpressAdVerticalBaseVideoView implements LifecycleObserver {
    public static final String TAG = "GDTVideoView";
    /**
     * Holds the ad currently shown; fillAdData destroys the previous one before replacing it, and
     * the lifecycle callbacks act on it only when it is non-null.
     */
    NativeUnifiedADData nativeUnifiedADData;
    @BindView(R.id.ad_native_unified_container)
    NativeAdContainer nativeAdContainer;
    @BindView(R.id.framelayout_large_video)
    public MediaView mediaView;

    public GDTNativeUnifiedVerticalVideoView(@NonNull Context context) {
        this(context, null);
    }

    public GDTNativeUnifiedVerticalVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTNativeUnifiedVerticalVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // With attachToRoot true, inflate returns this view itself, so the bind below fills the
        // annotated fields of this instance.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ad_gdt_native_unified_vertical_video, this, true);
        ButterKnife.bind(rootView);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);
        // Runs after binding because it sets layout params on nativeAdContainer, which is null
        // until bound.
        setVideoConfig();
        super.initView();
    }

    /**
     * Sizes the container for a 9:16 video between a 4% top and 32% bottom screen margin, less
     * 15dp. For example, on a 1080x1920 screen at 3px per dp: top 76, bottom 614, height
     * 1920-76-614-45=1185, width 666; 1080-666=414 is at least 2*162, so the height rule holds and
     * each side margin is 207.
     */
    private void setVideoConfig() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int videoMarginTop = (int) (DensityUtil.getScreenHeight(mContext)*0.04);
        int videoMarginBottom = (int) (DensityUtil.getScreenHeight(mContext)*0.32);
        mVideoHeight =DensityUtil.getScreenHeight(mContext)  - videoMarginTop-videoMarginBottom -DensityUtil.dpToPx(mContext, 15);
        // keep a 9:16 aspect ratio
        mVideoWidth = (int) (mVideoHeight * 0.5625);
        // If fitting to height would leave less than 54dp on each side, width wins instead. For
        // example, at 720x1600 and 2px per dp, height 994 gives width 559, leaving 161 < 216, so
        // width becomes 720-216=504 and height becomes 504/0.5625=896.
        if (DensityUtil.getScreenWidth(mContext) - mVideoWidth < (DensityUtil.dpToPx(mContext, 54) * 2)) {
            Log.d(TAG, "宽决定高--w=" +  DensityUtil.getScreenWidth(mContext) + ",h=" + DensityUtil.getScreenHeight(mContext));
            //按照宽的margin来计算高度
            mVideoWidth = (int) (DensityUtil.getScreenWidth(mContext) - (DensityUtil.dpToPx(mContext, 54) * 2));
            mVideoHeight = (int) ((mVideoWidth/0.5625));
            layoutParams.leftMargin = DensityUtil.dpToPx(mContext, 54);
            layoutParams.rightMargin = DensityUtil.dpToPx(mContext, 54);
        } else {
            Log.d(TAG, "高决定宽--w=" +  DensityUtil.getScreenWidth(mContext) + ",h=" + DensityUtil.getScreenHeight(mContext));
            //按照高来定
            layoutParams.leftMargin = (DensityUtil.getScreenWidth(mContext) - mVideoWidth)/2;
            layoutParams.rightMargin = (DensityUtil.getScreenWidth(mContext) - mVideoWidth)/2;
        }
        layoutParams.width = mVideoWidth;
        layoutParams.height = mVideoHeight;
        layoutParams.topMargin = videoMarginTop;
        Log.d(TAG, "w=" + mVideoWidth + ",h=" + mVideoHeight);
        nativeAdContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void fillAdData(final AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);
        if (nativeUnifiedADData != null){
            nativeUnifiedADData.destroy();
        }
        // Requires the wrapper's ad object to be a NativeUnifiedADData, or the cast throws
        // ClassCastException.
        nativeUnifiedADData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
        // Video is preloaded only when not on a mobile network; the cache callbacks only log.
        if (!NetworkMonitor2.isMobileNetwork()) {
            nativeUnifiedADData.preloadVideo(new VideoPreloadListener() {
                @Override
                public void onVideoCached() {
                    Log.d(TAG, "onVideoCached: ");
                }

                @Override
                public void onVideoCacheFailed(int errorCode, String msg) {
                    Log.d(TAG, "onVideoCacheFailed: ");
                }
            });
        }
        // The description is preferred as the main title, and the plain title is the fallback.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getDesc())){
            adViewEntity.setTitle(nativeUnifiedADData.getDesc());
        } else {
            adViewEntity.setTitle(nativeUnifiedADData.getTitle());
        }
        // Falls back to the first image in the list. If both are empty, the image URL is cleared.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgUrl());
        } else if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() > 0){
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgList().get(0));
        } else {
            adViewEntity.setImageUrl1("");
        }
        // Icon and short title are set only when present, and are otherwise left unchanged here.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())){
            adViewEntity.setAdOwnerIcon(nativeUnifiedADData.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeUnifiedADData.getTitle())) {
            adViewEntity.setAdShortTitle(nativeUnifiedADData.getTitle());
        }
    }


    @Override
    public void updateView() {
        super.updateView();
        // Only the middle_page config type relabels the inner button, choosing the download text
        // for app ads and the detail text otherwise.
        if ("middle_page".equals(adDataConfig.getType())) {
            if (nativeUnifiedADData.isAppAd()){
                innerBtTextView.setText(R.string.ad_click_instant_download);
            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
            }
        }

        // Uses nativeUnifiedADData, so fillAdData must have run first or this throws
        // NullPointerException.
        registerGDTNativeUnifiedAdListener(mContext, nativeUnifiedADData, nativeAdContainer, adRegion, adResponseWrapper);
    }

    public void registerGDTNativeUnifiedAdListener(Context context, final NativeUnifiedADData nativeUnifiedADData, NativeAdContainer nativeAdContainer, View adRegion, final AdResponseWrapper adResponseWrapper) {
        // Both the ad region and the inner button are registered, so a tap on either reaches
        // onADClicked.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adRegion);
        clickableViews.add(innerBtTextView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = 0;
        layoutParams.height = 0;
        //自定义的点击区域
        nativeUnifiedADData.bindAdToView(context, nativeAdContainer, layoutParams, clickableViews);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                //上报展示
                AdReporter.reportImage(adResponseWrapper);
                // Image and total exposure are reported on every exposure, but plain exposure only
                // when not on a mobile network.
                if (!NetworkMonitor2.isMobileNetwork()) {
                    AdReporter.reportExposure(adResponseWrapper);
                }
                AdReporter.reportTotalExposure(adResponseWrapper);
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "onADClicked");
                AdReporter.reportClickAndTotal(adResponseWrapper);
                // Besides reporting, the clicked ad's config and object are handed to AdManager's
                // memory under a click label.
                AdManager.getInstance().addToMemory("广告点击",adResponseWrapper.getConfig(),adResponseWrapper.getAdObject());
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "onADError error code:" + error.getErrorCode()
                        + " error msg:" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "onADStatusChanged");

            }
        });
        // video ad pattern
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            VideoOption videoOption = getVideoOption();
            nativeUnifiedADData.bindMediaView(mediaView, videoOption,
                    new NativeADMediaListener() {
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
                            // Play is reported on each start callback, not once per ad.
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
        // Reported each time this method runs, after binding and independent of whether the ad is
        // exposed.
        AdReporter.reportShow(adResponseWrapper);
    }


    /**
     * Builds playback options with cover image, progress bar and detail page enabled; the
     * auto-play policy value depends only on whether the reader uses an up-down slide page.
     */
    public VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(AdUtils.isUpDownSlidePage() ? 0 : 2);
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(true);
        return builder.build();
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (nativeUnifiedADData != null){
            nativeUnifiedADData.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Marks the view as destroyed before releasing the ad object, then stops observing so the
        // activity lifecycle no longer references this view.
        isOndestory = true;
        if (nativeUnifiedADData != null){
            nativeUnifiedADData.destroy();
        }
        ((FragmentActivity)mContext).getLifecycle().removeObserver(this);
    }

    @Override
    public void autoPlay() {
        // Starts playback of the current ad only when one has been filled.
        if (nativeUnifiedADData != null){
            nativeUnifiedADData.startVideo();
        }
    }
}
