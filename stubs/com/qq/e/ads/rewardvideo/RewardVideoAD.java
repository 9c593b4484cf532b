// Stand-in for Tencent GDT ad SDK's RewardVideoAD (com.qq.e): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports complete and reward, and reports clicks and its close.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    static final long PLAY_MILLIS = 3000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(AdError.NO_FILL, "no fill"));
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("Reward video ad " + posId);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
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
                listener.onVideoComplete();
                listener.onReward();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                mainHandler.removeCallbacks(complete);
                listener.onADClose();
            }
        });
        dialog.show();
        listener.onADShow();
        listener.onADExpose();
        mainHandler.postDelayed(complete, PLAY_MILLIS);
    }
}
