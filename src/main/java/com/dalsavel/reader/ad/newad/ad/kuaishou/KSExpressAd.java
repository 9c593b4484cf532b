/*
 * Loads Kuaishou feed ads. init adds a listener on top of the base SDK setup, and request checks
 * the placement id and asks the SDK for the configured number of ads. The listener then hands each
 * returned ad to the ad listener as a wrapper. Loaded ads are kept in feedAds, which is cleared on
 * error; show does nothing.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.Logger;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class KSExpressAd extends KSAd {

    private List<KsFeedAd> feedAds;
    private ExpressFeedListener nativeListener;
    protected int adWidth;
    protected int adHeight;

    public KSExpressAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);

        // Width is the screen width minus one content padding and one express padding, so a 1080
        // px screen with 30 and 24 px paddings gives 1026 px. Height comes from the dp_140
        // dimension.
        adWidth = DensityUtil.getScreenWidth(activity)
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;

        adHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_140);
    }

    @Override
    protected void init() {
        super.init();

        nativeListener = new ExpressFeedListener();
    }

    @Override
    protected void request() {

        // An unparseable id leaves 0, so null, non-numeric and non-positive ids such as "abc" or
        // "-5" all end in the code -1 error below.
        long placementId = 0L;
        try {
            placementId = Long.parseLong(config.getPlacementId());
        } catch (Exception e) {
            //ignore
        }
        if (placementId <= 0) {
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(-1, "广告位错误"));
            }
            return;
        }

        AdScene adScene = new AdScene(placementId);
        adScene.adNum = config.getAd_request_count();

        // The result arrives asynchronously on ExpressFeedListener.
        KsAdSDK.getAdManager().loadFeedAd(adScene, nativeListener);
    }

    @Override
    protected void show() {

    }

    private class ExpressFeedListener implements IAdRequestManager.FeedAdListener {
        @Override
        public void onError(int code, String msg) {
            Logger.log("onError >>> %s", msg);
            // Clearing the stored list drops ads from any earlier load.
            feedAds = null;
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(code, msg));
            }
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            Logger.log("onFeedAdLoad >>> %d", list == null ? 0 : list.size());
            feedAds = list;
            // A null or empty list is stored but not reported, so in that case the listener
            // receives neither onLoaded nor onError.
            if (listener != null && list != null && !list.isEmpty()) {
                List<AdResponseWrapper> adResponseWrappers = new ArrayList<>(2);
                for (KsFeedAd ad : list) {
                    adResponseWrappers.add(new AdResponseWrapper(KSExpressAd.this, config, ad));
                }
                listener.onLoaded(adResponseWrappers);
            }
        }
    }
}
