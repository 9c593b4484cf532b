/*
 * Loads a splash ad from the SDK and shows it in the container supplied by the base class. load
 * hides the container and skip button, sizes an ad slot from the screen width at a 16:9 portrait
 * ratio and asks the SDK for a splash ad. The SDK then calls back into the inner SplashAdListener.
 * On success that listener puts the SDK's view into the container, makes it visible and hooks up
 * interaction callbacks, which forward to the AdListener and record tracking. Each tracking name
 * is split by whether the ad came from the background. Errors, timeouts and a null ad report
 * onAdFailed. adClicked, set by the click callback, makes resume report onAdShown.
 */
package com.dalsavel.reader.ad.ui.csj;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.SplashAdView;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

/**
 * 开屏广告实现类
 */
public class CsjSplashAdView extends SplashAdView {

    /**
     * Only the click callback assigns this, always to true, and nothing here resets it, so once
     * the ad is clicked every later resume reports again.
     */
    private boolean adClicked;

    public CsjSplashAdView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        super(activity, container, adData, listener);
    }

    @Override
    public void load() {
        super.load();
        // The container stays invisible until onSplashAdLoad makes it visible, so nothing shows
        // while the request is pending.
        if (container != null) {
            container.setVisibility(View.INVISIBLE);
        }
        if (skipButton != null) {
            skipButton.setVisibility(View.INVISIBLE);
        }
        int width = DensityUtil.getScreenWidth(activity);
        // Integer arithmetic, for example a width of 1080 gives 1080*16/9 = 1920 and a width of
        // 1000 gives 16000/9 = 1777 after truncation.
        int height = width * 16 / 9;

        // The ad data's placement id becomes the SDK code id, and the computed size is the image
        // size the slot accepts.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adData.getPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();

        // getAdManager initialises the SDK with the ad data's app id, or the default, before the
        // native loader is created. The application context is used rather than the activity. "3"
        // travels as adType into every listener callback, and 3000 is the load timeout handed to
        // the SDK.
        CsjAdFactory.getAdManager(MainApplication.getContext(), adData.getAppid())
                .createAdNative(MainApplication.getContext())
                .loadSplashAd(adSlot, new SplashAdListener(listener, "3"), 3000);
    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {
        super.resume();
        // After a click, each resume reports onAdShown with the literal "3" rather than a stored
        // adType.
        if (adClicked) {
            if (listener != null) {
                listener.onAdShown("3");
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void destroy() {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Its own listener field shadows the outer view's listener inside these callbacks, so the
     * instance passed at construction is the one notified.
     */
    public class SplashAdListener implements TTAdNative.SplashAdListener {
        String adType;
        protected AdListener listener;

        public SplashAdListener(AdListener listener, String type) {
            this.adType = type;
            this.listener = listener;
        }

        /**
         * The SDK's code and message are wrapped in AdError2 for the listener. The ad data is then
         * cached under a failure label and sent as a tracking event and a page view, both split
         * into warm (background) and cold start. For example, placement 123 and code 40 on a cold
         * start give the page view launchimage_csj_requestfail_123_40.
         */
        @Override
        public void onError(int i, String s) {
            if (listener != null) {
                listener.onAdFailed(adType, new AdError2(i, s));
            }
            if (adData.isFromBackground()) {
                AdManager.getInstance().cacheAdData("后台开屏广告请求失败", adData);
                trackEvent("launch_warmboot_#_adreqfail", adData.getPlacementId(), "csj", i + "", "");
                CommonMethod.sendPv(activity, StringUtils.concat(new String[]{"launchimage_foreground_csj_requestfail_", adData.getPlacementId(), "_", String.valueOf(i)}));
            } else {
                AdManager.getInstance().cacheAdData("开屏广告请求失败", adData);
                trackEvent("launch_coldboot_#_adreqfail", adData.getPlacementId(), "csj", i + "", "");
                CommonMethod.sendPv(activity, StringUtils.concat(new String[]{"launchimage_csj_requestfail_", adData.getPlacementId(), "_", String.valueOf(i)}));
            }
        }

        /**
         * A timeout fails with code 0 and sends only a page view, with no caching or trackEvent,
         * unlike onError.
         */
        @Override
        public void onTimeout() {
            if (listener != null) {
                listener.onAdFailed(adType, new AdError2(0, "load ad time out"));
            }
            if (adData.isFromBackground()) {
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_csj_requestfail_%s_time_out", adData.getPlacementId()));
            } else {
                CommonMethod.sendPv(activity, String.format("launchimage_csj_requestfail_%s_time_out", adData.getPlacementId()));
            }

        }

        @Override
        public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
            // A null ad counts as a failure with code 0 and returns before loaded is set or the
            // container is touched.
            if (ttSplashAd == null) {
                if (listener != null) {
                    listener.onAdFailed(adType, new AdError2(0, "onSplashAdLoad but ad is null"));
                }
                return;
            }
            loaded = true;
            // Today's show count is updated only when the ad data has a positive show total.
            if (adData.getAdShowTotal() > 0) {
                AdManager.getInstance().updateTodayShowTimes("5");
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            View view = ttSplashAd.getSplashView();
            // Earlier children are removed so the SDK's splash view is the container's only
            // content.
            container.removeAllViews();
            container.addView(view);

            if (listener != null) {
                listener.onAdClosed(adType);
            }
            ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    Logger.log("onAdClicked");
                    adClicked = true;
                    if (listener != null) {
                        listener.onAdLoaded(adType);
                    }
                    // Click tracking caches the ad data under a click label and records the warm
                    // or cold event, with the placement id inserted into the page view name
                    // through %s.
                    if (adData.isFromBackground()) {
                        AdManager.getInstance().cacheAdData("后台开屏广告点击", adData);
                        trackEvent("launch_warmboot_#_adclick", adData.getPlacementId(), "csj", "", "");
                        CommonMethod.sendPv(activity, String.format("launchimage_foreground_csj_click_%s", adData.getPlacementId()));
                    } else {
                        AdManager.getInstance().cacheAdData("开屏广告点击", adData);
                        trackEvent("launch_coldboot_#_adclick", adData.getPlacementId(), "csj", "", "");
                        CommonMethod.sendPv(activity, String.format("launchimage_csj_click_%s", adData.getPlacementId()));
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                    Logger.log("onAdShow");
                    if (listener != null) {
                        listener.onAdClosed(adType);
                    }
                    // Exposure tracking mirrors the click branch and uses the expose and exposure
                    // event names.
                    if (adData.isFromBackground()) {
                        AdManager.getInstance().cacheAdData("后台开屏广告展示", adData);
                        trackEvent("launch_warmboot_#_adexpose", adData.getPlacementId(), "csj", "", "");
                        CommonMethod.sendPv(activity, String.format("launchimage_foreground_csj_exposure_%s", adData.getPlacementId()));
                    } else {
                        AdManager.getInstance().cacheAdData("开屏广告展示", adData);
                        trackEvent("launch_coldboot_#_adexpose", adData.getPlacementId(), "csj", "", "");
                        CommonMethod.sendPv(activity, String.format("launchimage_csj_exposure_%s", adData.getPlacementId()));
                    }
                }

                @Override
                public void onAdSkip() {
                    Logger.log("onAdSkip");
                    // The skip page view and aggregated event are sent on both warm and cold
                    // starts.
                    CommonMethod.sendPv(activity, "launchimage_skip");
                    CommonMethod.aggregateMartialEvent("launch_#_skip_adclick");
                    if (adData.isFromBackground()) {
                    }

                    if (listener != null) {
                        listener.onAdShown(adType);
                    }
                }

                @Override
                public void onAdTimeOver() {
                    Logger.log("onAdTimeOver");
                    if (listener != null) {
                        listener.onAdShown(adType);
                    }
                }
            });

            // Render tracking runs once per loaded ad, right after the interaction listener is
            // attached, and does not wait for the SDK's show callback.
            if (adData.isFromBackground()) {
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_csj_show_%s", adData.getPlacementId()));
                trackEvent("launch_warmboot_#_adrender", adData.getPlacementId(), "csj", "", "");
            } else {
                trackEvent("launch_coldboot_#_adrender", adData.getPlacementId(), "csj", "", "");
                CommonMethod.sendPv(activity, String.format("launchimage_csj_show_%s", adData.getPlacementId()));
            }

            // Of the download callbacks, only onDownloadActive does anything, and it only logs its
            // arguments.
            ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.log(totalBytes);
                    Logger.log(currBytes);
                    Logger.log(fileName);
                    Logger.log(appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
    }
}
