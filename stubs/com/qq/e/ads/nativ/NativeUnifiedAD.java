// Stand-in for Tencent GDT ad SDK's NativeUnifiedAD (com.qq.e): answers a load on the main thread with plain ads for the slot, or no-fill for an empty slot.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_FILL, "no fill"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    ads.add(new NativeUnifiedADData(posId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
