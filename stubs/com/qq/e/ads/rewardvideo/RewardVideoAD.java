// Stand-in for Tencent GDT ad SDK's RewardVideoAD (com.qq.e): a plain full-screen ad in a dialog; it "plays" for a few seconds, then reports complete and reward, and reports clicks and its close.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import adstandin.RewardVideoDialog;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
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

    /**
     * Nothing is fetched over the network: any non-empty slot loads at once, and onError comes
     * only for an empty slot, while the real SDK can fail for other reasons.
     */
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
        RewardVideoDialog.show(context, posId, new RewardVideoDialog.Events() {
            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onShown() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onPlayed() {
                listener.onVideoComplete();
                listener.onReward();
            }

            @Override
            public void onClosed() {
                listener.onADClose();
            }
        });
    }
}
