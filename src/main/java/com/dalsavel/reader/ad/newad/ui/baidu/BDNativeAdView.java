/*
 * Shows a Baidu NativeResponse as a NativeAdView with a title, description and image, and records
 * one impression per visible stretch. fillAdData stores the response and resets lastVisible. The
 * global-layout listener, active from attach to detach, and updateView both record an impression
 * when the view is shown and lastVisible is false, then set it true. Going hidden resets the flag,
 * so the next showing records again. updateView also sets the label and button text, installs
 * click handlers that forward to the SDK and report the click, and reports the show.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.mobad.feeds.NativeResponse;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.ui.base.NativeAdView;

import java.util.Observable;

public class BDNativeAdView extends NativeAdView implements LifecycleObserver {

    private NativeResponse nativeResponse;

    /**
     * Shared by the layout listener and updateView so that one visible stretch yields a single
     * recordImpression call.
     */
    private boolean lastVisible = false;

    public BDNativeAdView(@NonNull Context context) {
        super(context);
    }

    public BDNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BDNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor registers for lifecycle events, so views built with the other three
     * never get onDestroy from the activity.
     */
    public BDNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr, AdDataConfig adDataConfig) {
        super(context, attrs, defStyleAttr, adDataConfig);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
    }

    @Override
    public void fillAdData(AdResponseWrapper adData) {
        super.fillAdData(adData);
        nativeResponse = (NativeResponse) adData.getAdObject();
        // A new ad has not been seen yet, so its first showing records its impression.
        lastVisible = false;


        // The entity title comes from the response description, and the entity description from
        // the response title.
        adViewEntity.setTitle(nativeResponse.getDesc());
        adViewEntity.setDescription(nativeResponse.getTitle());
        adViewEntity.setImageUrl1(nativeResponse.getImageUrl());
    }

    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // 这里就可以判断view的位置是否可见，做埋点上报
                if (BDNativeAdView.this.isShown() && !lastVisible) {
                    lastVisible = true;
                    if (nativeResponse != null) {
                        nativeResponse.recordImpression(BDNativeAdView.this);
                    }

                } else {
                    // Trace: shown records and sets true; still shown keeps it true; hidden sets
                    // false; shown again records once more.
                    lastVisible = isShown();
                }
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal errors are printed rather than thrown, so super.onDetachedFromWindow always
        // runs.
        try {
            if (onGlobalLayoutListener != null) {
                getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void updateView(Activity activity) {
        super.updateView(activity);
        adLogoImageView.setImageResource(R.drawable.ad_label_baidu);
        // nativeResponse is dereferenced here, so fillAdData must have run first.
        if (nativeResponse.isDownloadApp()) {
            adCreativeTextView.setText(activity.getString(R.string.ad_click_download));
        } else {
            adCreativeTextView.setText(activity.getString(R.string.ad_check_detail));
        }

        // This can record before any layout pass; setting lastVisible stops the listener from
        // recording the same stretch again.
        if (isShown() && !lastVisible) {
            lastVisible = true;
            nativeResponse.recordImpression(this);
        }
        final BDNativeAdView nativeAdView = this;
        // Clicks on the whole view and on the creative button both go to the SDK and report the
        // click with the response's ECPM level.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(nativeAdView);
                AdReporter.reportClick(adResponseWrapper, nativeResponse.getECPMLevel());
            }
        });
        adCreativeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeResponse.handleClick(nativeAdView);
                AdReporter.reportClick(adResponseWrapper, nativeResponse.getECPMLevel());
            }
        });
        // Each updateView call reports a show and stores the config and response in AdManager's
        // memory.
        AdReporter.reportShow(adResponseWrapper);
        AdManager.getInstance().addToMemory("\u5e7f\u544a\u5c55\u793a", adDataConfig, nativeResponse);
    }

    /**
     * Closes an open report popup, sets the destroyed flag and unregisters from the activity
     * lifecycle.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        super.onDestroy();
        isOndestory = true;
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }

}
