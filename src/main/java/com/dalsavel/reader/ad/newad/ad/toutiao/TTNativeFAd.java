/*
 * Loads Toutiao native ads and passes them to the shared listener. init builds a slot with native
 * type 1 and images sized 640 by 100, then creates the loader and the listener. request starts the
 * load, and NativeLoadListener wraps every returned ad with this object and the config. Unlike the
 * feed version, nothing is cached here and no size is worked out.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条原生广告
 */
public class TTNativeFAd extends TTAd {
    private TTAdNative adNative;
    private NativeLoadListener nativeAdListener;
    /**
     * Latest list from the SDK, replaced on each load and cleared on error.
     */
    private List<TTNativeAd> nativeAds;

    public TTNativeFAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {
        super.init();
        // The ad count comes from the config, so a single load may return several ads, and each of
        // them is wrapped.
        adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .setNativeAdType(1)
                .setAdCount(config.getAd_request_count())
                .build();
        adNative = getAdManager().createAdNative(MainApplication.getContext());
        nativeAdListener = new NativeLoadListener();
    }

    @Override
    protected void request() {
        // Depends on adNative and adSlot from init, so init must run first.
        adNative.loadNativeAd(adSlot, nativeAdListener);
    }

    @Override
    protected void show() {
    }

    private class NativeLoadListener implements TTAdNative.NativeAdListener {

        @Override
        public void onNativeAdLoad(List<TTNativeAd> list) {
            // list.size() here and list.isEmpty() below both need a non-null list.
            Logger.log("onFeedAdLoad >>> %d ", list.size());
            nativeAds = list;
            // An empty result notifies neither onLoaded nor onError.
            if (listener != null && !list.isEmpty()) {
                List<AdResponseWrapper> resultList = new ArrayList<AdResponseWrapper>(2);
                for (TTNativeAd data : list) {
                    AdResponseWrapper wrapper = new AdResponseWrapper(TTNativeFAd.this, config, data);
                    resultList.add(wrapper);
                }
                listener.onLoaded(resultList);
            }
        }

        @Override
        public void onError(int code, String message) {
            Logger.log("onError >>> %s", message);
            // The error clears earlier ads before the listener is told.
            nativeAds = null;
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(code, message));
            }
        }
    }
}
