package com.dalsavel.reader.util;

import android.app.Activity;

import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.adloader.RewardVideoAdLoader;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;
import com.dalsavel.reader.ad.newad.flow.FlowListenerAdapter;

import java.util.List;

/**
 * Loads a reward video from the ad configs given and plays it once it is ready. When the video
 * is closed the callback's onSuccess runs, with "KEY_REWARD_VIDEO_PLAY_STATUS" set to "1" if it
 * was watched to the end or "0" if it was skipped. When no ad can be had onFail runs, and a second
 * failure soon after the first is reported to the failure tracker.
 */
public class RewardVideoHelper {

    private static final String KEY_PLAY_STATUS = "KEY_REWARD_VIDEO_PLAY_STATUS";
    private static final long CONTINUOUS_FAILURE_WINDOW = 10 * 60 * 1000L;

    private RewardVideoAdLoader mLoader;

    public void play(Activity activity, List<ReaderAdResponse.ReaderAdEntity> adEntities, RewardVideoCallback callback) {
        play(activity, adEntities, callback, null);
    }

    public void play(Activity activity, List<ReaderAdResponse.ReaderAdEntity> adEntities,
                     final RewardVideoCallback callback, final AdFailureTracker failureTracker) {
        if (mLoader != null) {
            mLoader.onDestroy();
        }
        final RewardVideoAdLoader loader = new RewardVideoAdLoader(activity);
        mLoader = loader;
        loader.setReaderAdEntities(adEntities);
        loader.setAdListener(new FlowListenerAdapter() {
            private boolean finished;
            private boolean played;

            @Override
            public void onCacheReady(AdWorkFlow flow, List<AdResponseWrapper> ads) {
                if (callback != null) {
                    callback.onVideoLoadSuccess();
                }
                loader.releaseAds();
            }

            @Override
            public void onFlowFinished(AdWorkFlow flow, AdError2 error) {
                fail();
            }

            // Through AdWorkNode the ad's end of play (onAdDownload) arrives as onAdError, its
            // reward (onAdClick) as onAdSkip, and every close (onAdShow) as onAdShow.
            @Override
            public void onAdError(String adId) {
                played = true;
            }

            @Override
            public void onAdShow(String adId) {
                close(played ? "1" : "0");
            }

            @Override
            public void onAdSkip() {
                played = true;
            }

            private void close(String playStatus) {
                if (finished) {
                    return;
                }
                finished = true;
                PrefsCacheManager.getInstance().getDefaultPrefs().setString(KEY_PLAY_STATUS, playStatus);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            private void fail() {
                if (finished) {
                    return;
                }
                finished = true;
                if (callback != null) {
                    callback.onFail();
                }
                if (failureTracker != null) {
                    failureTracker.onFailed();
                }
            }
        });
        loader.loadAd();
    }

    public void playVideo(Activity activity, List<ReaderAdResponse.ReaderAdEntity> adEntities, RewardVideoCallback callback, AdFailureTracker failureTracker) {
        play(activity, adEntities, callback, failureTracker);
    }

    public void playRewardVideo(Activity activity, List<ReaderAdResponse.ReaderAdEntity> adEntities, RewardVideoCallback callback, AdFailureTracker failureTracker) {
        play(activity, adEntities, callback, failureTracker);
    }

    public interface RewardVideoCallback {
        void onSuccess();

        void onFail();

        void onVideoLoadSuccess();
    }

    /**
     * Remembers when loading last failed (the caller keeps the time); a failure within ten
     * minutes of the previous one counts as "no ad again".
     */
    public abstract static class AdFailureTracker {

        protected abstract void continuousNoAd();

        protected abstract long getLastFailedTimes();

        protected abstract void setLastFailedTimes(long timeMillis);

        void onFailed() {
            long now = System.currentTimeMillis();
            long last = getLastFailedTimes();
            if (last > 0 && now - last <= CONTINUOUS_FAILURE_WINDOW) {
                setLastFailedTimes(0);
                continuousNoAd();
            } else {
                setLastFailedTimes(now);
            }
        }
    }
}
