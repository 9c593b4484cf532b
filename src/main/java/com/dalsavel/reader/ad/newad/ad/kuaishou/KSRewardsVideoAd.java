/*
 * Loads and plays a Kuaishou rewarded video and reports each stage to analytics and to the shared
 * listener. request checks SDK state and the placement id, then asks the SDK to load; results come
 * back through onRewardVideoAdLoad or onError, which keep the first ad and tell the listener.
 * onRelease plays that kept ad, and the playback callbacks (start, click, reward, end, error,
 * dismiss) send events and listener calls. The inherited loaded flag is cleared when playback
 * starts and set when the video ends, and onPageDismiss reads it to choose which listener calls to
 * make.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.app.Activity;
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
import com.dalsavel.reader.util.ToastUtil;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 快手激励视频广告
 */
public class KSRewardsVideoAd extends KSAd implements IAdRequestManager.RewardVideoAdListener, KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Tag sent as the adtype param on every reported event and used in the analytics page names.
     */
    private final String adType = "ksvideo";
    /**
     * Rebuilt on each successful load to hold only adType.
     */
    private List<String> adTypes;
    /**
     * First ad from the latest load; cleared before each request and again once it has been
     * played.
     */
    private KsRewardVideoAd rewardVideoAd;

    public KSRewardsVideoAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void request() {
        // sdkInitialized is inherited; when it is false the listener gets an error at once and no
        // load is attempted.
        if (!sdkInitialized) {
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(-1, "sdk初始化失败"));
            }
            return;
        }
        // Dropping the previous ad means a failed or empty load leaves nothing for onRelease to
        // play.
        rewardVideoAd = null;
        long slotIdLong = 0;
        try {
            // A missing or non-numeric id throws here and leaves slotIdLong at 0; for example
            // "abc" gives 0 and "-5" gives -5, and both are rejected below.
            slotIdLong = Long.parseLong(config.getPlacementId());
        } catch (Exception e) {
        }

        if (slotIdLong <= 0) {
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(-1, "广告位错误"));
            }
            return;
        }

        AdScene adScene = new AdScene(slotIdLong);
        // The results come back through this object's RewardVideoAdListener callbacks,
        // onRewardVideoAdLoad or onError.
        KsAdSDK.getAdManager().loadRewardVideoAd(adScene, this);
        // Request events are sent after the load call, whatever the load later returns.
        reportEvent(String.format("%s_adreq", config.getStat_code()), config.getPlacementId(), adType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_request_%s", config.getType(), config.getPlacementId()));
        AdManager.getInstance().cacheAdConfig("广告请求", config);
    }

    @Override
    public void onRelease() {
        // Despite the method name this is the step that plays the ad; the loaded flag is reset
        // first so that onPageDismiss can tell whether the video reached its end.
        Logger.log("PlayVideo", "KSRewardsVideoAd showAd");
        setLoaded(false);
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity, null);
            // Clearing the reference lets each loaded ad play once; a second call without a new
            // load shows the toast instead.
            rewardVideoAd = null;
            CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_play1_%s", config.getType(), config.getPlacementId()));
        } else {
            ToastUtil.showToast("请先加载广告");
        }
    }

    @Override
    protected void show() {
        // With the listener gone, every later callback in this class that checks the listener
        // skips its listener call, though the analytics events are still sent.
        listener = null;
    }

    @Override
    public void onError(int code, String msg) {
        Logger.log("PlayVideo", "KSRewardsVideoAd onError " + msg);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_requestfail_%s", config.getType(), config.getPlacementId()));
        // Only AdViewCallback listeners hear load failures, while the early failures in request go
        // to any non-null listener.
        if (listener instanceof AdViewCallback) {
            listener.onError(config.getAdvertiser(), new AdError2(code, msg));
        }
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        Logger.log("PlayVideo", "KSRewardsVideoAd onRewardVideoAdLoad");
        // A null or empty result calls neither onLoaded nor onError. Otherwise only the first ad
        // is kept.
        if (list == null || list.isEmpty()) {
            return;
        }
        rewardVideoAd = list.get(0);
        // Registers this object so that the playback callbacks below fire for the kept ad.
        rewardVideoAd.setRewardAdInteractionListener(this);
        adTypes = new ArrayList<>();
        adTypes.add(adType);
        // The list holds a single wrapper around this object, and only an AdViewCallback listener
        // receives it.
        if (listener instanceof AdViewCallback) {
            List<AdResponseWrapper> resultList = new ArrayList<AdResponseWrapper>(2);
            AdResponseWrapper wrapper = new AdResponseWrapper(this);
            resultList.add(wrapper);
            listener.onLoaded(resultList);
        }
        // Success events are sent even when no listener is notified.
        reportEvent(String.format("%s_adreqsucc", config.getStat_code()), config.getPlacementId(), adType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_requestsucceed_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onPageDismiss() {
        Logger.log("PlayVideo", "快手激励视频广告关闭");
        if (listener instanceof AdViewCallback) {
            // isLoaded is true only after onVideoPlayEnd, so closing the video early calls
            // onAdClose and then onAdShow, while closing after it ends calls only onAdShow.
            if (!isLoaded()) {
                ((AdViewCallback) listener).onAdClose(config.getType());
            }
            ((AdViewCallback) listener).onAdShow(config.getType());
        }
    }

    @Override
    public void onVideoPlayEnd() {
        // Sets the flag that onPageDismiss reads to tell a finished video from an early close.
        setLoaded(true);
        Logger.log("PlayVideo", "快手激励视频广告播放完成");
        if (listener instanceof AdViewCallback) {
            ((AdViewCallback) listener).onAdDownload(config.getType());
        }
        reportEvent(String.format("%s_adfinish", config.getStat_code()), config.getPlacementId(), adType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_finish_%s", config.getType(), config.getPlacementId()));
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        // A playback error is recorded under the same request-failure labels and page name that
        // onError uses.
        AdManager.getInstance().cacheAdConfig("广告请求失败", config);
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_requestfail_%s", config.getType(), config.getPlacementId()));
        Logger.log("PlayVideo", "激励视频广告播放出错");
        if (listener instanceof AdViewCallback) {
            listener.onError(config.getAdvertiser(), new AdError2(-1, "onVideoError"));
        }
    }

    @Override
    public void onAdClicked() {
        Logger.log("PlayVideo", "激励视频广告点击");
        reportEvent(String.format("%s_adclick", config.getStat_code()), config.getPlacementId(), adType, "", "");
    }

    @Override
    public void onRewardVerify() {
        Logger.log("PlayVideo", "激励视频广告获取激励");
        reportEvent(String.format("%s_adaward", config.getStat_code()), config.getPlacementId(), adType, "", "");
    }

    @Override
    public void onVideoPlayStart() {
        Logger.log("PlayVideo", "快手激励视频广告播放开始");
        // The config is both added to memory and cached under the "广告展示" label when playback
        // starts.
        AdManager.getInstance().addToMemory("广告展示", config, null);
        reportEvent(String.format("%s_adplay", config.getStat_code()), config.getPlacementId(), adType, "", "");
        CommonMethod.sendPv(activity, String.format("%s_watchvideos_ksvideo_play_%s", config.getType(), config.getPlacementId()));
        AdManager.getInstance().cacheAdConfig("广告展示", config);
    }

    /**
     * Builds the params map from the non-empty arguments only; every caller here passes "" for
     * adEcode and ecpm, so at most adid and adtype are sent.
     */
    private static void reportEvent(@Nullable String event, String adId, String adType, String adEcode, String ecpm) {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            params.put("adid", adId);
        }
        if (!TextUtils.isEmpty(adType)) {
            params.put("adtype", adType);
        }
        if (!TextUtils.isEmpty(adEcode)) {
            params.put("adecode", adEcode);
        }
        if (!TextUtils.isEmpty(ecpm)) {
            params.put("ecpm", ecpm);
        }
        CommonMethod.aggregateMartialEventWithParams(event, params);
    }
}
