/*
 * Loads and plays one rewarded video through the bytedance open ad SDK, and passes its life cycle
 * on to the shared listener and to analytics. init builds the SDK client and the ad slot. request
 * starts an asynchronous load, whose result arrives in onRewardVideoAdLoad or onError, and
 * onRelease plays the stored video. The same object is both the load listener and the playback
 * listener, so every callback reads the one config and listener inherited from TTAd. Each stage
 * sends a stat-code event through reportEvent, and most stages also send a page view through
 * CommonMethod.sendPv.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.AdViewCallback;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TTRewardsVideoAd extends TTAd implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    /**
     * Ad type sent as adtype with the load-success event; the other events pass the same text
     * through local variables.
     */
    private final String adType = "csjvideo";
    private TTAdNative adNative;
    /**
     * Loaded video waiting to be played. It is set on load and cleared once played, so one load
     * gives one playback.
     */
    private TTRewardVideoAd rewardVideoAd;
    private List<String> sourceTypes;
    private AdSlot rewardAdSlot;

    public TTRewardsVideoAd(@NonNull Activity activity, @NonNull ViewGroup adViewContainer, @NonNull AdDataConfig adDataConfig) {
        super(activity, adViewContainer, adDataConfig);

    }

    @Override
    protected void init() {
        super.init();
        // Client comes from the base class's ad manager; request skips the load when this is null.
        adNative = getAdManager().createAdNative(activity);
        // Slot is built once and reused by every request, so the user id inside it is the one read
        // when init ran.
        rewardAdSlot = new AdSlot.Builder()
                .setCodeId(config.getPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("阅读币") //奖励的名称
                .setUserID(CommonMethod.getUserId())//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向
                .build();
    }

    @Override
    protected void request() {
        if (adNative != null) {
            // Load is asynchronous: this returns at once, and the result comes back to
            // onRewardVideoAdLoad or onError on this object.
            adNative.loadRewardVideoAd(rewardAdSlot, this);
        }
        String etype = "csjvideo";
        String ecode = "";
        String ecpm = "";
        String cacheContent = "广告请求";
        // Request event and page view are sent even when adNative is null and no load was started;
        // for a stat code "read" the event name is "read_adreq".
        reportEvent(String.format("%s_adreq", config.getStat_code()), config.getPlacementId(), etype, ecode, ecpm);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_request_%s", config.getType(), config.getPlacementId()));
        AdManager.getInstance().cacheAdConfig(cacheContent, config);
    }

    @Override
    protected void show() {
        // Clearing listener turns every later listener-guarded callback in this class into a
        // no-op, since instanceof is false for null.
        listener = null;
    }

    @Override
    public void onRelease() {
        Logger.d("PlayVideo", "TTRewardsVideoAd showAd");
        if (rewardVideoAd != null) {
            // Plays only a video that has finished loading. Nulling it afterwards means a second
            // call before the next load shows the toast instead.
            rewardVideoAd.showRewardVideoAd(activity);
            rewardVideoAd = null;
            CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_play1_%s", config.getType(), config.getPlacementId()));
        } else {
            ToastUtil.show("请先加载广告");
        }
    }

    @Override
    public void onError(int code, String message) {
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_requestfail_%s", config.getType(), config.getPlacementId()));
        // instanceof also rules out a null listener, so the error is dropped when no callback is
        // set.
        if (listener instanceof AdViewCallback) {
            listener.onError(config.getAdvertiser(), new AdError2(code, message));
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Logger.d("PlayVideo", "TTRewardsVideoAd onRewardVideoAdLoad");
        rewardVideoAd = ad;
        // Registering this object as the playback listener routes show, click, close, completion,
        // reward and error events to the methods below.
        rewardVideoAd.setRewardAdInteractionListener(TTRewardsVideoAd.this);
        sourceTypes = new ArrayList<>();
        sourceTypes.add("ttvideo");
        if (listener instanceof AdViewCallback) {
            List<AdResponseWrapper> adResponseWrapperList = new ArrayList<>(2);
            // Wrapper holds this ad object, not the SDK ad; playback is then driven through
            // onRelease.
            adResponseWrapperList.add(new AdResponseWrapper(this));
            listener.onLoaded(adResponseWrapperList);
        }
        // adreqsucc
        String ecode = "";
        String ecpm = "";
        reportEvent(String.format("%s_adreqsucc", config.getStat_code()), config.getPlacementId(), adType, ecode, ecpm);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_requestsucceed_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onRewardVideoCached() {
    }


    @Override
    public void onAdShow() {
        Logger.d("PlayVideo", "TTRewardsVideoAd onAdShow");
        AdManager.getInstance().addToMemory("广告展示", config, null);
        // adplay
        String etype = "csjvideo";
        String ecode = "";
        String ecpm = "";
        reportEvent(String.format("%s_adplay", config.getStat_code()), config.getPlacementId(), etype, ecode, ecpm);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_play_%s", config.getType(), config.getPlacementId()));
        AdManager.getInstance().cacheAdConfig("广告展示", config);
    }

    @Override
    public void onAdVideoBarClick() {
        // adclick
        String etype = "csjvideo";
        String ecode = "";
        String ecpm = "";
        reportEvent(String.format("%s_adclick", config.getStat_code()), config.getPlacementId(), etype, ecode, ecpm);
    }

    @Override
    public void onAdClose() {
        Logger.d("PlayVideo", "TTRewardsVideoAd onAdClose");
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdShow(config.getType());
        }
    }

    @Override
    public void onVideoComplete() {
        Logger.d("PlayVideo", "TTRewardsVideoAd onVideoComplete");
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdDownload(config.getType());
        }
        String etype = "csjvideo";
        String ecode = "";
        String ecpm = "";
        reportEvent(String.format("%s_adfinish", config.getStat_code()), config.getPlacementId(), etype, ecode, ecpm);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_finish_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        Logger.d("PlayVideo", "TTRewardsVideoAd onRewardVerify");
        String etype = "csjvideo";
        String ecode = "";
        String ecpm = "";
        // Event is sent whatever rewardVerify, rewardAmount and rewardName hold.
        reportEvent(String.format("%s_adaward", config.getStat_code()), config.getPlacementId(), etype, ecode, ecpm);
    }

    @Override
    public void onVideoError() {
        String cacheContent = "广告请求失败";
        AdManager.getInstance().cacheAdConfig(cacheContent, config);
        Logger.d("PlayVideo", "TTRewardsVideoAd onVideoError");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_csjvideo_requestfail_%s", config.getType(), config.getPlacementId()));
        if (listener instanceof AdViewCallback) {
            // Playback errors carry the fixed code -1 and message "onVideoError", while onError
            // passes the SDK code and message through.
            listener.onError(config.getAdvertiser(), new AdError2(-1, "onVideoError"));
        }
    }

    @Override
    public void onSkippedVideo() {
        Logger.d("PlayVideo", "TTRewardsVideoAd onSkippedVideo");
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdClose(config.getType());
        }
    }

    /**
     * Puts only non-empty values into the parameter map, so a blank field is left out rather than
     * sent empty. Every caller here passes empty ecode and ecpm, so only adid and adtype can
     * appear.
     */
    private static void reportEvent(@Nullable String event, String adId, String etype, String ecode, String ecpm) {
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            map.put("adid", adId);
        }

        if (!TextUtils.isEmpty(etype)) {
            map.put("adtype", etype);
        }
        if (!TextUtils.isEmpty(ecode)) {
            map.put("adecode", ecode);
        }
        if (!TextUtils.isEmpty(ecpm)) {
            map.put("ecpm", ecpm);
        }
        CommonMethod.aggregateMartialEventWithParams(event, map);
    }

}
