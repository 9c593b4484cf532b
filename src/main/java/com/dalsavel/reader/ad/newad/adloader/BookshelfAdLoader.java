/*
 * Loads one ad for the bookshelf and hands its data to the listener instead of showing it in the
 * container. loadAds skips EventBus registration and the refresh timer: it builds a new AdWorkFlow
 * and polls once. When the flow reports cached ads, onCacheReady takes the first, turns its SDK
 * object into an AdViewEntity through buildViewEntity, and attaches the config's source and the
 * wrapper. The static bindAdView is the counterpart that attaches an ad's SDK object to views for
 * click and impression handling, choosing the binding by the object's runtime type. Lifecycle
 * registration still comes from the inherited loadAd.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdFactory;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;
import com.kwad.sdk.export.i.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

public class BookshelfAdLoader extends BaseAdLoader {
    private AdResponseWrapper currentAd;
    private AdDataConfig currentConfig;

    public BookshelfAdLoader(Activity activity, ViewGroup container, List<AdDataConfig> adConfigs) {
        super(activity, container, adConfigs);
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    /**
     * 加载广告
     */
    @Override
    protected void loadAds(Activity activity, List<AdDataConfig> adConfigs, ViewGroup container) {
        List<BaseAd> ads = AdFactory.createAds(activity, adConfigs, container);
        if (ads != null && !ads.isEmpty()) {
            // A fresh flow is created on every call and polled once; no timer is started, so a new
            // ad arrives only when loadAds runs again.
            rotator = new AdWorkFlow(getClass().getSimpleName(), ads, this, null);
            rotator.startPolling();
        }
    }

    public static void bindAdView(final ViewGroup container, final ViewGroup clickContainer,
                                  final AdResponseWrapper ad) {
        final Object object = ad.getAdObject();
        if (object instanceof TTFeedAd) {
            // Only the TTFeedAd branch reports the show and records it in AdManager's memory here.
            AdReporter.bindTtFeedAd((TTFeedAd) object, container, container, ad);
            AdReporter.reportShow(ad);
            AdManager.getInstance().addToMemory("广告展示",ad.getConfig(),object);
        } else if (object instanceof NativeResponse) {
            AdReporter.bindBaiduAd(ad, container, null);
        } else if (object instanceof NativeUnifiedADData
                && container instanceof NativeAdContainer
                && clickContainer != null) {
            // This binding needs the container to be a NativeAdContainer and a non-null click
            // target; if either is missing, nothing is bound.
            AdReporter.bindGdtAd(container.getContext(), (NativeUnifiedADData) object,
                    (NativeAdContainer) container, clickContainer, ad);
        } else if (object instanceof KsNativeAd) {
            // The KsNativeAd binding takes a list of click views, so the single click container is
            // wrapped in one.
            List<View> clickContainers = new ArrayList<>();
            clickContainers.add(clickContainer);
            AdReporter.bindKsAd(container.getContext(), (KsNativeAd) object,
                    container, clickContainers, ad);
        }
    }

    @Override
    public void onCacheReady(AdWorkFlow workFlow, List<AdResponseWrapper> cacheAds) {
            // Only the first cached ad is used; when no listener is set, the result is dropped and
            // currentAd keeps its old value.
            if (listener != null && cacheAds != null && cacheAds.size() > 0) {
                currentAd = cacheAds.get(0);
                currentConfig = cacheAds.get(0).getConfig();
                // Unlike the base class, the flow's showAd is not called; rendering is left to the
                // listener.
                AdViewEntity adViewEntity = buildViewEntity(cacheAds.get(0), currentConfig.getAdvertiser());
                adViewEntity.setSource_from(currentConfig.getSource_from());
                adViewEntity.setAdResponseWrapper(cacheAds.get(0));
                listener.onAdLoaded(adViewEntity);
            }
    }

    @Override
    public void onFlowFinished(AdWorkFlow workFlow, AdError2 e) {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * Copies image, title, description and advertiser from whichever SDK object the wrapper holds;
     * an unrecognised type yields an entity with no fields set.
     */
    private AdViewEntity buildViewEntity(AdResponseWrapper ad, String advertiser) {
        Object object = ad.getAdObject();
        AdViewEntity adViewEntity = new AdViewEntity();
        if (object instanceof TTFeedAd) {
            TTFeedAd feedAd = (TTFeedAd) object;
            // When the ad carries images, the first one becomes the cover.
            if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                adViewEntity.setImageUrl1(feedAd.getImageList().get(0).getImageUrl());
            }
            adViewEntity.setTitle(feedAd.getTitle());
            adViewEntity.setDescription(feedAd.getDescription());
            adViewEntity.setAdvertiser(advertiser);
        } else if (object instanceof NativeResponse) {
            NativeResponse bdAd = (NativeResponse) object;
            // The single image URL is preferred, and the first of the multi-picture URLs is used
            // only when it is empty.
            if(!TextUtils.isEmpty(bdAd.getImageUrl())){
                adViewEntity.setImageUrl1(bdAd.getImageUrl());
            }else if(bdAd.getMultiPicUrls()!=null && bdAd.getMultiPicUrls().size()>0){
                adViewEntity.setImageUrl1(bdAd.getMultiPicUrls().get(0));
            }
            adViewEntity.setTitle(bdAd.getTitle());
            adViewEntity.setDescription(bdAd.getDesc());
            adViewEntity.setAdvertiser(advertiser);
        } else if (object instanceof KsNativeAd) {
            KsNativeAd ksAd = (KsNativeAd) object;
            adViewEntity.setImageUrl1(ksAd.getImageList().get(0).getImageUrl());
            // The ad source is used as the title, and the app name replaces it only when the
            // source is empty.
            if(TextUtils.isEmpty(ksAd.getAdSource())){
                adViewEntity.setTitle(ksAd.getAppName());
            }else {
                adViewEntity.setTitle(ksAd.getAdSource());
            }
            adViewEntity.setDescription(ksAd.getAdDescription());
            adViewEntity.setAdvertiser(advertiser);
        } else if (object instanceof NativeUnifiedADData) {
            NativeUnifiedADData gdtAd = (NativeUnifiedADData) object;
            adViewEntity.setImageUrl1(gdtAd.getImgUrl());
            adViewEntity.setTitle(gdtAd.getTitle());
            adViewEntity.setDescription(gdtAd.getDesc());
            adViewEntity.setAdvertiser(advertiser);
        }
        return adViewEntity;
    }

    /**
     * The inherited listener field and setListener use BaseAdLoader.AdLoaderListener, so this
     * nested interface of the same shape is not the one passed to setListener.
     */
    public interface AdLoaderListener {
        void onAdLoaded(AdViewEntity adViewEntity);

        void onAdFailed();
    }
}
