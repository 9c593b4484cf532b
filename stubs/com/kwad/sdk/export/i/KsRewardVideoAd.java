// Stand-in for Kuaishou ad SDK's KsRewardVideoAd (com.kwad.sdk): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports the end and the reward, and reports clicks and its dismissal.
package com.kwad.sdk.export.i;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

    static final long PLAY_MILLIS = 3000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KSAdVideoPlayConfig config) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(activity);
        title.setText("Reward video ad " + posId);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        TextView close = new TextView(activity);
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
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mainHandler.removeCallbacks(end);
                listener.onPageDismiss();
            }
        });
        dialog.show();
        listener.onVideoPlayStart();
        mainHandler.postDelayed(end, PLAY_MILLIS);
    }
}
