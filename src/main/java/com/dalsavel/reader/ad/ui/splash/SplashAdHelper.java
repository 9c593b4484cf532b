/*
 * Loads a gdt splash ad from the com.qq.e SDK into the splash container of SplashAdView, failing
 * at once on two device profiles. SplashListener relays SDK callbacks to the AdListener with ad
 * type 2 under other names: dismissal becomes onAdShown, presentation becomes onAdClosed and a
 * click becomes onAdLoaded. Failure, presentation and click also write a cached record, a track
 * event and a page view. Their names differ between warm starts from background and cold starts.
 * Two flags limit the skip event and the failure report to once each per instance.
 */
package com.dalsavel.reader.ad.ui.splash;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DeviceUtils;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.SplashAdView;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class SplashAdHelper extends SplashAdView {
    //点击过跳过
    private boolean skipClicked = false;
    //本次广告请求失败
    private boolean requestFailed = false;

    public SplashAdHelper(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        super(activity, container, adData, listener);
    }

    /**
     * Lifecycle hooks are empty and getView returns null; display goes entirely through
     * fetchAndShowIn into splashContainer.
     */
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

    @Override
    public void load() {
        // 个别机型上不请求广点通开屏广告，直接回调失败
        if ("google".equals(DeviceUtils.getBrand()) && "Pixel".equals(DeviceUtils.getModel()) && "P".equals(DeviceUtils.getOsVersion())) {
            Logger.log("Google piexl广点通报错");
            if (listener != null) {
                listener.onAdFailed("2", new AdError2());
            }
            return;
        } else if ("GiONEE".equalsIgnoreCase(Build.DEVICE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (listener != null) {
                listener.onAdFailed("2", new AdError2());
            }
            return;
        }
        // After the base load, the container is made transparent and visible and the base ad image
        // is set invisible, which keeps its layout space.
        super.load();
        container.setBackground(activity.getResources().getDrawable(R.color.transparent));
        container.setVisibility(View.VISIBLE);
        if (adImage != null) {
            adImage.setVisibility(View.INVISIBLE);
        }
        if (skipButton != null) {
            // The skip button stays hidden until the first onADTick makes it visible with the
            // countdown.
            skipButton.setVisibility(View.INVISIBLE);
            skipButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // onTouch fires for every touch event, so this flag keeps the skip page view
                    // and aggregated event to the first touch.
                    if (!skipClicked) {
                        skipClicked = true;
                        CommonMethod.sendPv(activity, "launchimage_skip");
                        // 聚合埋点，跳过
                        CommonMethod.aggregateMartialEvent("launch_#_skip_adclick");

                        if (adData.isFromBackground()) {
                        }
                    }
                    // Returning false leaves the touch unconsumed, so the button's normal handling
                    // still runs.
                    return false;
                }
            });
        }
        // An empty or null app id falls back to SplashAdFactory.appId, and the ad data is changed
        // in place.
        if (TextUtils.isEmpty(adData.getAppid())) {
            adData.setAppid(SplashAdFactory.appId);
        }
        int fetchTimeout = 3000;
        try {
            // An exception while creating or starting the SDK ad is only logged; the listener then
            // gets no failure callback from this path.
            new SplashAD(activity, skipButton, adData.getAppid(), adData.getPlacementId(), new SplashListener(listener, "2"), fetchTimeout).fetchAndShowIn(splashContainer);
        } catch (Exception e) {
            Logger.logWithTag("SplashADHelperTwo", e.toString());
        }
    }

    /**
     * Inner listener that reads adData, activity and skipButton from the outer helper, sets its
     * requestFailed and loaded flags, and forwards to the given callback.
     */
    public class SplashListener implements SplashADListener {
        //广告类型
        String adType;
        protected AdListener callback;

        public SplashListener(AdListener callback, String adType) {
            this.adType = adType;
            this.callback = callback;
        }

        @Override
        public void onADDismissed() {
            if (callback != null) {
                callback.onAdShown(adType);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            // Only the first failure is reported. For example, on a cold start placement 123 with
            // code 5001 and an empty message gives launchimage_gdt_requestfail_123_5001, and a
            // message m appends _m. A warm start uses the launchimage_foreground_gdt_requestfail_
            // prefix instead.
            if (!requestFailed) {
                requestFailed = true;
                if (callback != null) {
                    callback.onAdFailed(adType, new AdError2(error.getErrorCode(), error.getErrorMsg()));
                }

                //广点通广告请求失败 对广点通广告进行埋点处理
                if (error != null) {
                    if (adData.isFromBackground()) {
                        //后台
                        //广告请求失败
                        AdManager.getInstance().cacheAdData("后台开屏广告请求失败", adData);
                        trackEvent("launch_warmboot_#_adreqfail", adData.getPlacementId(), "gdt", error.getErrorCode() + "", "");

                        //后台开屏广告请求失败
                        if (TextUtils.isEmpty(error.getErrorMsg())) {
                            CommonMethod.sendPv(activity, StringUtils.concat("launchimage_foreground_gdt_requestfail_", adData.getPlacementId(), "_", String.valueOf(error.getErrorCode())));
                        } else {
                            CommonMethod.sendPv(activity, StringUtils.concat("launchimage_foreground_gdt_requestfail_", adData.getPlacementId(), "_", String.valueOf(error.getErrorCode()), "_", error.getErrorMsg()));
                        }
                    } else {
                        //冷启动
                        AdManager.getInstance().cacheAdData("开屏广告请求失败", adData);
                        trackEvent("launch_coldboot_#_adreqfail", adData.getPlacementId(), "gdt", error.getErrorCode() + "", "");
                        //冷启动广告请求失败
                        if (TextUtils.isEmpty(error.getErrorMsg())) {
                            CommonMethod.sendPv(activity, StringUtils.concat("launchimage_gdt_requestfail_", adData.getPlacementId(), "_", String.valueOf(error.getErrorCode())));
                        } else {
                            CommonMethod.sendPv(activity, StringUtils.concat("launchimage_gdt_requestfail_", adData.getPlacementId(), "_", String.valueOf(error.getErrorCode()), "_", error.getErrorMsg()));
                        }
                    }
                }
            }
        }

        @Override
        public void onADPresent() {
            // Only ad data with a positive show total counts toward today's show count.
            if (adData.getAdShowTotal() > 0) {
                // 通知单次广告已经展示
                AdManager.getInstance().updateTodayShowTimes("5");
            }
            // Marks this view as having presented an ad, then reports the presentation to the
            // callback as onAdClosed.
            loaded = true;
            if (callback != null) {
                callback.onAdClosed(adType);
            }

            // Warm and cold starts use separate cache labels and event names, for example
            // launchimage_foreground_gdt_show_123 versus launchimage_gdt_show_123.
            if (adData.isFromBackground()) {
                //后台开屏广点通广告展示
                AdManager.getInstance().cacheAdData("后台开屏广告展示", adData);
                trackEvent("launch_warmboot_#_adexpose", adData.getPlacementId(), "gdt", "", "");
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_gdt_show_%s", adData.getPlacementId()));
            } else {
                AdManager.getInstance().cacheAdData("开屏广告展示", adData);
                CommonMethod.sendPv(activity, String.format("launchimage_gdt_show_%s", adData.getPlacementId()));
                trackEvent("launch_coldboot_#_adexpose", adData.getPlacementId(), "gdt", "", "");
            }
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADClicked() {
            // A click is reported to the callback as onAdLoaded before the click is tracked.
            if (callback != null) {
                callback.onAdLoaded(adType);
            }
            if (adData.isFromBackground()) {
                //后台开屏广点通广告点击
                AdManager.getInstance().cacheAdData("后台开屏广告点击", adData);
                trackEvent("launch_warmboot_#_adclick", adData.getPlacementId(), "gdt", "", "");
                CommonMethod.sendPv(activity, String.format("launchimage_foreground_gdt_click_%s", adData.getPlacementId()));

            } else {
                //开屏广点通广告点击
                AdManager.getInstance().cacheAdData("开屏广告点击", adData);
                trackEvent("launch_coldboot_#_adclick", adData.getPlacementId(), "gdt", "", "");
                CommonMethod.sendPv(activity, String.format("launchimage_gdt_click_%s", adData.getPlacementId()));
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // Each tick passes the remaining time to the callback and shows it on the skip button
            // as whole seconds rounded to the nearest through the jump string; 2600 ms gives 3 and
            // 2400 ms gives 2.
            if (callback != null) {
                callback.onAdDuration(millisUntilFinished);
            }
            if (skipButton != null) {
                if (skipButton.getVisibility() != View.VISIBLE) {
                    skipButton.setVisibility(View.VISIBLE);
                }
                skipButton.setText(String.format(activity.getResources().getString(R.string.jump), Math.round(millisUntilFinished / 1000f)));
            }
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            // Only logs the elapsed time and expiry stamp; no callback fires here.
            Logger.logFormat("mtag" + SystemClock.elapsedRealtime() + "       " + expireTimestamp);
        }

    }
}
