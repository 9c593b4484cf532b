/*
 * Shows a Baidu SDK splash ad inside the splash container of SplashAdView. It relays the SDK's
 * callbacks to the app's AdListener under ad style "4", caching the AdData and sending page-view
 * and tracking events at each stage. load prepares the container, hides the base view's image and
 * skip button, and constructs the SDK SplashAd with an inner BaiduAdListener, which then drives
 * everything else. Each callback splits its reporting into warm boot (AdData from background) and
 * cold boot. The lifecycle overrides do nothing and getView returns null, so display rests on the
 * container passed at construction.
 */
package com.dalsavel.reader.ad.ui.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.SplashAdView;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

public class BaiduSplashAd extends SplashAdView {

    /**
     * Guards the skip touch handler so the skip page-view and aggregate event go out once per
     * instance, however many touch events arrive.
     */
    private boolean skipClicked;

    public BaiduSplashAd(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        super(activity, container, adData, listener);
        this.skipClicked = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void load() {
        super.load();

        container.setBackground(activity.getResources().getDrawable(R.color.transparent));
        container.setVisibility(View.VISIBLE);
        // The SDK ad is given splashContainer, so the base view's own skip button and image are
        // kept hidden.
        skipButton.setVisibility(View.INVISIBLE);
        adImage.setVisibility(View.INVISIBLE);

        skipButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!skipClicked) {
                    skipClicked = true;
                    CommonMethod.sendPv(activity, "launchimage_skip");
                    CommonMethod.aggregateMartialEvent("launch_#_skip_adclick");
                    if (adData.isFromBackground()) {
                    }

                }
                // Returning false leaves the event unconsumed, so the button's normal click
                // handling still runs after the tracking above.
                return false;
            }
        });
        try {
            // The SplashAd object is not kept; its callbacks reach this view through
            // BaiduAdListener, tagged with style "4" to match the factory's check. An exception
            // from the constructor is only logged, and the listener is not called on that path.
            new SplashAd(activity, splashContainer, new BaiduAdListener(listener, "4"), adData.getPlacementId(), true);
        } catch (Exception e) {
            Logger.error("SplashADHelperTwo", e.toString());
        }

    }

    @Override
    public void stop() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Maps SDK callbacks to AdListener calls, each with adStyle: presenting becomes onAdClosed,
     * dismissal becomes onAdShown and a click becomes onAdLoaded.
     */
    public class BaiduAdListener implements SplashAdListener {
        protected AdListener listener;
        String adStyle;

        public BaiduAdListener(AdListener listener, String adStyle) {
            this.adStyle = adStyle;
            this.listener = listener;
        }

        @Override
        public void onAdPresent() {
            // The daily show count is bumped only for ads with a positive show total.
            if (adData.getAdShowTotal() > 0) {
                AdManager.getInstance().updateTodayShowTimes("5");
            }
            // loaded is a field of SplashAdView, set here once the SDK reports the ad on screen.
            loaded = true;
            if (listener != null) {
                listener.onAdClosed(adStyle);
            }

            if (adData.isFromBackground()) {
                AdManager.getInstance().cacheAdData("后台开屏广告展示", adData);
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_baidu_show_%s", adData.getPlacementId()));
                trackEvent("launch_warmboot_#_adexpose", adData.getPlacementId(), "baidu", "", "");
            } else {
                AdManager.getInstance().cacheAdData("开屏广告展示", adData);
                CommonMethod.sendPv(activity, String.format("launchimage_baidu_show_%s", adData.getPlacementId()));
                trackEvent("launch_coldboot_#_adexpose", adData.getPlacementId(), "baidu", "", "");
            }
        }

        @Override
        public void onAdDismissed() {
            if (listener != null) {
                listener.onAdShown(adStyle);
            }
        }

        @Override
        public void onAdFailed(String s) {
            if (listener != null) {
                listener.onAdFailed(adStyle, new AdError2(0, s));
            }

            if (adData.isFromBackground()) {
                AdManager.getInstance().cacheAdData("后台开屏广告请求失败", adData);
                trackEvent("launch_warmboot_#_adreqfail", adData.getPlacementId(), "baidu", s, "");
                // In "%1s_%2s" the digits are minimum widths, not argument positions, so the ID
                // and message are written in order; an empty message is padded to two spaces.
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_baidu_requestfail_%1s_%2s", adData
                        .getPlacementId(), s));
            } else {
                AdManager.getInstance().cacheAdData("开屏广告请求失败", adData);
                trackEvent("launch_coldboot_#_adreqfail", adData.getPlacementId(), "baidu", s, "");
                CommonMethod.sendPv(activity, String.format("launchimage_baidu_requestfail_%1s_%2s", adData
                        .getPlacementId(), s));
            }
        }

        @Override
        public void onAdClick() {
            if (listener != null) {
                listener.onAdLoaded(adStyle);
            }

            if (adData.isFromBackground()) {
                AdManager.getInstance().cacheAdData("后台开屏广告点击", adData);
                trackEvent("launch_warmboot_#_adclick", adData.getPlacementId(), "baidu", "", "");
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_baidu_click_%s", adData
                        .getPlacementId()));
            } else {
                AdManager.getInstance().cacheAdData("开屏广告点击", adData);
                CommonMethod.sendPv(activity, String.format("launchimage_baidu_click_%s", adData
                        .getPlacementId()));
                trackEvent("launch_coldboot_#_adclick", adData.getPlacementId(), "baidu", "", "");
            }
        }
    }
}
