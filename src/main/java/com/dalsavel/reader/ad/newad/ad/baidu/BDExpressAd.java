/*
 * Requests Baidu native feed ads for one placement and wraps each returned response in an
 * AdResponseWrapper for the shared listener. init must run before request, because request uses
 * the listener and parameters that init builds; each request also destroys the previous
 * BaiduNative. On load, for reader page types, the first response's picture ratio sets
 * expressHeight, and its image is prefetched at contentWidth by expressHeight. Clicks on video
 * material and every exposure are reported through AdReporter.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.facebook.fresco.util.FrescoUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BDExpressAd extends BDAd {
    /**
     * ad
     */
    private BaiduNative baiduNative;
    /**
     * requestParams
     */
    private RequestParameters requestParams;
    /**
     * eventListener
     */
    private BaiduExpressListener expressListener;
    
    /**
     * Latest list from onNativeLoad; set to null when a request fails.
     */
    private List<NativeResponse> nativeResponses;

    protected int contentWidth;

    protected int expressHeight;

    public BDExpressAd(@NonNull Activity context, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(context, container, config);
        // Screen width minus one content padding and one express padding. Example: a 1080 px
        // screen with paddings of 30 and 20 gives 1030.
        contentWidth = DensityUtil.getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1
                - context.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
        // Default height. onNativeLoad replaces it only for listed non-"end" page types whose
        // first response reports a picture size.
        expressHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_140);
    }

    @Override
    protected void init() {
        super.init();
        // This value is replaced by the builder result at the end of init.
        requestParams = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        expressListener = new BDExpressAd.BaiduExpressListener();
        RequestParameters.Builder builder =  new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1);
        // Reader context extras are attached only when the config carries a BaiduExtraFieldEntity.
        if (config.getBaiduExtraFieldEntity() != null) {
            BaiduExtraFieldEntity entity = config.getBaiduExtraFieldEntity();
            builder.addExtra("sex", entity.sex)
                    .addExtra("fav_book", entity.getFavoriteBook())
                    .addExtra("page_title", entity.bookName)
                    .addExtra("page_content_id", entity.bookId)
                    .addExtra("page_content_category", entity.getCategory())
                    .addExtra("page_content_label", entity.getLabel());
        }
        requestParams = builder.build();
    }

    @Override
    protected void request() {
        super.request();
        // Destroying the previous instance before replacing it means each call starts from a fresh
        // requester held in this field.
        if (baiduNative != null) {
            baiduNative.destroy();
        }
        baiduNative = new BaiduNative(getActivity(), config.getPlacementId(), expressListener);
        baiduNative.makeRequest(requestParams);
    }

    @Override
    protected void show() {
        super.show();
    }


    private class BaiduExpressListener implements BaiduNative.NativeADEventListener {

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            Logger.logFormat("onFeedAdLoad >>> %d ", list.size());
            nativeResponses = list;
            if(MainApplication.isLogDebug && !list.isEmpty()){
                Logger.logFormat("compareAd===> bd ad, title= %1s , desc= %2s  , ecpm= %3s", list.get(0).getTitle(), list.get(0).getDesc(), list.get(0).getECPMLevel());
            }
            // The listener is called only with a non-empty list, and every response is wrapped
            // with this ad and its config.
            if (listener != null && !list.isEmpty()) {
                List<AdResponseWrapper> ads = new ArrayList<>(2);
                for (NativeResponse nativeResponse : list) {
                    ads.add(new AdResponseWrapper(BDExpressAd.this, config, nativeResponse));
                }
                listener.onLoaded(ads);
            }

            //百度分辨率
            if (list.size() > 0 && (("end_page").equals(config.getType())
                    || ("inner").equals(config.getType())
                    || ("middle_page").equals(config.getType())
                    || "end".equals(config.getType()))) {
                NativeResponse response = list.get(0);
                // Height follows the picture's height-to-width ratio, capped at 0.92. Example:
                // height 600 and width 1000 with contentWidth 1030 gives 0.6*1030 = 618; height
                // 1200 and width 1000 is capped to 0.92*1030 = 947.
                if (!"end".equals(config.getType()) && response.getMainPicHeight() > 0 && response.getMainPicWidth() > 0) {
                    float ratio = (float) response.getMainPicHeight() / response.getMainPicWidth();
                    if (ratio > 0.92f) {//高宽比上限为0.92
                        ratio = 0.92f;
                    }
                    expressHeight = (int) (ratio * contentWidth);
                }

                // Passes the main image URL, or else the first multi-picture URL, to FrescoUtils
                // with the computed width and height.
                if (!TextUtils.isEmpty(response.getImageUrl())) {
                    FrescoUtils.saveImageFromUrl(response.getImageUrl(), MainApplication.getContext(), contentWidth, expressHeight);
                } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                    FrescoUtils.saveImageFromUrl(response.getMultiPicUrls().get(0), MainApplication.getContext(), contentWidth, expressHeight);
                }
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Logger.logFormat("onError >>> %s", nativeErrorCode.toString());
            nativeResponses = null;
            if (listener != null) {
                // The ordinal and name of the error enum become the AdError2 code and message.
                listener.onError(config.getAdvertiser(), new AdError2(nativeErrorCode.ordinal(), nativeErrorCode.name()));
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger.log("视频缓存成功：");
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger.log("视频缓存失败：");
        }

        @Override
        public void onLpClosed() {
            Logger.log("落地页关闭回调：");
        }

        @Override
        public void onAdClick(NativeResponse nativeResponse) {
            Logger.log("onAdClick：");
            // Only video material is reported here; other clicks are only logged.
            if (nativeResponse != null && nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                AdResponseWrapper response = new AdResponseWrapper(BDExpressAd.this, config, nativeResponse);
                // Orientation is 1 when AdUtils judges the ad vertical, otherwise 0.
                response.setOrientation(AdUtils.isVerticalAd(response) ? 1 : 0);
                AdReporter.reportClickAndTotal(response);
            }
        }

        /**
         * Records the most recent exposed response.
         */
        private NativeResponse lastResponse;

        @Override
        public void onADExposed(NativeResponse response) {
            Logger.log("baiduonADExposed");
            lastResponse = response;
            // Each exposure is reported twice, first as an exposure and then as a total exposure.
            // Between the two reports, the response is added to AdManager memory.
            AdResponseWrapper adResponse = new AdResponseWrapper(BDExpressAd.this, config, response);
            adResponse.setOrientation(AdUtils.isVerticalAd(adResponse) ? 1 : 0);
            AdReporter.reportExposure(adResponse);
            AdManager.getInstance().addToMemory("广告曝光", config, response);
            AdReporter.reportTotalExposure(adResponse);
        }
    }
}
