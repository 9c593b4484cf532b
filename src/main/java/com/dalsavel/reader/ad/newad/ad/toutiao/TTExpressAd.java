/*
 * Loads Toutiao feed ads and, for some page types, saves the first ad's image ahead of display.
 * The constructor sets the display width and a starting height, init builds the slot, the native
 * loader and the listener, and request starts a feed load. ExpressFeedListener wraps each returned
 * ad for the shared listener and may change expressHeight to match the image's shape before saving
 * it.
 */
package com.dalsavel.reader.ad.newad.ad.toutiao;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.facebook.fresco.util.FrescoUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条信息流广告
 */
public class TTExpressAd extends TTAd {
    private TTAdNative adNative;
    private ExpressFeedListener feedAdListener;
    private List<TTFeedAd> feeds;
    /**
     * Width is fixed at construction, but expressHeight is changed by image caching and carries
     * over to later loads.
     */
    protected int expressWidth, expressHeight;

    public TTExpressAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
        // Screen width minus one content padding and one express padding; for example a 1080 px
        // screen with paddings of 30 and 24 gives 1026.
        expressWidth = DensityUtil.getScreenWidth(activity)
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1
                - activity.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
        expressHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp_140);
    }

    @Override
    protected void init() {
        super.init();
        // The slot asks for config.getAd_request_count() ads with images sized 640 by 280.
        adSlot = new AdSlot.Builder()
                .setCodeId(config.getPlacementId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 280)
                .setAdCount(config.getAd_request_count())
                .build();
        adNative = getAdManager().createAdNative(MainApplication.getContext());
        feedAdListener = new ExpressFeedListener();
    }

    @Override
    protected void request() {
        // adNative and adSlot exist only after init, so init must run before request.
        adNative.loadFeedAd(adSlot, feedAdListener);
    }

    @Override
    protected void show() {
    }

    private class ExpressFeedListener implements TTAdNative.FeedAdListener {

        @Override
        public void onError(int code, String message) {
            Logger.log("onError >>> %s", message);
            // A failed load clears the feeds kept from earlier loads.
            feeds = null;
            if (listener != null) {
                listener.onError(config.getAdvertiser(), new AdError2(code, message));
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            // Each step here reads list, so a non-null list is required.
            Logger.log("onFeedAdLoad >>> %d", list.size());
            feeds = list;
            if(MainApplication.isLogDebug && !list.isEmpty()){
                Logger.log("compareAd===> tt ad" + " , title= %1s" + " , desc= %2s " + " , ecpm= %3s", list.get(0).getTitle(), list.get(0).getDescription(), "");
            }
            // An empty list notifies neither onLoaded nor onError.
            if (listener != null && !list.isEmpty()) {
                List<AdResponseWrapper> resultList = new ArrayList<AdResponseWrapper>(2);
                for (TTFeedAd data : list) {
                    AdResponseWrapper wrapper = new AdResponseWrapper(TTExpressAd.this, config, data);
                    resultList.add(wrapper);
                }
                listener.onLoaded(resultList);
            }
            // 缓存大图
            if (list.size() > 0 && ("end_page".equals(config.getType()) || "inner".equals(config.getType()) || "middle_page".equals(config.getType()) || "end".equals(config.getType()))) {
                // Only the first ad's first image is saved, and only for the end_page, inner,
                // middle_page and end page types.
                TTFeedAd feedAd = list.get(0);
                List<TTImage> images = feedAd.getImageList();
                if (images != null && images.size() > 0) {
                    TTImage img = images.get(0);
                    // 按图片高宽比计算高度，高宽比上限为0.92
                    if (!"end".equals(config.getType()) && img.getWidth() > 0 && img.getHeight() > 0) {
                        // A 640 by 280 image gives 0.4375, and with a width of 1026 the height
                        // becomes 448. A 600 by 900 image gives 1.5, capped to 0.92, so the height
                        // becomes 943.
                        float whRatio = (float) img.getHeight() / img.getWidth();
                        if (whRatio > 0.92f) {
                            whRatio = 0.92f;
                        }
                        // The cast drops the fraction; for the end type, or an image with no size,
                        // the previous height is kept.
                        expressHeight = (int) (whRatio * expressWidth);
                    }
                    FrescoUtils.saveImageFromUrl(list.get(0).getImageList().get(0).getImageUrl(), MainApplication.getContext(), expressWidth, expressHeight);
                }
            }
        }
    }
}
