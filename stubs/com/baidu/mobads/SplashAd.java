// Stand-in for Baidu Mobads SDK's SplashAd (com.baidu.mobads): shows a plain splash in the app's container on the main thread, reports present and clicks, and dismisses after a few seconds; an empty slot fails.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.PlaceholderAd;

/**
 * Constructing it posts to the main thread: an empty placeId reports onAdFailed, otherwise a grey
 * splash fills the container, onAdPresent fires, and onAdDismissed follows SHOW_MILLIS later;
 * clicks are reported only when canClick is set.
 */
public class SplashAd {
    static final long SHOW_MILLIS = 5000;

    public SplashAd(final Context context, final ViewGroup container, final SplashAdListener listener, final String placeId, final boolean canClick) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placeId)) {
                    listener.onAdFailed("no fill");
                    return;
                }
                TextView ad = PlaceholderAd.splashView(context, placeId);
                if (canClick) {
                    ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClick();
                        }
                    });
                }
                container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
