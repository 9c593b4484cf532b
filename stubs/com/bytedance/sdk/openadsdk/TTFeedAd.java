// Stand-in for ByteDance Pangle ad SDK's TTFeedAd (com.bytedance.sdk.openadsdk): a plain large-image feed ad with no video.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTFeedAd extends TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    TTFeedAd(String codeId, int index) {
        super(codeId, index);
    }

    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    /** An image ad has no video view. */
    public View getAdView() {
        return null;
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }
}
