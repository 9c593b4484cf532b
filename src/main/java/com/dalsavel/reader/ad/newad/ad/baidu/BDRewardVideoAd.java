/*
 * Wraps a Baidu reward video so the reading app can load it, play it and learn how it ended. init
 * builds the SDK object with this class as its listener, and request starts the load. A finished
 * download hands the ad to the listener, onRelease plays it, and the close callback reports back
 * using the loaded flag. playCompletion sets that flag and onAdShow clears it, so it tells whether
 * the last playback ran to the end. Most steps also log, cache the config in AdManager or send
 * statistics and page-view counts.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.AdViewCallback;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BDRewardVideoAd extends BDAd implements RewardVideoAd.RewardVideoAdListener {
    /**
     * Null until init runs; every method that uses it checks for null first, so calls before init
     * make no SDK call.
     */
    RewardVideoAd rewardVideoAd;

    private final String sourceType = "baiduvideo";

    private List<String> videoTags;

    public BDRewardVideoAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);

        // Registering as an observer lets lifecycle ON_RESUME and ON_PAUSE reach onResume and
        // onPause; with any other Activity type those SDK calls are never made.
        if (this.activity instanceof FragmentActivity) {
            ((FragmentActivity) this.activity).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void init() {
        Logger.log("PlayVideo", "BDRewardVideoAd initAdParameter");
        // The placement id selects the ad unit, and this object is the SDK listener.
        rewardVideoAd = new RewardVideoAd(activity, config.getPlacementId(), this);
    }

    @Override
    protected void request() {
        if (rewardVideoAd != null) {
            rewardVideoAd.load();
        }

        Logger.log("PlayVideo", "BDRewardVideoAd requestAdView");
        AdManager.getInstance().cacheAdConfig("广告请求", config);
        sendStatistics(String.format("%s_adreq", config.getStat_code()), config.getPlacementId(), sourceType, "", "");
        // The page-view key is built from type and placement, e.g. type "end" and placement "42"
        // give "end_watchvideos_baiduvideo_request_42".
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_request_%s", config.getType(), config.getPlacementId()));
    }


    /**
     * Plays the downloaded video; the play1 page view is counted only when the SDK object exists,
     * while the log line is written either way.
     */
    @Override
    public void onRelease() {
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
            CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_play1_%s", config.getType(), config.getPlacementId()));
        }
        Logger.log("PlayVideo", "BDRewardVideoAd showAd");
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    public void destroyAd() {
    }

    public View getAdView() {
        return null;
    }

    @Override
    public void onAdShow() {
        Logger.log("PlayVideo", "BDRewardVideoAd onAdShow");
        // Clearing the flag at the start of each showing means it can only be true again if
        // playCompletion runs before the close.
        setLoaded(false);
        if (listener != null) {
        }

        AdManager.getInstance().cacheAdConfig("广告展示", config);
        sendStatistics(String.format("%s_adplay", config.getStat_code()), config.getPlacementId(), sourceType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_play_%s", config.getType(), config.getPlacementId()));

    }

    @Override
    public void onAdClick() {
        Logger.log("PlayVideo", "BDRewardVideoAd onAdClick");
        sendStatistics(String.format("%s_adclick", config.getStat_code()), config.getPlacementId(), sourceType, "", "");
    }

    /**
     * Reports the close to an AdViewCallback listener: if playback did not complete (loaded is
     * false) its onAdClose runs first, then its onAdShow runs in both cases; the float argument is
     * not used.
     */
    @Override
    public void onAdClose(float v) {
        Logger.log("PlayVideo", "BDRewardVideoAd onAdClose");
        if (listener instanceof AdViewCallback) {
            if (!isLoaded()) {
                ((AdViewCallback) listener).onAdClose(config.getType());
            }
            ((AdViewCallback) listener).onAdShow(config.getType());
        }
    }

    /**
     * A listener that is not an AdViewCallback gets no error here; the failure is still logged,
     * cached and counted.
     */
    @Override
    public void onAdFailed(String s) {
        if (listener instanceof AdViewCallback) {
            listener.onError(config.getAdvertiser(), new AdError2(-1, s));
        }
        Logger.log("PlayVideo", "BDRewardVideoAd onAdFailed");
        AdManager.getInstance().cacheAdConfig("广告请求失败", config);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_requestfail_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onVideoDownloadSuccess() {

        videoTags = new ArrayList<String>();
        videoTags.add("bdvideo");
        Logger.log("PlayVideo", "BDRewardVideoAd onVideoDownloadSuccess");
        if (listener instanceof AdViewCallback) {
            // The ad itself is passed as a single wrapper, and only an AdViewCallback listener is
            // told it is loaded; the success statistics go out regardless.
            List<AdResponseWrapper> wrappers = new ArrayList<AdResponseWrapper>(2);
            wrappers.add(new AdResponseWrapper(this));
            listener.onLoaded(wrappers);
        }
        sendStatistics(String.format("%s_adreqsucc", config.getStat_code()), config.getPlacementId(), sourceType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_requestsucceed_%s", config.getType(), config.getPlacementId()));

    }

    @Override
    public void onVideoDownloadFailed() {
        if (listener instanceof AdViewCallback) {
            listener.onError(config.getAdvertiser(), new AdError2(-1, "onVideoDownloadFailed"));
        }
        Logger.log("PlayVideo", "BDRewardVideoAd onVideoDownloadFailed");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_requestfail_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void playCompletion() {
        Logger.log("PlayVideo", "BDRewardVideoAd playCompletion");
        // Marks the video as watched to the end, which onAdClose reads to skip its onAdClose call.
        setLoaded(true);
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdDownload(config.getType());
        }

        sendStatistics(String.format("%s_adfinish", config.getStat_code()), config.getPlacementId(), sourceType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_baiduvideo_finish_%s", config.getType(), config.getPlacementId()));
    }

    /**
     * Builds the parameter map for an aggregated event, leaving out any argument that is null or
     * empty; the callers here always pass empty adecode and ecpm, so only adid and adtype can be
     * sent.
     */
    private static void sendStatistics(@Nullable String event, String adid, String adtype, String adecode, String ecpm) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(adid)) {
            paramMap.put("adid", adid);
        }
        if (!TextUtils.isEmpty(adtype)) {
            paramMap.put("adtype", adtype);
        }
        if (!TextUtils.isEmpty(adecode)) {
            paramMap.put("adecode", adecode);
        }
        if (!TextUtils.isEmpty(ecpm)) {
            paramMap.put("ecpm", ecpm);
        }
        CommonMethod.aggregateMartialEventWithParams(event, paramMap);
    }
}
