/*
 * Requests Baidu native ads for one placement and passes each returned response, wrapped in an
 * AdResponseWrapper, to the shared listener. init builds the event listener and request parameters
 * that request then uses, and each request destroys the previous BaiduNative. Unlike BDExpressAd,
 * it computes no image size and ignores clicks. It also reports exposures with a wrapper built
 * from the ad alone.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class BDNativeAd extends BDAd  {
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
    private BDNativeAd.BaiduNativeListener nativeListener;
    
    /**
     * Latest loaded list; cleared to null on failure.
     */
    private List<NativeResponse> nativeResponses;

    public BDNativeAd(@NonNull Activity context, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(context, container, config);
    }

    @Override
    protected void init() {
        super.init();
        // Created here, so init must run before request, which hands the listener to BaiduNative.
        nativeListener = new BDNativeAd.BaiduNativeListener();
        // Extras such as sex, favourite book and page content fields are added only when the
        // config has a BaiduExtraFieldEntity.
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1);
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
        // Destroys the previous BaiduNative before replacing it, so each call starts from a fresh
        // requester.
        if (baiduNative != null) {
            baiduNative.destroy();
        }
        baiduNative = new BaiduNative(getActivity(), config.getPlacementId(), nativeListener);
        baiduNative.makeRequest(requestParams);
    }

    @Override
    protected void show() {
        super.show();
    }


    private class BaiduNativeListener implements BaiduNative.NativeADEventListener {


        /**
         * Video caching, landing-page close and click events are accepted with empty bodies.
         */
        @Override
        public void onVideoDownloadSuccess() {}

        @Override
        public void onVideoDownloadFailed() {}

        @Override
        public void onLpClosed() {}

        @Override
        public void onNativeLoad(List<NativeResponse> list) {
            Logger.logFormat("onFeedAdLoad >>> %d", list.size());
            nativeResponses = list;
            // An empty list produces no listener call, and no error either.
            if (listener != null && !list.isEmpty()) {
                List<AdResponseWrapper> ads = new ArrayList<>(2);
                for (NativeResponse nativeResponse : list) {
                    ads.add(new AdResponseWrapper(BDNativeAd.this, config, nativeResponse));
                }
                listener.onLoaded(ads);
            }
        }

        @Override
        public void onNativeFail(NativeErrorCode nativeErrorCode) {
            Logger.logFormat("onError >>> %s", nativeErrorCode.toString());
            nativeResponses = null;
            if (listener != null) {
                // Failure is reported with the advertiser from the config and the ordinal and name
                // of the error enum.
                listener.onError(config.getAdvertiser(), new AdError2(nativeErrorCode.ordinal(), nativeErrorCode.name()));
            }
        }

        @Override
        public void onAdClick(NativeResponse nativeResponse) {}

        @Override
        public void onADExposed(NativeResponse response) {
            Logger.log("baiduonADExposed");
            // The wrapper carries only this ad, not the config or the exposed response; the
            // response goes to AdManager memory instead.
            AdResponseWrapper adResponse = new AdResponseWrapper(BDNativeAd.this);
            AdReporter.reportExposure(adResponse);
            AdManager.getInstance().addToMemory("广告曝光", config, response);
        }
    }
}
