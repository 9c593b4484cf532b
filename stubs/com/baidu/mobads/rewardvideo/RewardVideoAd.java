// Stand-in for Baidu Mobads SDK's RewardVideoAd (com.baidu.mobads.rewardvideo): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports completion, and reports clicks and its close with the share played.
package com.baidu.mobads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    static final long PLAY_MILLIS = 3000;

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
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("Reward video ad " + placeId);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(title);
        content.addView(close);
        dialog.setContentView(content);
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mainHandler.removeCallbacks(complete);
                float played = Math.min(1f, (System.currentTimeMillis() - shownAt) / (float) PLAY_MILLIS);
                listener.onAdClose(played);
            }
        });
        shownAt = System.currentTimeMillis();
        dialog.show();
        listener.onAdShow();
        mainHandler.postDelayed(complete, PLAY_MILLIS);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}
