/*
 * Shared base for the Toutiao ad types. init configures and starts TTAdSdk with the ad config's
 * app id, the app name, TextureView playback and notifications. Subclasses call super.init()
 * first, then build adSlot, take a TTAdNative from getAdManager and use it in request.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public abstract class TTAd extends BaseAd {
    /**
     * Set by each subclass's init and passed to every load request.
     */
    protected AdSlot adSlot;
    protected List<?> ads;
    private int adCounter = 0;

    public TTAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {
        // The local config is the SDK config; the ad settings are reached through this.config.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(this.config.getAppId())
                .appName(MainApplication.getContext().getString(R.string.app_name))
                .useTextureView(true)//使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .titleBarTheme(0)
                .directDownloadNetworkType(4) //允许直接下载的网络状态
                .supportMultiProcess(false)
                .build();

        // isNotifyEnabled always returns true, so notifications are always allowed.
        if (isNotifyEnabled()) {
            config.setAllowShowNotify(true);
        } else {
            config.setAllowShowNotify(false);
        }

        if (CommonMethod.isHwp7Compatible()) {
            config.setUseTextureView(true);
        }

        // Runs every time an ad object's init runs; this class keeps no once-only guard.
        TTAdSdk.init(MainApplication.getContext(), config);
    }

    protected TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    private boolean isNotifyEnabled() {
        return true;
    }
}
