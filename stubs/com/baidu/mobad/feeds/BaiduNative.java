// Stand-in for Baidu Mobads SDK's BaiduNative (com.baidu.mobad.feeds): answers a request on the main thread with plain ads for the slot, or a failure for an empty slot.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes no network request: makeRequest posts to the main thread, which reports one placeholder
 * NativeResponse, or LOAD_AD_FAILED for an empty placeId, or nothing once destroy has cleared the
 * listener; the request parameters are ignored.
 */
public class BaiduNative {
    public interface NativeADEventListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(NativeErrorCode code);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();

        void onAdClick(NativeResponse ad);

        void onADExposed(NativeResponse ad);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placeId;
    private NativeADEventListener listener;

    public BaiduNative(Context context, String placeId, NativeADEventListener listener) {
        this.placeId = placeId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placeId)) {
                    listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
                    return;
                }
                List<NativeResponse> ads = new ArrayList<>();
                ads.add(new NativeResponse(placeId, 0, listener));
                listener.onNativeLoad(ads);
            }
        });
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
