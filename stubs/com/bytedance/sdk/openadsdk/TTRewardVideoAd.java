// Stand-in for ByteDance Pangle ad SDK's TTRewardVideoAd (com.bytedance.sdk.openadsdk): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports complete and the reward, and reports clicks and its close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstandin.RewardVideoDialog;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        RewardVideoDialog.show(activity, slot.getCodeId(), new RewardVideoDialog.Events() {
            @Override
            public void onClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onPlayed() {
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, slot.getRewardName());
            }

            @Override
            public void onClosed() {
                listener.onAdClose();
            }
        });
    }
}
