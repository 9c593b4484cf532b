/*
 * Shows a KsNativeAd as a large video ad. initView inflates and binds the layout, sizes the media
 * area and registers for the activity's lifecycle. fillAdData works out the title, icon and short
 * title from the ad. updateView then applies night mode, reports the show and the image, hands the
 * click views to the SDK binding, places the SDK's video view inside videoView and records the ad
 * in AdManager. fillAdData must run before updateView, because updateView reads ksNativeAd and
 * adResponseWrapper.
 */
package com.dalsavel.reader.ad.newad.ui.kuaishou;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeBaseVideoView;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;
import com.kwad.sdk.export.i.KsNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class KSExpressAdLargeVideoView extends ExpressAdLargeBaseVideoView implements LifecycleObserver {
    /**
     * Filled by KSExpressAdLargeVideoView_ViewBinding and cleared on unbind; it is the container
     * for the SDK video view.
     */
    @BindView(R.id.framelayout_large_video)
    FrameLayout videoView;
    public final String TAG = "KSExpressAdLargeVideoView";

    private KsNativeAd ksNativeAd;

    public KSExpressAdLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KSExpressAdLargeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public KSExpressAdLargeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void initView() {
        // Because the layout is attached to this view, inflate returns this view, so
        // ButterKnife.bind(root) fills this object's fields.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.ad_ks_express_large_video, this, true);
        ButterKnife.bind(root);
        // The width is the screen width minus one content padding and one express padding; for
        // example, a 1080 px screen with paddings of 30 and 24 px gives 1026 px.
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1 -
                mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
        // The height is the fixed dp_160 dimension. The cast that follows needs mContext to be a
        // FragmentActivity, or it throws ClassCastException.
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
        ((FragmentActivity)mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        this.adResponseWrapper = adResponseWrapper;
        ksNativeAd = (KsNativeAd)adResponseWrapper.getAdObject();

        // Title priority: a non-empty description first, then the app name when the source is
        // empty (even if the app name is empty too), otherwise the source.
        if (!TextUtils.isEmpty(ksNativeAd.getAdDescription())) {
            adViewEntity.setTitle(ksNativeAd.getAdDescription());
        } else if (TextUtils.isEmpty(ksNativeAd.getAdSource())) {
            adViewEntity.setTitle(ksNativeAd.getAppName());
        } else {
            adViewEntity.setTitle(ksNativeAd.getAdSource());
        }

        // The icon is set only for a non-empty URL; otherwise the entity keeps its previous icon.
        if (!TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            adViewEntity.setAdOwnerIcon(ksNativeAd.getAppIconUrl());
        }
        // Short title priority: source, then app name, then the default app-name string, so an ad
        // with neither field still shows a label.
        if (TextUtils.isEmpty(ksNativeAd.getAdSource())) {
            if (TextUtils.isEmpty(ksNativeAd.getAppName())) {
                adViewEntity.setAdShortTitle(mContext.getResources().getString(R.string.ad_app_name_default));
            } else {
                adViewEntity.setAdShortTitle(ksNativeAd.getAppName());
            }
        } else {
            adViewEntity.setAdShortTitle(ksNativeAd.getAdSource());
        }

    }

    @Override
    public void updateView() {
        // The base update runs first, and the night-mode style is applied over it.
        super.updateView();
        updateViewStyle(AppNightModeObservable.getInstance().isNightMode());
        AdReporter.reportShow(adResponseWrapper);
        AdReporter.reportImage(adResponseWrapper);
        // Only reading placements change the label and the button text; other types keep what the
        // base update set.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_read_kuaishou);
            tipsKMMainButton.setText(ksNativeAd.getActionDescription());

        }

        // The container, the video area and the title go to AdReporter.bindKsAd together with this
        // view.
        List<View> list = new ArrayList<View>();
        list.add(adLinearLayout);
        list.add(videoView);
        list.add(adTitleTextView);
        AdReporter.bindKsAd(mContext, ksNativeAd, this, list, adResponseWrapper);


        // Playback starts muted, and data-flow auto start is turned off.
        KSAdVideoPlayConfig playConfig = new KSAdVideoPlayConfig.Builder()
                .setVideoSoundEnable(false)
                .setDataFlowAutoStart(false)
                .build();

        View ksVideo = ksNativeAd.getVideoView(mContext, playConfig);
        if (ksVideo != null) {
            // The SDK view is added only when it has no parent. An already attached view is left
            // where it is, because addView throws IllegalStateException for a child that still has
            // a parent.
            if(ksVideo.getParent()==null) {
                videoView.removeAllViews();
                videoView.addView (ksVideo);
            }
        }
        // Records the shown ad in AdManager's memory under a fixed label, together with the
        // placement config.
        AdManager.getInstance().addToMemory("广告展示",adDataConfig,ksNativeAd);
    }

    @Override
    public void setAdImageUrl() {

    }
}
