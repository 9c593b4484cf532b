// Stand-in for ByteDance Pangle ad SDK's TTAdNative (com.bytedance.sdk.openadsdk): answers each load on the main thread with plain ads for the slot's code id, or no-fill when the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches nothing: each load posts an Answer to the main thread, which reports NO_FILL for an
 * empty code id and otherwise fills the request. Feed and native loads give max(1, adCount)
 * placeholder ads, so a count of 0 still gives one. A reward load reports loaded and then cached
 * at once, and the splash timeout is ignored.
 */
public class TTAdNative {
    public interface FeedAdListener extends LoadListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeAdListener extends LoadListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener extends LoadListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private interface LoadListener {
        void onError(int code, String message);
    }

    /** The code the SDK gives when it has no ad for a slot. */
    static final int NO_FILL = 20001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFeedAd(final AdSlot slot, final FeedAdListener listener) {
        mainHandler.post(new Answer(slot, listener) {
            @Override
            void fill() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTFeedAd(slot.getCodeId(), i));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final AdSlot slot, final NativeAdListener listener) {
        mainHandler.post(new Answer(slot, listener) {
            @Override
            void fill() {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(new TTNativeAd(slot.getCodeId(), i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        mainHandler.post(new Answer(slot, listener) {
            @Override
            void fill() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        mainHandler.post(new Answer(slot, listener) {
            @Override
            void fill() {
                listener.onSplashAdLoad(new TTSplashAd(context, slot.getCodeId()));
            }
        });
    }

    /** Answers a load for a slot: no-fill when its code id is empty, else fills it. */
    private abstract static class Answer implements Runnable {
        private final AdSlot answeredSlot;
        private final LoadListener answeredListener;

        Answer(AdSlot slot, LoadListener listener) {
            answeredSlot = slot;
            answeredListener = listener;
        }

        abstract void fill();

        @Override
        public final void run() {
            if (TextUtils.isEmpty(answeredSlot.getCodeId())) {
                answeredListener.onError(NO_FILL, "no fill");
                return;
            }
            fill();
        }
    }
}
