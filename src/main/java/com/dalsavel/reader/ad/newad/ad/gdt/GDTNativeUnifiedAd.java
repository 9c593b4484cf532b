/*
 * Loads GDT unified native ads and prefetches an image for the first one. The constructor fixes
 * the width and a default height, init builds the SDK loader with an inner listener, and request
 * asks for the configured count. The listener wraps every returned ad for the outer listener and,
 * for the end, end_page, middle_page and inner positions, saves the first ad's image through
 * Fresco at the stored size; a no-fill clears the list and reports the SDK error.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.fresco.util.FrescoUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeUnifiedAd extends GDTAd {
    UnifiedAdListener unifiedListener;
    NativeUnifiedAD unifiedAd;
    private static final String TSSP_STYLE = "TSSP";
    private static final String SELF_SELLING_STYLE = "SELF_SELLING";
    protected int adWidth;
    protected int adHeight;

    public GDTNativeUnifiedAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
        // Width is the screen width minus one content padding and one express padding, e.g. 1080 −
        // 30 − 20 = 1030 px; the height starts at the dp_140 dimension in pixels.
        adWidth = DensityUtil.getScreenWidth(activity) - 1 * activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) - 1 * activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding);
        adHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_140);
    }

    @Override
    protected void init() {
        super.init();
        unifiedListener = new UnifiedAdListener();
        unifiedAd = new NativeUnifiedAD(activity, config.getAppId(), config.getPlacementId(), unifiedListener);
    }

    private List<NativeUnifiedADData> adDataList;

    @Override
    protected void request() {
        try{
            // loading is reset before each load and isLoading reads it back.
            loading = false;
            unifiedAd.loadData(config.getAd_request_count());
        }catch (Exception e){
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void show() {
        super.show();
    }

    /**
     * 广点通信息流广告回调
     */
    private class UnifiedAdListener implements NativeADUnifiedListener {
        @Override
        public void onADLoaded(List<NativeUnifiedADData> adList) {
            Logger.log("onFeedAdLoad >>> %d", adList.size());
            adDataList = adList;
            // Only a non-empty list with a listener set is reported; the list is stored either
            // way.
            if (listener != null && !adList.isEmpty()) {
                // Debug builds log title, description and ecpm level of the first ad only.
                if (MainApplication.isLogDebug) {
                    Logger.log("compareAd===> GDT ad, title= %1s , desc= %2s  , ecpm= %3s", adList.get(0).getTitle(), adList.get(0).getDesc(), adList.get(0).getECPMLevel());
                    for (NativeUnifiedADData ad : adList) {
                    }
                }
                List<AdResponseWrapper> wrappers = new ArrayList<AdResponseWrapper>(2);
                for (NativeUnifiedADData adObject : adList) {
                    wrappers.add(new AdResponseWrapper(GDTNativeUnifiedAd.this, GDTNativeUnifiedAd.this.config, adObject));
                }
                listener.onLoaded(wrappers);
                //位置为章节尾、插屏时、中页时，预拉取 图片资源
                if (config != null) {
                    if ("end_page".equals(config.getType()) || "inner".equals(config.getType()) || "middle_page".equals(config.getType()) || "end".equals(config.getType())) {
                        if (adList.size() > 0 && adList.get(0) != null) {
                            NativeUnifiedADData ad = adList.get(0);
                            if (ad.getAdPatternType() == 2) {
                            }
                            if (!"end".equals(config.getType())) {
                                // Positions other than end switch to a 16:9 image height, e.g.
                                // width 1030 gives 579 px; the field keeps this value, so later
                                // loads in this object, end included, prefetch at that height.
                                adHeight = (int) (0.5625F * adWidth);//信息流原生广告，图片比例为16:9
                            }

                            // The single image URL is preferred; otherwise the first image of the
                            // list is used, and with neither no image is fetched.
                            if (!TextUtils.isEmpty(ad.getImgUrl())) {
                                FrescoUtils.saveImageFromUrl(ad.getImgUrl(), MainApplication.getContext(), adWidth, adHeight);
                            } else if (ad.getImgList() != null && ad.getImgList().size() > 0) {
                                FrescoUtils.saveImageFromUrl(ad.getImgList().get(0), MainApplication.getContext(), adWidth, adHeight);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onNoAD(AdError error) {
            Logger.log("onError >>> %s", error.toString());
            // The list from an earlier load is cleared before the error goes to the listener.
            adDataList = null;
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(error.getErrorCode(), error.getErrorMsg()));
            }
        }
    }

}
