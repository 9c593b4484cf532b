/*
 * Loads Kuaishou native ads and, for some reading-page slots, sizes the ad from its first image.
 * request stops with an error when the shared SDK flag shows a failed init or the placement id is
 * not a positive number. Otherwise it asks the SDK for the configured number of ads. The listener
 * stores the results and wraps each one for the ad listener. For the types end_page, inner,
 * middle_page and end it also prefetches the first image at adWidth by adHeight, and for every one
 * of them except end it first recomputes adHeight from that image's aspect ratio.
 */
package com.dalsavel.reader.ad.newad.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.facebook.fresco.util.FrescoUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.ArrayList;
import java.util.List;

public class KSNativeUnifiedAd extends KSAd {

    private NativeUnifiedListener nativeListener;
    private List<KsNativeAd> nativeAds;
    protected int adWidth;
    protected int adHeight;

    public KSNativeUnifiedAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig adDataConfig) {
        super(activity, container, adDataConfig);


        // Sizing matches the express ad: the screen width minus one content padding and one
        // express padding, with the height taken from the dp_140 dimension.
        adWidth = DensityUtil.getScreenWidth(activity)
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;

        adHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_140);
    }

    @Override
    protected void init() {
        super.init();

        nativeListener = new NativeUnifiedListener();
    }

    @Override
    protected void request() {

        // sdkInitialized is static, so it reflects the most recent init of any Kuaishou ad, not
        // only this one's.
        if (!sdkInitialized) {
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(-1, "sdk初始化失败"));
            }
            return;
        }

        // An unparseable id leaves 0, so null, non-numeric and non-positive ids all end in the
        // code -1 error below.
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

        // The result arrives asynchronously on NativeUnifiedListener.
        KsAdSDK.getAdManager().loadNativeAd(adScene, nativeListener);
    }

    @Override
    protected void show() {

    }

    private class NativeUnifiedListener implements IAdRequestManager.NativeAdListener {

        @Override
        public void onError(int code, String msg) {
            Logger.log("onError >>> %s", msg);
            // Clearing the stored list drops ads from any earlier load.
            nativeAds = null;
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(code, msg));
            }
        }

        @Override
        public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
            // Turning null into an empty list keeps nativeAds non-null after a load, so the checks
            // below need no null test.
            if (list == null) {
                list = new ArrayList<>();
            }
            Logger.log("onFeedAdLoad >>> %d", list.size());
            nativeAds = list;
            if (MainApplication.isLogDebug && !list.isEmpty()) {
                // 输出排价信息
                Logger.log("compareAd===> ks ad , AdSource= %1s , desc= %2s  , ecpm= %3s", list.get(0).getAdSource(), list.get(0).getAdDescription(), "");
            }
            // An empty result reports nothing to the listener, neither onLoaded nor onError.
            if (listener != null && !list.isEmpty()) {
                List<AdResponseWrapper> adResponseWrappers = new ArrayList<>(2);
                for (KsNativeAd ad : list) {
                    adResponseWrappers.add(new AdResponseWrapper(KSNativeUnifiedAd.this, config, ad));
                }
                listener.onLoaded(adResponseWrappers);
            }

            // The resize and prefetch use only the first ad, even when several were loaded.
            if (list.size() > 0 && ("end_page".equals(config.getType())
                    || "inner".equals(config.getType())
                    || "middle_page".equals(config.getType())
                    || "end".equals(config.getType()))) {
                KsNativeAd item = list.get(0);
                List<KsImage> imageList = item.getImageList();
                if (imageList != null && imageList.size() > 0) {
                    KsImage ksImage = imageList.get(0);
                    // Type end keeps the dp_140 height. The other types also need both image sizes
                    // to be positive, which rules out a division by zero.
                    if (!"end".equals(config.getType()) && ksImage.getWidth() > 0 && ksImage.getHeight() > 0) {
                        // Height over width is capped at 0.92. A 1280x720 image gives 0.5625, so
                        // with adWidth 1026 adHeight becomes 577. A square image is capped and
                        // gives 943 after the int cast.
                        float returnRatio = ((float) ksImage.getHeight()) / ksImage.getWidth();
                        if (returnRatio > 0.92f) {
                            returnRatio = 0.92f;
                        }
                        adHeight = (int) (returnRatio * adWidth);
                    }
                    // pre-cache the first image at the ad's size
                    FrescoUtils.saveImageFromUrl(item.getImageList().get(0).getImageUrl(), MainApplication.getContext(), adWidth, adHeight);
                }
            }
        }
    }
}
