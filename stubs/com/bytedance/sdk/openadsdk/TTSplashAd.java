// Stand-in for ByteDance Pangle ad SDK's TTSplashAd (com.bytedance.sdk.openadsdk): a plain splash view with a skip mark; it reports show, clicks, skip and the end of its countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    static final long SHOW_MILLIS = 5000;
    /**
     * Every splash here reports the landing-page interaction type, while Pangle reports the type
     * of the ad it served.
     */
    private static final int TYPE = TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String codeId;
    private AdInteractionListener listener;
    private boolean finished;

    TTSplashAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so it never hears of downloads; Pangle reports download progress to
     * it for app-download ads.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public View getSplashView() {
        final FrameLayout view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (listener != null) {
                    listener.onAdShow(this, TYPE);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished && listener != null) {
                            finished = true;
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }
        };
        view.setBackgroundColor(Color.LTGRAY);
        TextView title = new TextView(context);
        title.setText("Splash ad " + codeId);
        title.setGravity(Gravity.CENTER);
        view.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TYPE);
                }
            }
        });
        TextView skip = new TextView(context);
        skip.setText("skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finished && listener != null) {
                    finished = true;
                    mainHandler.removeCallbacksAndMessages(null);
                    listener.onAdSkip();
                }
            }
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        return view;
    }
}
