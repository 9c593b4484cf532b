/*
 * Turns a loaded ad, given as a BaseAd and its AdResponseWrapper, into an AdCacheViewEntity
 * holding the view that shows it. getAdCacheView chooses native-style or express-style building
 * from the config's advStyle and advType strings. Each builder then picks a view class from the
 * SDK object's runtime type, its image mode, pattern or material type, and the page type. Views
 * are kept in a map and reused for the same class and page type, except on book_detail pages. Each
 * chosen view is refilled through updateViewData and sized to full width with wrapped height.
 */
package com.dalsavel.reader.ad.newad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalsavel.reader.ad.newad.entity.AdCacheViewEntity;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.zhike.ApiFeedAd;
import com.dalsavel.reader.ad.newad.ui.baidu.BDExpressAdGroupImageView;
import com.dalsavel.reader.ad.newad.ui.baidu.BDExpressAdLargeView;
import com.dalsavel.reader.ad.newad.ui.baidu.BDExpressAdVideoView;
import com.dalsavel.reader.ad.newad.ui.baidu.BDNativeAdView;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdView;
import com.dalsavel.reader.ad.newad.ui.base.NativeAdView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTExpressAdView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTNativeUnifiedAdView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTNativeUnifiedGroupImageView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTNativeUnifiedLargeAdView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTNativeUnifiedLargeVideoView;
import com.dalsavel.reader.ad.newad.ui.gdt.GDTNativeUnifiedVerticalVideoView;
import com.dalsavel.reader.ad.newad.ui.kuaishou.KSExpressAdGroupImageView;
import com.dalsavel.reader.ad.newad.ui.kuaishou.KSExpressAdLargeVideoView;
import com.dalsavel.reader.ad.newad.ui.kuaishou.KSExpressAdLargeView;
import com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdGroupImageView;
import com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdLargeVideoView;
import com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdLargeView;
import com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdSmallView;
import com.dalsavel.reader.ad.newad.ui.toutiao.TTNativeAdView;
import com.dalsavel.reader.ad.newad.ui.zhike.ZKExpressAdView;
import com.dalsavel.reader.util.Logger;
import com.kwad.sdk.export.i.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;

/**
 * Each instance owns its own view cache, so reuse happens only among calls on the same builder,
 * and nothing here evicts entries.
 */
public class AdViewBuilder {

    /**
     * 缓存广告 View，按 View 类名 + 类型复用，book_detail 类型不复用
     */
    private HashMap<String, FrameLayout> viewCache = new HashMap<>();

    /**
     * 必须保证 resp 不为 null
     */
    public AdCacheViewEntity getAdCacheView(BaseAd ad, AdResponseWrapper resp) {
        // Style "1" always builds a native view; style "3" uses native only for advType "26";
        // style "6" uses native for advType "20" and decides by image count for "23"; everything
        // else builds an express view. An entity is always returned, though its view may be null.
        AdCacheViewEntity entity = null;
        AdDataConfig config = ad.getConfig();
        if ("1".equals(config.getAdvStyle())) {
            entity = createNativeView(ad, resp);
        } else if ("3".equals(config.getAdvStyle())) {
            if ("26".equals(config.getAdvType())) {
                entity = createNativeView(ad, resp);
            } else {
                entity = createExpressView(ad, resp);
            }
        } else if ("6".equals(config.getAdvStyle())) {
            if ("20".equals(config.getAdvType())) {
                entity = createNativeView(ad, resp);
            } else if ("23".equals(config.getAdvType())) {
                // Here the ad object must be a NativeUnifiedADData, or the cast throws
                // ClassCastException. Example: an image list of 1 or 2 gives a native view, while
                // 3 or more images, or a null list, gives an express view.
                NativeUnifiedADData unifiedAdData = (NativeUnifiedADData) resp.getAdObject();
                if (unifiedAdData.getImgList() != null && unifiedAdData.getImgList().size() < 3) {
                    entity = createNativeView(ad, resp);
                } else {
                    entity = createExpressView(ad, resp);
                }
            } else {
                entity = createExpressView(ad, resp);
            }
        } else {
            entity = createExpressView(ad, resp);
        }

        return entity;
    }

    /**
     * 构造信息流的View
     */
    private AdCacheViewEntity createNativeView(BaseAd ad, AdResponseWrapper resp) {
        // Only TTNativeAd, NativeResponse and NativeUnifiedADData produce a view here. Any other
        // type returns an entity with a null view, as createExpressView does for unmatched ads.
        Activity activity = ad.getActivity();
        // The activity is the context for new views, and activity and container are passed to
        // every view update.
        ViewGroup container = ad.getContainer();
        AdDataConfig config = ad.getConfig();
        // The page type is both part of the cache key and the switch that turns off reuse for
        // book_detail.
        String type = ad.getConfig().getType();

        // The config is attached first, so even an entity without a view carries it.
        AdCacheViewEntity entity = new AdCacheViewEntity();
        entity.setmAdDataConfig(config);

        Object object = resp.getAdObject();

        NativeAdView dspNativeAdView = null;

        if (object instanceof TTNativeAd) {
            // Reuses the view cached for this class and page type unless on a book_detail page;
            // otherwise a new view is made and stored under the same key, replacing any earlier
            // entry. Unlike cacheView, this stores even when the type is empty or null.
            if (isNotDetailPage(type) && viewCache.get(TTNativeAdView.class.getSimpleName() + type) != null) {
                dspNativeAdView = (NativeAdView) viewCache.get(TTNativeAdView.class.getSimpleName() + type);
            } else {
                dspNativeAdView = new TTNativeAdView(activity, null, 0, ad.getConfig());
                viewCache.put(TTNativeAdView.class.getSimpleName() + type, dspNativeAdView);
            }
            // A reused view is refilled with the new response, so it shows the latest ad.
            dspNativeAdView.updateViewData(activity, container, config, resp);
        } else if (object instanceof NativeResponse) {
            if (isNotDetailPage(type) && viewCache.get(BDNativeAdView.class.getSimpleName() + type) != null) {
                dspNativeAdView = (NativeAdView) viewCache.get(BDNativeAdView.class.getSimpleName() + type);
            } else {
                dspNativeAdView = new BDNativeAdView(activity, null, 0, ad.getConfig());
                viewCache.put(BDNativeAdView.class.getSimpleName() + type, dspNativeAdView);
            }
            dspNativeAdView.updateViewData(activity, container, config, resp);
        } else if (object instanceof KsNativeAd) { // 不支持

        } else if (object instanceof NativeUnifiedADData) {
            if (isNotDetailPage(type) && viewCache.get(GDTNativeUnifiedAdView.class.getSimpleName() + type) != null) {
                dspNativeAdView = (NativeAdView) viewCache.get(GDTNativeUnifiedAdView.class.getSimpleName() + type);
            } else {
                // This view is built without the config, which reaches it only through
                // updateViewData.
                dspNativeAdView = new GDTNativeUnifiedAdView(activity, null, 0);
                viewCache.put(GDTNativeUnifiedAdView.class.getSimpleName() + type, dspNativeAdView);
            }
            dspNativeAdView.updateViewData(activity, container, config, resp);
        }

        // Unmatched types return the entity with no view, so callers must check for it.
        if (dspNativeAdView == null) {
            return entity;
        }

        // Any existing params object, possibly a parent-specific subclass, is modified in place so
        // its type is kept; plain params are made only when none exist.
        ViewGroup.LayoutParams layoutParams = dspNativeAdView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        dspNativeAdView.setLayoutParams(layoutParams);

        // Unlike createExpressView, this does not detach a reused view from a previous parent.
        entity.setmAdFrameLayout(dspNativeAdView);

        return entity;
    }

    /**
     * @param resp 广告数据
     */
    private AdCacheViewEntity createExpressView(BaseAd ad, AdResponseWrapper resp) {
        // Each branch tries the cache for its view class and page type, creates and caches a view
        // on a miss, then refills it. An object or mode that matches no branch leaves the entity
        // with a null view.
        Activity activity = ad.getActivity();
        ViewGroup container = ad.getContainer();
        String type = ad.getConfig().getType();
        AdDataConfig config = ad.getConfig();

        ExpressAdView dspNativeAdView = null;

        AdCacheViewEntity entity = new AdCacheViewEntity();
        entity.setmAdDataConfig(config);
        Object object = resp.getAdObject();

        // Checks run in order: video, then large image or one of the end, end_page, middle_page
        // and inner page types, then group image, then small image. So on an inner page a
        // small-image ad still gets the large view, while a video ad keeps the video view; any
        // other image mode yields no view.
        if (object instanceof TTFeedAd) {
            TTFeedAd adData = (TTFeedAd) object;
            if(adData.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                /** 大视频广告 **/
                resp.setVideo(true);
                TTExpressAdLargeVideoView ttExpressAdLargeVideoView = (TTExpressAdLargeVideoView)
                        getCachedView(TTExpressAdLargeVideoView.class, type);
                if (ttExpressAdLargeVideoView == null) {
                    ttExpressAdLargeVideoView = new TTExpressAdLargeVideoView(activity);
                    cacheView(TTExpressAdLargeVideoView.class, type, ttExpressAdLargeVideoView);
                }

                dspNativeAdView = ttExpressAdLargeVideoView;
                // updateViewData binds container, config and wrapper; the same call follows every
                // cache lookup below.
                dspNativeAdView.updateViewData(container, config, resp);
            } else if(adData.getImageMode() == TTAdConstant.IMAGE_MODE_LARGE_IMG ||
                    "end".equals(config.getType()) ||
                    "end_page".equals(config.getType()) ||
                    "middle_page".equals(config.getType()) ||
                    "inner".equals(config.getType())) {  /** 大图片广告 **/
                TTExpressAdLargeView ttExpressAdLargeView = (TTExpressAdLargeView)
                        getCachedView(TTExpressAdLargeView.class, type);
                if (ttExpressAdLargeView == null) {
                    ttExpressAdLargeView = new TTExpressAdLargeView(activity);
                    cacheView(TTExpressAdLargeView.class, type, ttExpressAdLargeView);
                }

                dspNativeAdView = ttExpressAdLargeView;
                dspNativeAdView.updateViewData(container, config, resp);
            } else if (adData.getImageMode() == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
                /** 多图广告 **/
                TTExpressAdGroupImageView ttAdViewGroupPicW = (TTExpressAdGroupImageView)
                        getCachedView(TTExpressAdGroupImageView.class, type);
                if (ttAdViewGroupPicW == null) {
                    ttAdViewGroupPicW = new TTExpressAdGroupImageView(activity);
                    cacheView(TTExpressAdGroupImageView.class, type, ttAdViewGroupPicW);
                }

                dspNativeAdView = ttAdViewGroupPicW;
                dspNativeAdView.updateViewData(container, config, resp);
            } else if (adData.getImageMode() == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
                /** 小图广告 **/
                TTExpressAdSmallView ttCompliantAdViewPicW = (TTExpressAdSmallView)
                        getCachedView(TTExpressAdSmallView.class, type);
                if (ttCompliantAdViewPicW == null) {
                    ttCompliantAdViewPicW = new TTExpressAdSmallView(activity);
                    cacheView(TTExpressAdSmallView.class, type, ttCompliantAdViewPicW);
                }

                dspNativeAdView = ttCompliantAdViewPicW;
                dspNativeAdView.updateViewData(container, config, resp);
            }
        } else if (object instanceof NativeExpressADView) {
            // Every NativeExpressADView uses this one view class, whatever its content.
            GDTExpressAdView gdtExpressAdView = (GDTExpressAdView)
                    getCachedView(GDTExpressAdView.class, type);
            if (gdtExpressAdView == null) {
                gdtExpressAdView = new GDTExpressAdView(activity);
                cacheView(GDTExpressAdView.class, type, gdtExpressAdView);
            }

            dspNativeAdView = gdtExpressAdView;
            dspNativeAdView.updateViewData(container, config, resp);
        } else if (object instanceof NativeUnifiedADData) {
            NativeUnifiedADData adData = (NativeUnifiedADData) object;
            // Example: a 1280 by 720 video has width >= height, so it gets the landscape view and
            // orientation 0; 720 by 1280 gets the vertical view and orientation 1; square pictures
            // count as landscape.
            if (adData.getAdPatternType() == 2) { //视频广告
                resp.setVideo(true);
                if (adData.getPictureWidth() >= adData.getPictureHeight()) {
                    GDTNativeUnifiedLargeVideoView videoView = (GDTNativeUnifiedLargeVideoView) getCachedView
                            (GDTNativeUnifiedLargeVideoView.class, type);
                    if (videoView == null) {
                        videoView = new GDTNativeUnifiedLargeVideoView(activity);
                        cacheView(GDTNativeUnifiedLargeVideoView.class, type, videoView);
                    }

                    dspNativeAdView = videoView;
                    resp.setOrientation(0); //视频横版
                    videoView.updateViewData(container, config, resp);
                } else {
                    resp.setOrientation(1); //视频竖版
                    GDTNativeUnifiedVerticalVideoView verticalVideoView = (GDTNativeUnifiedVerticalVideoView)
                            getCachedView(GDTNativeUnifiedVerticalVideoView.class, type);
                    if (verticalVideoView == null) {
                        verticalVideoView = new GDTNativeUnifiedVerticalVideoView(activity);
                        cacheView(GDTNativeUnifiedVerticalVideoView.class, type, verticalVideoView);
                    }

                    dspNativeAdView = verticalVideoView;
                    verticalVideoView.updateViewData(container, config, resp);
                }
            } else if (adData.getAdPatternType() == 4 ||
                    "end".equals(config.getType()) ||
                    "end_page".equals(config.getType()) ||
                    "middle_page".equals(config.getType()) ||
                    "inner".equals(config.getType())) {
                // Pattern type 4 or any of the four page types gives the large view; pattern type
                // 3 gives the group-image view only on other pages; any other pattern type yields
                // no view.
                GDTNativeUnifiedLargeAdView largeAdView = (GDTNativeUnifiedLargeAdView)
                        getCachedView(GDTNativeUnifiedLargeAdView.class, type);
                if (largeAdView == null) {
                    largeAdView = new GDTNativeUnifiedLargeAdView(activity);
                    cacheView(GDTNativeUnifiedLargeAdView.class, type, largeAdView);
                }

                dspNativeAdView = largeAdView;
                largeAdView.updateViewData(container, config, resp);
            } else if (adData.getAdPatternType() == 3) {
                GDTNativeUnifiedGroupImageView imageView = (GDTNativeUnifiedGroupImageView)
                        getCachedView(GDTNativeUnifiedGroupImageView.class, type);
                if (imageView == null) {
                    imageView = new GDTNativeUnifiedGroupImageView(activity);
                    cacheView(GDTNativeUnifiedGroupImageView.class, type, imageView);
                }

                dspNativeAdView = imageView;
                imageView.updateViewData(container, config, resp);
            }
        } else if (object instanceof NativeResponse) {
            NativeResponse adData = (NativeResponse) object;
            Logger.log("baidu", adData.getMaterialType());
            // Video ads get a view only when the main picture is at least as wide as tall, so a
            // taller video leaves the view null, and no orientation is set here. Non-video ads use
            // the large view for the four page types or advType "12", and the group-image view for
            // advType "13"; other cases yield no view.
            if (adData.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                resp.setVideo(true);
                if (adData.getMainPicWidth() >= adData.getMainPicHeight()) {
                    BDExpressAdVideoView videoView = (BDExpressAdVideoView) getCachedView(BDExpressAdVideoView
                            .class, type);
                    if (videoView == null) {
                        videoView = new BDExpressAdVideoView(activity);
                        cacheView(BDExpressAdVideoView.class, type, videoView);
                    }

                    dspNativeAdView = videoView;
                    videoView.updateViewData(container, config, resp);
                }
            } else if ("end".equals(config.getType()) ||
                    "end_page".equals(config.getType()) ||
                    "middle_page".equals(config.getType()) ||
                    "12".equals(config.getAdvType()) ||
                    "inner".equals(config.getType())) {
                BDExpressAdLargeView largeAdView = (BDExpressAdLargeView) getCachedView(BDExpressAdLargeView
                        .class, type);
                if (largeAdView == null) {
                    largeAdView = new BDExpressAdLargeView(activity);
                    cacheView(BDExpressAdLargeView.class, type, largeAdView);
                }

                dspNativeAdView = largeAdView;
                largeAdView.updateViewData(container, config, resp);
            } else if ("13".equals(config.getAdvType())) {
                BDExpressAdGroupImageView imageView = (BDExpressAdGroupImageView) getCachedView
                        (BDExpressAdGroupImageView.class, type);
                if (imageView == null) {
                    imageView = new BDExpressAdGroupImageView(activity);
                    cacheView(BDExpressAdGroupImageView.class, type, imageView);
                }

                dspNativeAdView = imageView;
                imageView.updateViewData(container, config, resp);
            }
        } else if (object instanceof ApiFeedAd) {
            // ApiFeedAd always maps to this one view class, with no check of its content.
            ApiFeedAd apiAdData = (ApiFeedAd) object;
            ZKExpressAdView zkAdView = (ZKExpressAdView)
                    getCachedView(ZKExpressAdView.class, type);
            if (zkAdView == null) {
                zkAdView = new ZKExpressAdView(activity);
                cacheView(ZKExpressAdView.class, type, zkAdView);
            }

            dspNativeAdView = zkAdView;
            zkAdView.updateViewData(container, config, resp);
        } else if (object instanceof KsNativeAd) {
            KsNativeAd feedAd = (KsNativeAd) object;
            // Material type 1 is checked first, so a video wins over the page type; then type 2 or
            // any of the four page types gives the large view, and type 3 the group-image view.
            if (feedAd.getMaterialType() == 1) { //视频
                resp.setVideo(true);
                KSExpressAdLargeVideoView largeAdView = (KSExpressAdLargeVideoView) getCachedView
                        (KSExpressAdLargeVideoView.class, type);
                if (largeAdView == null) {
                    largeAdView = new KSExpressAdLargeVideoView(activity);
                    cacheView(KSExpressAdLargeVideoView.class, type, largeAdView);
                }

                dspNativeAdView = largeAdView;
                largeAdView.updateViewData(container, config, resp);
            } else if (feedAd.getMaterialType() == 2 || //大图广告
                    "end".equals(config.getType()) ||
                    "end_page".equals(config.getType()) ||
                    "middle_page".equals(config.getType()) ||
                    "inner".equals(config.getType())) {
                KSExpressAdLargeView largeView = (KSExpressAdLargeView) getCachedView(KSExpressAdLargeView
                        .class, type);
                if (largeView == null) {
                    largeView = new KSExpressAdLargeView(activity);
                    cacheView(KSExpressAdLargeView.class, type, largeView);
                }

                dspNativeAdView = largeView;
                largeView.updateViewData(container, config, resp);
            } else if (feedAd.getMaterialType() == 3) {
                KSExpressAdGroupImageView imageView = (KSExpressAdGroupImageView) getCachedView(KSExpressAdGroupImageView
                        .class, type);
                if (imageView == null) {
                    imageView = new KSExpressAdGroupImageView(activity);
                    cacheView(KSExpressAdGroupImageView.class, type, imageView);
                }

                dspNativeAdView = imageView;
                imageView.updateViewData(container, config, resp);
            }
        }

        // Sizing and detaching happen only when a view was chosen.
        if (dspNativeAdView != null) {
            ViewGroup.LayoutParams layoutParams = dspNativeAdView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            dspNativeAdView.setLayoutParams(layoutParams);

            // removeAllViews clears every child of the old parent, not only this view, so the view
            // can be added to a new container.
            if (dspNativeAdView.getParent() != null) {
                // 特殊处理下，有可能在别的界面显示过这个view，如果赋予一个新的缓存数据，这个view的父视图需要移除
                ((ViewGroup) dspNativeAdView.getParent()).removeAllViews();
            }
        }

        // Set even when null, so the entity reflects this call's outcome.
        entity.setmAdFrameLayout(dspNativeAdView);

        return entity;
    }

    /**
     * Stores under simple class name plus page type, e.g. TTExpressAdLargeView with type "inner"
     * gives key "TTExpressAdLargeViewinner". A null class, null view or empty type stores nothing;
     * an existing entry for the key is replaced.
     */
    private void cacheView(Class<? extends ExpressAdView> clz, String adType, ExpressAdView view) {
        if (clz != null && !TextUtils.isEmpty(adType) && view != null) {
            viewCache.put(clz.getSimpleName() + adType, view);
        }
    }

    /**
     * Returns null on a miss and on book_detail pages, where cacheView still stores views that are
     * never read back.
     */
    private ExpressAdView getCachedView(Class<? extends ExpressAdView> clz, String adType) {
        ExpressAdView adView = null;
        if (isNotDetailPage(adType) && viewCache.get(clz.getSimpleName() + adType) != null) {
            adView = (ExpressAdView) viewCache.get(clz.getSimpleName() + adType);
        }

        return adView;
    }

    /**
     * Only the exact string "book_detail" counts; null and every other type allow reuse.
     */
    private boolean isNotDetailPage(String adType) {
        return !"book_detail".equals(adType);
    }
}
