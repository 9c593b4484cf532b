/*
 * Shows a large video ad from a TTFeedAd. initView inflates the layout, binds videoView and sizes
 * the image area from the screen width. fillAdData copies the title, short title, owner icon,
 * cover URL and the SDK's own video view into adViewEntity. updateView then applies night-mode
 * styling, reports the show and the image, and sets the label and button texts. It also installs a
 * video listener that reports playback starts, attaches the SDK video view and registers the click
 * areas. update ignores night-mode notifications, and setAdImageUrl does nothing.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.arch.lifecycle.LifecycleObserver;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TTExpressAdLargeVideoView extends ExpressAdLargeBaseVideoView implements LifecycleObserver {

    public final String TAG = "TTExpressVideoView";

    @BindView(R.id.framelayout_large_video)
    FrameLayout videoView;
    private TTFeedAd ttFeedAd;

    public TTExpressAdLargeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public TTExpressAdLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTExpressAdLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflating with attachToRoot true returns this view as the root, so ButterKnife binds the
        // fields found inside this view.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.ad_express_large_video, this, true);
        ButterKnife.bind(inflate);
        // The width is the screen width minus one content padding and one express padding, so 1080
        // px less 48 and 24 px gives 1008 px; the height is fixed at the dp_160 dimension.
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1
                - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;

        ttFeedAd = (TTFeedAd) adResponseWrapper.getAdObject();
        // An empty description falls back to the ad's title, so the main text prefers the
        // description but is taken from whichever one is present.
        if (!TextUtils.isEmpty(ttFeedAd.getDescription())) {
            adViewEntity.setTitle(ttFeedAd.getDescription());
        } else {
            adViewEntity.setTitle(ttFeedAd.getTitle());
        }
        //获取视频view
        adViewEntity.setVideoView(ttFeedAd.getAdView());
        // The first image's URL is read without checking the list, so the ad must carry at least
        // one image or this line throws.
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

        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());

        AdReporter.reportShow(adResponseWrapper);
        AdReporter.reportImage(adResponseWrapper);

        // Only the four reader placements end, end_page, inner and middle_page get the right-hand
        // label and button texts; interaction type 4 shows the instant-download text, and every
        // other type shows the detail text.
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

        // A listener is set on each updateView call; of its callbacks only playback start reports
        // anything, while the others only log or do nothing.
        ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ad) {
                Log.i(TAG, "视频加载成功: ");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Log.i(TAG, "视频播放错误：errorCode=" + errorCode + ",extraCode=" + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ad) {
                Log.i(TAG, "视频开始播放: ");
                AdReporter.reportPlay(adResponseWrapper);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ad) {
                Log.i(TAG, "视频继续播放: ");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ad) {
                Log.i(TAG, "视频暂停播放: ");
            }

        });

        View sdkVideoView = adViewEntity.getVideoView();
        // A view that still has a parent is left alone, because adding a child that already has a
        // parent throws IllegalStateException; clearing videoView first keeps at most one SDK view
        // inside it.
        if (sdkVideoView != null && sdkVideoView.getParent() == null) {
            videoView.removeAllViews();
            // 添加广告view
            videoView.addView(sdkVideoView);
        }

        // The video container goes into the click list, and the title, the text block and the main
        // button go into the clickable list; both lists are passed to the SDK binding together
        // with the container.
        List<View> clickView = new ArrayList<>();
        List<View> clickableViews = new ArrayList<>();
        clickView.add(videoView);
        clickableViews.add(adTitleTextView);
        clickableViews.add(adLinearLayout);
        clickableViews.add(tipsKMMainButton);
        AdReporter.bindTtFeedAdViews(ttFeedAd, getAdContainer(), clickView, clickableViews, adResponseWrapper);

        List<TTImage> TTImages = ttFeedAd.getImageList();
        if (TTImages != null && TTImages.size() > 0) {
            TTImage image = TTImages.get(0);
            if (!"end_page".equals(adDataConfig.getType()) && !"middle_page".equals(adDataConfig.getType())
                    && "inner".equals(adDataConfig.getType())) {
            }
        }
        // The display is recorded in AdManager's memory with the raw TTFeedAd rather than the
        // wrapper.
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, ttFeedAd);

    }

    @Override
    public void setAdImageUrl() {
    }
}
