// Stand-in for Tencent GDT ad SDK's SplashAD (com.qq.e): shows a plain splash in the app's container, counts down, and reports present, exposure, ticks, clicks and dismissal (on the skip view or at the end).
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adstandin.PlaceholderAd;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    static final long SHOW_MILLIS = 5000;
    private static final long TICK_MILLIS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private long remaining;
    private boolean dismissed;

    /**
     * The appId and fetchDelay arguments are ignored, whereas the real SDK uses fetchDelay as the
     * time limit for fetching the splash.
     */
    public SplashAD(Context context, View skipView, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only an empty slot gets no ad; the real SDK fetches over the network and can
                // report no ad for other reasons.
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_FILL, "no fill"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + SHOW_MILLIS);
                TextView ad = PlaceholderAd.splashView(context, posId);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(ad, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (skipView != null) {
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                listener.onADPresent();
                listener.onADExposure();
                remaining = SHOW_MILLIS;
                tick();
            }
        });
    }

    private void tick() {
        if (dismissed) {
            return;
        }
        if (remaining <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(remaining);
        remaining -= TICK_MILLIS;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, TICK_MILLIS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            mainHandler.removeCallbacksAndMessages(null);
            listener.onADDismissed();
        }
    }
}
