// Stand-in for Kuaishou ad SDK's KsRewardVideoAd (com.kwad.sdk): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports the end and the reward, and reports clicks and its dismissal.
package com.kwad.sdk.export.i;

import android.app.Activity;

import adstandin.RewardVideoDialog;
import com.kwad.sdk.export.config.KSAdVideoPlayConfig;

public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KSAdVideoPlayConfig config) {
        RewardVideoDialog.show(activity, posId, new RewardVideoDialog.Events() {
            @Override
            public void onClick() {
                listener.onAdClicked();
            }

            @Override
            public void onShown() {
                listener.onVideoPlayStart();
            }

            @Override
            public void onPlayed() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }

            @Override
            public void onClosed() {
                listener.onPageDismiss();
            }
        });
    }
}
