/*
 * Builds splash ad views for one ad SDK and starts that SDK whenever its manager is requested.
 * getAdManager runs initSdk before returning the SDK's shared manager, so the SDK is initialised
 * again on each call. initSdk uses defaultAppId when the ad data has no app id. createView returns
 * a CsjSplashAdView only for adv_style "4" and null for every other style, so callers must handle
 * a null view.
 */
package com.dalsavel.reader.ad.ui.csj;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

/**
 * 穿山甲 ad 工厂
 */
public class CsjAdFactory implements AdViewCreator {
    public static String defaultAppId = "YOUR_CSJ_APP_ID";

    /**
     * Callers get a manager that has just been initialised with the given app id, or with the
     * default id if that is empty.
     */
    protected static TTAdManager getAdManager(Context context, String appid) {
        initSdk(context, appid);
        return TTAdSdk.getAdManager();
    }

    private static void initSdk(Context context, String appid) {
        // TextUtils.isEmpty treats both null and "" as missing, so either case falls back to the
        // static default.
        if (TextUtils.isEmpty(appid)) {
            appid = defaultAppId;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appid)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(0)
                .allowShowNotify(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .build());
    }

    public CsjAdFactory() {
    }

    @Override
    public BaseAdView createView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        BaseAdView view = null;
        // The literal is compared first, so a null adv_style gives null rather than throwing.
        if ("4".equals(adData.getAdv_style())) {
            view = new CsjSplashAdView(activity, container, adData, listener);
        } else {
            view = null;
        }
        return view;
    }
}
