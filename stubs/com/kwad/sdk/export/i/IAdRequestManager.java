// Stand-in for Kuaishou ad SDK's IAdRequestManager (com.kwad.sdk): answers each load on the main thread with plain ads for the slot, or no-fill for an empty slot (id 0).
package com.kwad.sdk.export.i;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class IAdRequestManager {
    public interface FeedAdListener extends LoadListener {
        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener extends LoadListener {
        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface RewardVideoAdListener extends LoadListener {
        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    private interface LoadListener {
        void onError(int code, String msg);
    }

    /** The code the SDK gives when it has no ad for a slot. */
    static final int NO_FILL = 40003;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadFeedAd(final AdScene scene, final FeedAdListener listener) {
        mainHandler.post(new Answer(scene, listener) {
            @Override
            void fill() {
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd(scene.posId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeAd(final AdScene scene, final NativeAdListener listener) {
        mainHandler.post(new Answer(scene, listener) {
            @Override
            void fill() {
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsNativeAd(scene.posId, i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdScene scene, final RewardVideoAdListener listener) {
        mainHandler.post(new Answer(scene, listener) {
            @Override
            void fill() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd(scene.posId));
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    /** Answers a load for a scene: no-fill when its slot is empty (id 0), else fills it. */
    private abstract static class Answer implements Runnable {
        private final AdScene answeredScene;
        private final LoadListener answeredListener;

        Answer(AdScene scene, LoadListener listener) {
            answeredScene = scene;
            answeredListener = listener;
        }

        abstract void fill();

        @Override
        public final void run() {
            if (answeredScene.posId <= 0) {
                answeredListener.onError(NO_FILL, "no fill");
                return;
            }
            fill();
        }
    }
}
