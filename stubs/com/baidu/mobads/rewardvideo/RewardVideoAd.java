// Stand-in for Baidu Mobads SDK's RewardVideoAd (com.baidu.mobads.rewardvideo): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports completion, and reports clicks and its close with the share played.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adstandin.RewardVideoDialog;

/**
 * Downloads nothing: load reports onVideoDownloadSuccess, or onAdFailed for an empty placeId, and
 * show opens the shared dialog, whose close gives onAdClose the elapsed share of PLAY_MILLIS
 * capped at 1, so closing after 1.5 s gives 0.5; pause and resume only set a flag.
 */
public class RewardVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placeId;
    private final RewardVideoAdListener listener;
    private long shownAt;
    private boolean paused;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener) {
        this.context = context;
        this.placeId = placeId;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                listener.onVideoDownloadSuccess();
            }
        });
    }

    public void show() {
        shownAt = System.currentTimeMillis();
        RewardVideoDialog.show(context, placeId, new RewardVideoDialog.Events() {
            @Override
            public void onClick() {
                listener.onAdClick();
            }

            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onPlayed() {
                listener.playCompletion();
            }

            @Override
            public void onClosed() {
                float played = Math.min(1f, (System.currentTimeMillis() - shownAt) / (float) RewardVideoDialog.PLAY_MILLIS);
                listener.onAdClose(played);
            }
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
