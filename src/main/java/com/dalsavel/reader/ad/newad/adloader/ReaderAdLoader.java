/*
 * Supplies ads for the reader's pages from a cache that an AdWorkFlow fills in the background.
 * loadAds builds the flow and its AdCacheManager once, then posts adRefreshTask so polling starts
 * after delayMillis. The reader first asks whether a usable ad exists (hasValidAd,
 * isAdViewAvailable) or how tall a mid-page ad would be (prepareMidAdView, getMidAdView), then
 * calls addReaderPagerAdView to take an ad out of the cache and attach its view. Whenever an ad is
 * consumed or the cache reports ready, polling is rescheduled 100 ms later, which keeps the cache
 * topped up. adController and adCache are created together in loadAds and cleared together in
 * onDestroy.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.km.util.device.DensityUtil;
import com.km.util.device.DeviceUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.newad.AdCacheManager;
import com.dalsavel.reader.ad.newad.AdFactory;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdCacheViewEntity;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.zhike.ApiFeedAd;
import com.dalsavel.reader.ad.newad.flow.AdWorkFlow;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerad.ViewStrategy;
import com.dalsavel.reader.util.Logger;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsImage;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

/**
 * 章节阅读业务层
 */
public class ReaderAdLoader extends BaseAdLoader {
    /**
     * Null until loadAds gets a non-empty ad list from the factory, and null again after
     * onDestroy; most public methods return null or false while it is null.
     */
    protected AdWorkFlow adController;

    /**
     * Holds the ads the flow has fetched. The query methods read its head entry with takeAd(false)
     * and drop rejected ads with removeAdByTag, while createAdCacheView takes an ad out with
     * pollAd for display.
     */
    private AdCacheManager adCache;

    /**
     * Starts a polling round when it runs. The null check makes a task that is still pending after
     * onDestroy do nothing.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            if (adController != null) {
                adController.startPolling();
            }
        }
    };

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this loader, so
     * adRefreshTask runs on that thread.
     */
    private Handler handler = new Handler();

    public int adPosition;

    /**
     * Delay before the first polling round that loadAds schedules; later reschedules use a fixed
     * 100 ms instead.
     */
    private long delayMillis;


    public ReaderAdLoader(Activity activity, ViewGroup container, List<AdDataConfig> adConfigs, long delayMillis, int adPosition) {
        super(activity, container, adConfigs);
        this.delayMillis = delayMillis;
        this.adPosition = adPosition;
    }

    @Override
    public void setLifecycleBound(boolean lifecycleBound) {
        super.setLifecycleBound(lifecycleBound);
    }

    @Override
    public void loadAd() {
        loadAds(activity, adConfigs, container);
    }

    /**
     * 创建广告控制器并延迟开始轮询
     */
    @Override
    protected void loadAds(Activity activity, List<AdDataConfig> adConfigs, ViewGroup container) {
        // The factory, cache and controller are created only on the first successful call. Later
        // calls skip straight to rescheduling. If the factory yields no ads, the method returns
        // before anything is scheduled.
        if (adController == null) {

            List<BaseAd> ads = AdFactory.createAds(activity, adConfigs, container);
            if (ads == null || ads.isEmpty()) {
                return;
            }
            // 缓存
            adCache = new AdCacheManager();
            // 控制器
            adController = new AdWorkFlow(getClass().getSimpleName(), ads, this, adCache);

        }
        if (handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }

        // Removing before posting leaves at most one pending task, so repeated calls restart the
        // countdown instead of stacking polls.
        handler.removeCallbacks(adRefreshTask);
        handler.postDelayed(adRefreshTask, delayMillis);

    }

    @Override
    public void onCacheReady(AdWorkFlow holder, List<AdResponseWrapper> readyAds) {
        // Each ready batch schedules another polling round 100 ms later, so the flow keeps running
        // while ads are being consumed.
        if (handler != null) {
            handler.removeCallbacks(adRefreshTask);
            handler.postDelayed(adRefreshTask, 100);
        }

    }

    /**
     * Needs no action when a flow finishes; polling resumes through the other reschedule points.
     */
    @Override
    public void onFlowFinished(AdWorkFlow holder, AdError2 error) {

    }


    /**
     * 将广告view添加到父布局上
     */
    public AdResponseWrapper addReaderPagerAdView(ViewGroup viewGroup, @Nullable RectF attr, ViewStrategy.ContentType contentType) {

        // Returns the wrapper of the ad that was shown, or null when there is no controller or the
        // ad is too tall for the given area.
        Logger.log("chapterinner", "ReaderAdLoader addReaderPagerAdView  ");

        if (adController != null) {
            // This takes the ad out of the cache, so an ad rejected below for its height is
            // consumed and not shown.
            AdCacheViewEntity adCacheViewEntity = createAdCacheView(viewGroup);

            FrameLayout mAdFrameLayout = adCacheViewEntity.getmAdFrameLayout();
            if (mAdFrameLayout != null && adCacheViewEntity.getAdResponseWrapper() != null) {

                // The width is fixed at the screen width minus 30 dp, for example 1080 - 90 = 990
                // px at density 3. The height limit (1 << 30) - 1 is the largest size a
                // MeasureSpec can carry, so the height is effectively unbounded and reflects the
                // ad's own content.
                int width = View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(MainApplication.getContext()) - DensityUtil.dp2px(MainApplication.getContext(), 30), View.MeasureSpec.EXACTLY);
                int height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                mAdFrameLayout.measure(width, height);

                // attr is the free area on the page. For an end-of-content ad, a measured height
                // of 0 or one taller than that area rejects the ad. For example, top 1200 and
                // bottom 1500 give 300 px, so an ad measuring 320 px returns null before the view
                // is attached and before polling is rescheduled. A mid-page ad is only logged, and
                // any other content type passes without checks.
                if (attr != null) {
                    int headHeight = (int) (attr.bottom - attr.top);
                    int measuredHeight = mAdFrameLayout.getMeasuredHeight();
                    switch (contentType) {
                        case READER_CONTENT_END_AD:
                            if (measuredHeight > headHeight || measuredHeight == 0) {
                                return null;
                            }
                            break;
                        case READER_CONTENT_MID_AD:
                            //页内广告处理
                            Logger.log("chapterinner", "ReaderAdLoader addReaderPagerAdView READER_CONTENT_MID_AD ");

                            break;
                    }

                }

                // Clears earlier children so the page container holds only this ad's frame.
                if (viewGroup.getChildCount() > 0) {
                    viewGroup.removeAllViews();
                }
                viewGroup.addView(mAdFrameLayout);

            }
            // Reached even when the cache was empty, so an empty result also triggers a refill 100
            // ms later.
            handler.removeCallbacks(adRefreshTask);
            handler.postDelayed(adRefreshTask, 100);
            return adCacheViewEntity.getAdResponseWrapper();
        }
        return null;
    }

    /**
     * 页内广告是否可用
     */
    public boolean isAdViewAvailable() {
        // Returns true only when a controller exists and hasValidAd accepts the next cached ad.
        // Otherwise, if the controller exists, it starts polling at once rather than through the
        // handler.
        Logger.log("chapterinner", "ReaderAdLoader isAdViewAvaliable  ");
        boolean available = false;
        if (adController != null) {
            if (hasValidAd()) {
                available = true;
            } else {
                adController.startPolling();
            }
        }
        return available;
    }

    /**
     * 获取页内广告,高度无效时重新轮询
     */
    public AdCacheViewEntity getMidAdView() {
        // Returns the entity only when prepareMidAdView produced a positive height. A missing or
        // zero height starts polling and returns null. Ads rejected by prepareMidAdView have
        // already been removed from the cache.
        Logger.log("chapterinner", "ReaderAdLoader isAdViewAvaliable  ");

        if (adController != null) {
            AdCacheViewEntity midAdView = prepareMidAdView();
            if (midAdView.getmMidAdHeight() > 0) {
                return midAdView;
            } else {
                adController.startPolling();
            }
        }
        return null;
    }

    /**
     * Checks the next cached ad without consuming it through pollAd. Video ads on one device build
     * are dropped first: the build is identified when manufacturer, model, OS version and
     * Build.DEVICE all match. After a drop the check repeats through isAdViewAvailable, which
     * calls back into this method until an ad passes or the cache is empty. An empty or missing
     * cache gives false.
     */
    public boolean hasValidAd() {
        if (adCache == null) {
            return false;
        }
        if (adCache.hasAds()) {
            AdResponseWrapper adResponseWrapper = adCache.takeAd(false);
            Object adObject = adResponseWrapper.getAdObject();
            if (adObject instanceof NativeUnifiedADData) {
                if (((NativeUnifiedADData) adObject).getAdPatternType() == 2 && "Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                    //华为p7视频类型广告过滤
                    adCache.removeAdByTag(adObject);
                    return isAdViewAvailable();
                }
            } else if (adObject instanceof NativeResponse) {
                if (((NativeResponse) adObject).getMaterialType() == NativeResponse.MaterialType.VIDEO && "Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                    //华为p7百度视频类型广告过滤
                    adCache.removeAdByTag(adObject);
                    return isAdViewAvailable();
                }
            } else if (adObject instanceof TTFeedAd) {
                if (((TTFeedAd) adObject).getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO && "Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                    //穿山甲视频类型过滤
                    adCache.removeAdByTag(adObject);
                    return isAdViewAvailable();
                }
            }

            // Only configs with advertiser "2" and style "3" need a measured height. For them, a
            // NativeExpressADView counts as valid only if it measures taller than 0 at the same
            // width spec used for display. An object of any other type is removed from the cache
            // and false is returned. A NativeExpressADView that measures 0 stays cached, but false
            // is still returned. Ads under every other config are accepted as they are.
            if ("2".equals(adResponseWrapper.getAd().getConfig().getAdvertiser()) && "3".equals(adResponseWrapper.getAd().getConfig().getAdvStyle())) {
                //页内广告展示需要进行高度计算
                int width = View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(MainApplication.getContext()) - DensityUtil.dp2px(MainApplication.getContext(), 30), View.MeasureSpec.EXACTLY);
                int height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);


                if (adObject instanceof KsNativeAd) {

                }
                if (adObject instanceof NativeExpressADView) {
                    NativeExpressADView mGdtNativeExpressADView = (NativeExpressADView) adObject;
                    mGdtNativeExpressADView.measure(width, height);
                    if (mGdtNativeExpressADView.getMeasuredHeight() > 0) {
                        return true;
                    }

                } else {
                    adCache.removeAdByTag(adObject);
                }

                return false;
            } else {
                return true;
            }


        }
        return false;
    }

    /**
     * 给出中部展示广告的高度,并且告知参数是否需要显示
     */
    public AdCacheViewEntity prepareMidAdView() {
        // Works out the height a mid-page ad would need without consuming it. The usable width is
        // the screen width minus two dp_20 margins, and heights are capped at 9/16 of it. For
        // example, 1080 - 2 × 60 = 960 px gives a cap of 540 px. A new entity is always returned,
        // and its height is set only when the ad type is recognised and its size is usable.
        Logger.log("chapterinner", "ReaderAdLoopPloy canGetMidAdView  ");


        AdCacheViewEntity adCacheViewEntity = new AdCacheViewEntity();

        // With no cache or no ads, the returned entity carries no config and no height.
        if (adCache == null || !adCache.hasAds()) {
            return adCacheViewEntity;
        }
        int availableWidth = DensityUtil.getScreenWidth(MainApplication.getContext()) - MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_20) * 2;

        int MAX_BANNER_HEIGHT = (int) (((availableWidth / 16.0 * 9)));

        if (adCache.hasAds()) {

            // The config is copied to the entity before the type checks, so even an entity with no
            // height still names its config.
            AdResponseWrapper adResponseWrapper = adCache.takeAd(false);

            BaseAd mAd = adResponseWrapper.getAd();

            Object adObject = adResponseWrapper.getAdObject();

            adCacheViewEntity.setmAdDataConfig(mAd.getConfig());

            Logger.log("chapterinner", "ReaderAdLoopPloy canGetMidAdView for ");

            if (adObject instanceof TTFeedAd) {
                TTFeedAd feedAd = (TTFeedAd) adObject;
                // A TTFeedAd video gets the fixed dp_189 height. On the filtered device build it
                // is dropped instead, and the method recurses to the next cached ad. The recursion
                // ends when an ad is kept or the cache empties.
                if (feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                    //穿山甲视频展示
                    if ("Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                        //华为p7穿山甲视频类型广告过滤
                        adCache.removeAdByTag(adObject);
                        return prepareMidAdView();
                    } else {
                        adCacheViewEntity.setmMidAdHeight(MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_189));
                    }

                } else {

                    // The image height is scaled to the usable width and then capped. For example,
                    // a 600×400 image at 960 px gives 640, which is capped to 540. A result
                    // truncated to 0 drops the ad and recurses. A missing image list or a zero
                    // dimension leaves the ad cached with no height.
                    List<TTImage> imageList = feedAd.getImageList();
                    if (imageList != null && imageList.size() > 0) {
                        TTImage imageBean = imageList.get(0);
                        if (imageBean.getHeight() > 0 && imageBean.getWidth() > 0) {
                            int result = (int) (imageBean.getHeight() * 1.0f / (imageBean.getWidth() * 1.0f) * (availableWidth));  //px
                            int finalHeight = result > MAX_BANNER_HEIGHT ? MAX_BANNER_HEIGHT : result;

                            if (finalHeight > 0) {
                                adCacheViewEntity.setmMidAdHeight(finalHeight);
                            } else {
                                adCache.removeAdByTag(adObject);
                                return prepareMidAdView();

                            }
                        }
                    }


                }


            } else if (adObject instanceof NativeExpressADView) {
                // The ad is measured with the same specs as addReaderPagerAdView. A zero height
                // removes the ad but does not recurse, so the entity comes back without a height.
                int width = View.MeasureSpec.makeMeasureSpec(DensityUtil.getScreenWidth(MainApplication.getContext()) - DensityUtil.dp2px(MainApplication.getContext(), 30), View.MeasureSpec.EXACTLY);
                int height = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                NativeExpressADView mGdtNativeExpressADView = (NativeExpressADView) adObject;
                mGdtNativeExpressADView.measure(width, height);

                int measuredHeight = mGdtNativeExpressADView.getMeasuredHeight();
                if (measuredHeight > 0) {
                    adCacheViewEntity.setmMidAdHeight(measuredHeight);
                } else {
                    adCache.removeAdByTag(adObject);
                }
            } else if (adObject instanceof NativeUnifiedADData) {
                //GDT样式
                NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) adObject;
                // Pattern type 2 is handled like the video branches: the filtered device build
                // drops the ad and recurses, and any other device gets dp_189. Otherwise the
                // picture size is scaled and capped, and a zero result removes the ad without
                // recursing.
                if (nativeUnifiedADData.getAdPatternType() == 2) {
                    if ("Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                        //华为p7视频类型广告过滤
                        adCache.removeAdByTag(adObject);
                        return prepareMidAdView();
                    } else {
                        adCacheViewEntity.setmMidAdHeight(MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_189));
                    }
                } else {
                    if (nativeUnifiedADData.getPictureHeight() > 0 && nativeUnifiedADData.getPictureWidth() > 0) {
                        int result = (int) (nativeUnifiedADData.getPictureHeight() * 1.0f / (nativeUnifiedADData.getPictureWidth() * 1.0f) * (availableWidth));  //px
                        int finalHeight = result > MAX_BANNER_HEIGHT ? MAX_BANNER_HEIGHT : result;
                        if (finalHeight > 0) {
                            adCacheViewEntity.setmMidAdHeight(finalHeight);
                        } else {
                            adCache.removeAdByTag(adObject);
                        }
                    }
                }

            } else if (adObject instanceof NativeResponse) {
                //百度
                NativeResponse nativeResponse = (NativeResponse) adObject;
                // A video response gets the fixed dp_189 height, or is dropped and recursed past
                // on the filtered device build. The main picture is scaled like the other images,
                // and a non-positive height removes the ad without recursing.
                int videoHeight = MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_189);
                if (nativeResponse.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    if ("Huawei".equals(DeviceUtils.getManufacturer()) && "HUAWEI P7-L09".equals(DeviceUtils.getModel()) && "5.1.1".equals(DeviceUtils.getOsVersion()) && "hwp7".equalsIgnoreCase(android.os.Build.DEVICE)) {
                        //华为p7百度视频类型广告过滤
                        adCache.removeAdByTag(adObject);
                        return prepareMidAdView();
                    } else {
                        adCacheViewEntity.setmMidAdHeight(videoHeight);
                    }
                } else {
                    if (nativeResponse.getMainPicHeight() > 0 && nativeResponse.getMainPicWidth() > 0) {
                        int result = (int) (nativeResponse.getMainPicHeight() * 1.0f / (nativeResponse.getMainPicWidth() * 1.0f) * (availableWidth));  //px
                        int finalHeight = result > MAX_BANNER_HEIGHT ? MAX_BANNER_HEIGHT : result;
                        if (finalHeight <= 0) {
                            adCache.removeAdByTag(adObject);
                        } else {
                            adCacheViewEntity.setmMidAdHeight(finalHeight);

                        }

                    }

                }


            } else if (adObject instanceof ApiFeedAd) {
                //自有广告模板
                ApiFeedAd apiFeedAd = (ApiFeedAd) adObject;
                // Reads the first image entry without checking the list, so this path expects at
                // least one image. The scaled height is capped at the same maximum.
                List<ApiFeedAd.ImageInfo> image_list = apiFeedAd.getImage_list();
                int imageHeight = (int) (image_list.get(0).getHeight() / image_list.get(0).getWidth() * availableWidth);  //px
                int page_height = imageHeight > MAX_BANNER_HEIGHT ? MAX_BANNER_HEIGHT : imageHeight;
                adCacheViewEntity.setmMidAdHeight(page_height);

            } else if (adObject instanceof KsNativeAd) {
                //KS样式
                KsNativeAd ksNativeAd = (KsNativeAd) adObject;
                // Material type 1 gets the fixed dp_189 height. Other types scale the first image
                // the same way as TTFeedAd, including the drop-and-recurse when the result is not
                // positive.
                if (ksNativeAd.getMaterialType() == 1) {
                    adCacheViewEntity.setmMidAdHeight(MainApplication.getContext().getResources().getDimensionPixelSize(R.dimen.dp_189));

                } else {
                    List<KsImage> ksImageList = ksNativeAd.getImageList();
                    if (ksImageList != null && ksImageList.size() > 0) {
                        KsImage imageBean = ksImageList.get(0);
                        if (imageBean.getHeight() > 0 && imageBean.getWidth() > 0) {

                            int result = (int) (imageBean.getHeight() * 1.0f / (imageBean.getWidth() * 1.0f) * (availableWidth));  //px
                            int finalHeight = result > MAX_BANNER_HEIGHT ? MAX_BANNER_HEIGHT : result;
                            if (finalHeight > 0) {
                                adCacheViewEntity.setmMidAdHeight(finalHeight);
                            } else {
                                adCache.removeAdByTag(adObject);
                                return prepareMidAdView();
                            }
                        }
                    }
                }
            }
            return adCacheViewEntity;

        }
        return adCacheViewEntity;
    }

    /**
     * 阅读器从缓存池拿缓存
     */
    public AdCacheViewEntity createAdCacheView(ViewGroup viewGroup) {
        // Returns an empty entity when there is no cache or no cached ad. Otherwise the polled
        // ad's container is set to the target group before the controller's view builder creates
        // its view, and the wrapper is attached so callers can report which ad was shown. Relies
        // on adController being non-null whenever adCache is, since loadAds creates both together.
        if (adCache == null) {
            return new AdCacheViewEntity();
        }
        AdResponseWrapper adResponseWrapper = adCache.pollAd();
        if (adResponseWrapper != null) {
            BaseAd mAd = adResponseWrapper.getAd();
            mAd.setContainer(viewGroup);
            AdCacheViewEntity mAdCacheViewEntity = adController.getViewBuilder().getAdCacheView(mAd, adResponseWrapper);
            mAdCacheViewEntity.setAdResponseWrapper(adResponseWrapper);
            return mAdCacheViewEntity;
        }
        return new AdCacheViewEntity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the cache cleared first, hasValidAd, prepareMidAdView and createAdCacheView report
        // no ads from here on.
        adCache = null;
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
    }

}
