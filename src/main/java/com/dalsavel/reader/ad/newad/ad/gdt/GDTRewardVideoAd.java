/*
 * Wraps a GDT RewardVideoAD. init builds the SDK object with this instance as its listener,
 * request starts the load and records request stats, and the SDK callbacks below follow the ad
 * through its lifecycle. After onADLoad marks the ad loaded and hands one wrapper to the listener,
 * a later onRelease call plays it if it is still unshown and unexpired. The inherited loaded flag
 * serves as a reward marker: onADShow clears it, onReward and onVideoComplete set it, and
 * onADClose reads it to decide whether to report an early close.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.AdViewCallback;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GDTRewardVideoAd extends GDTAd implements RewardVideoADListener {

    /**
     * Tag sent as the adtype parameter in every reported event and put into adTypes on load.
     */
    private final String sourceName = "gdtvideo";
    private RewardVideoAD rewardVideoAd;
    /**
     * Only onADLoad sets this to true, and init resets it to false; onRelease will not show the ad
     * until it is true.
     */
    private boolean adLoaded;
    private List<String> adTypes;

    public GDTRewardVideoAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);
    }

    @Override
    protected void init() {
        // Must run before request and onRelease use rewardVideoAd. Passing this routes every SDK
        // callback to the methods below.
        rewardVideoAd = new RewardVideoAD(getActivity(), config.getAppId(), config.getPlacementId(), this);
        adLoaded = false;
    }

    @Override
    protected void request() {
        // The load is asynchronous, and its result arrives through onADLoad or onError.
        rewardVideoAd.loadAD();
        AdManager.getInstance().cacheAdConfig("广告请求", config);
        // The event name is the config's stat code plus "_adreq", so stat code "x" gives
        // "x_adreq". The two empty strings leave adecode and ecpm out of the params.
        reportAdEvent(String.format("%s_adreq", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_request_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onRelease() {
        // Showing happens here and not in show, which only defers to the base class. Nothing plays
        // until the load callback has set adLoaded.
        if (adLoaded && rewardVideoAd != null) {
            // only show an ad that is unshown and not within a second of expiring
            if (!rewardVideoAd.hasShown() && SystemClock.elapsedRealtime() < rewardVideoAd.getExpireTimestamp() - 1000) {
                Logger.log("PlayVideo", "GDTRewardVideoAd showAd");
                rewardVideoAd.showAD();
                CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_play1_%s", config.getType(), config.getPlacementId()));
                AdManager.getInstance().cacheAdConfig("广告展示", config);
            }
        }
    }

    @Override
    protected void show() {
        super.show();
    }

    @Override
    public void onADLoad() {
        // Marks the ad as playable for onRelease.
        adLoaded = true;
        Logger.log("PlayVideo", "GDTRewardVideoAd onADLoad");
        adTypes = new ArrayList<String>();
        adTypes.add(sourceName);
        // Only a listener that is an AdViewCallback gets the result. The list holds one wrapper
        // around this object, so the caller receives this ad itself.
        if (listener instanceof AdViewCallback) {
            List<AdResponseWrapper> adResponseWrappers = new ArrayList<>(2);
            AdResponseWrapper wrapper = new AdResponseWrapper(this);
            adResponseWrappers.add(wrapper);
            listener.onLoaded(adResponseWrappers);
        }
        reportAdEvent(String.format("%s_adreqsucc", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_requestsucceed_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onVideoCached() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onVideoCached");
    }

    @Override
    public void onADShow() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onADShow");
        // Clearing the flag lets onADClose tell whether onReward or onVideoComplete ran after the
        // show.
        setLoaded(false);
        AdManager.getInstance().cacheAdConfig("广告展示", config);
        reportAdEvent(String.format("%s_adplay", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_play_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onADExpose() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onADExpose");
    }

    @Override
    public void onReward() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onReward");
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdClick();
        }
        reportAdEvent(String.format("%s_adaward", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_award_%s", config.getType(), config.getPlacementId()));
        // Setting the flag stops onADClose from reporting an early close.
        setLoaded(true);
    }

    @Override
    public void onADClick() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onADClick");
        reportAdEvent(String.format("%s_adclick", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
    }

    @Override
    public void onVideoComplete() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onVideoComplete");
        // Completing the video also counts as earned, so the close callback skips onAdClose.
        setLoaded(true);
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdDownload(config.getAdvertiser());
        }
        reportAdEvent(String.format("%s_adfinish", config.getStat_code()), config.getPlacementId(), sourceName, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_finish_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onADClose() {
        Logger.log("PlayVideo", "GDTRewardVideoAd onADClose");
        if (listener instanceof AdViewCallback) {
            // If neither onReward nor onVideoComplete ran since onADShow, the flag is still false
            // and the listener gets onAdClose with the config type. onAdShow is reported on every
            // close either way.
            if (!isLoaded()) {
                ((AdViewCallback) listener).onAdClose(config.getType());
            }
            ((AdViewCallback) listener).onAdShow(config.getAdvertiser());
        }
    }

    @Override
    public void onError(AdError adError) {
        Logger.log("PlayVideo", "GDTRewardVideoAd onError");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_gdtvideo_requestfail_%s", config.getType(), config.getPlacementId()));
        AdManager.getInstance().cacheAdConfig("广告请求失败", config);
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onError(config.getAdvertiser(), new AdError2(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }


    /**
     * Builds the params map only from non-empty arguments, so callers pass empty strings to leave
     * a key out. configSource is passed on as the event name even when null.
     */
    private static void reportAdEvent(@Nullable String configSource, String adId, String adType, String adCode, String ecpm) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            hashMap.put("adid", adId);
        }
        if (!TextUtils.isEmpty(adType)) {
            hashMap.put("adtype", adType);
        }
        if (!TextUtils.isEmpty(adCode)) {
            hashMap.put("adecode", adCode);
        }
        if (!TextUtils.isEmpty(ecpm)) {
            hashMap.put("ecpm", ecpm);
        }
        CommonMethod.aggregateMartialEventWithParams(configSource, hashMap);
    }
}
