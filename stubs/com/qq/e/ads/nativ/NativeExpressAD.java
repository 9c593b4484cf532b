// Stand-in for Tencent GDT ad SDK's NativeExpressAD (com.qq.e): answers a load on the main thread with plain express views for the slot, or no-fill for an empty slot.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adstandin.PlaceholderAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }

    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    /**
     * The size and appId arguments are ignored here, while the real SDK lays out the express ad to
     * the requested size.
     */
    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is only stored and never read, whereas the real SDK applies it to the video ads
     * it loads.
     */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_FILL, "no fill"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < Math.max(1, count); i++) {
                    AdData data = new AdData(PlaceholderAd.title(posId, i), PlaceholderAd.description(posId));
                    views.add(new NativeExpressADView(context, data, listener));
                }
                listener.onADLoaded(views);
            }
        });
    }
}
