// Stand-in for ByteDance Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk): answers each load on the main thread with plain ads for the slot's code id, or no-fill when the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    /** The code the SDK gives when it has no ad for a slot. */
    static final int NO_FILL = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(slot.getCodeId(), i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeAd(slot.getCodeId(), i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(NO_FILL, "no fill");
                    return;
                }
                listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
            }
        });
    }
}
