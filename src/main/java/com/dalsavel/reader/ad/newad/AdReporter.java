/*
 * Binds native ads from four SDKs to their views and turns ad lifecycle events into analytics. The
 * bind methods register SDK listeners whose show and click callbacks call the report methods and
 * AdManager.addToMemory. Each report sends two kinds of record. One is an underscore-joined
 * page-view key built by logJoinedEvent from position, orientation, advertiser plus style, event,
 * placement and price. The other is an aggregated event of stat code plus suffix, with a parameter
 * map, sent by sendAdEvent. GDT express ads (advertiser "2", style "3") use the express key
 * instead of orientation and style. handler and downloadTipShown are static, so all bindings share
 * them.
 */
package com.dalsavel.reader.ad.newad;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.kwad.sdk.export.i.KsNativeAd;
import com.kwad.sdk.nativead.KsAppDownloadListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdReporter {
    /**
     * Created lazily on the first TT bind. The no-argument Handler uses the calling thread's
     * Looper, so that first call must come from a Looper thread.
     */
    static Handler handler;

    //csj
    public static void bindTtFeedAd(final TTFeedAd ttFeedAd, final ViewGroup group, final View clickView, final AdResponseWrapper wrapper) {
        // The same one-element list is passed as both the clickable views and the creative views.
        List<View> views = new ArrayList<>();
        views.add(clickView);
        bindTtFeedAdViews(ttFeedAd, group, views, views, wrapper);
    }

    public static void bindTtFeedAdViews(final TTFeedAd ttFeedAd, final ViewGroup group, final List<View> clickView, final List<View> creativeView, final AdResponseWrapper wrapper) {
        if (handler == null) {
            handler = new Handler();
        }
        // Registration is delayed by 300 ms and runs on the handler's thread, so the ad's
        // callbacks are not attached until then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //可以被点击的view, 也可以把convertView放进来意味item可被点击
                ttFeedAd.registerViewForInteraction(group, clickView, creativeView, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        // A normal click both reports and records to AdManager, while
                        // onAdCreativeClick below only reports.
                        reportClickAndTotal(wrapper);
                        AdManager.getInstance().addToMemory("广告点击", wrapper.getConfig(), ttFeedAd);
                        Logger.log("XK - TT", wrapper.getConfig().getAdvertiser());
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        reportClickAndTotal(wrapper);
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        // Total exposure is reported before the per-style exposure.
                        reportTotalExposure(wrapper);
                        reportExposure(wrapper);
                        AdManager.getInstance().addToMemory("广告曝光", wrapper.getConfig(), ttFeedAd);
                    }

                });

            }
        }, 300);
    }

    //gdt
    public static void bindGdtAd(final Context context, final NativeUnifiedADData data, final NativeAdContainer container, View view, final AdResponseWrapper wrapper) {
        List<View> views = new ArrayList<>();
        views.add(view);
        bindGdtAdViews(context, data, container, views, wrapper);
    }

    public static void bindGdtAdViews(final Context context, final NativeUnifiedADData data, final NativeAdContainer container, List<View> views, final AdResponseWrapper wrapper) {
        //绑定前将LayoutParams的宽高置为0
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = 0;
        layoutParams.height = 0;
        data.bindAdToView(context, container, layoutParams, views);
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                reportExposure(wrapper);
                reportTotalExposure(wrapper);
                AdManager.getInstance().addToMemory("广告曝光", wrapper.getConfig(), data);
            }

            @Override
            public void onADClicked() {
                reportClickAndTotal(wrapper);
                AdManager.getInstance().addToMemory("广告点击", wrapper.getConfig(), data);
            }

            @Override
            public void onADError(AdError error) {
                Logger.log("AdEventManger", "onADError error code:"
                        + error.getErrorCode() + " error msg:" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // The show record is written at bind time, whether or not the SDK's onADExposed ever
        // fires.
        AdManager.getInstance().addToMemory("广告展示", wrapper.getConfig(), wrapper.getAdObject());
    }

    /**
     * Shared by all Kuaishou bindings. Each bindKsAd call resets it, so only the most recent
     * binding can still show the download toast.
     */
    static boolean downloadTipShown = false;

    //kuaishou
    public static void bindKsAd(final Context context, KsNativeAd ad, ViewGroup group, List<View> views, final AdResponseWrapper wrapper) {
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                // Starting video playback reports a play event; complete and error do nothing.
                reportPlay(wrapper);
            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }
        });

        downloadTipShown = false;
        ad.registerViewForInteraction(group, views, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                reportExposure(wrapper);
                reportTotalExposure(wrapper);
                AdManager.getInstance().addToMemory("广告曝光", wrapper.getConfig(), ksNativeAd);
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                reportClickAndTotal(wrapper);
                AdManager.getInstance().addToMemory("广告点击", wrapper.getConfig(), ksNativeAd);
            }
        });
        //下载类广告监听下载进度
        if (ad.getInteractionType() == 1) {
            ad.setDownloadListener(new KsAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.d("KSExpressAdLarge", "onIdle");
                }

                @Override
                public void onProgressUpdate(int i) {
                    // The toast appears the first time progress is reported as 0 after the last
                    // reset; later updates are only logged.
                    if (!downloadTipShown && i == 0) {
                        ToastUtil.show(MainApplication.getContext().getString(R.string.ad_start_download));
                        downloadTipShown = true;
                    }
                    Log.d("KSExpressAdLarge", "onProgressUpdate" + i);
                }

                @Override
                public void onDownloadFinished() {
                    Log.d("KSExpressAdLarge", "onDownloadFinished");
                }

                @Override
                public void onInstalled() {
                    Log.d("KSExpressAdLarge", "onInstalled");
                }
            });
        }
    }

    //baidu
    public static void bindBaiduAd(final AdResponseWrapper wrapper, final View view, List<View> views) {
        ((NativeResponse) wrapper.getAdObject()).recordImpression(view);
        // The impression is recorded as soon as the ad is bound. Every listed view, or the root
        // view when the list is empty, gets a click listener, and each listener passes the root
        // view, not the tapped one, to handleClick.
        if (views != null && views.size() > 0) {
            for (View v : views) {
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((NativeResponse) wrapper.getAdObject()).handleClick(view);
                        // For video ads the click is passed to the SDK and recorded, but no click
                        // report is sent.
                        if (!wrapper.getVideo()) {
                            reportClickAndTotal(wrapper);
                        }

                        AdManager.getInstance().addToMemory("广告点击", wrapper.getConfig(), wrapper.getAdObject());
                    }
                });
            }
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((NativeResponse) wrapper.getAdObject()).handleClick(view);
                    if (!wrapper.getVideo()) {
                        reportClickAndTotal(wrapper);
                    }

                    AdManager.getInstance().addToMemory("广告点击", wrapper.getConfig(), wrapper.getAdObject());
                }
            });
        }

        // Video ads also report a render ("image") event, which reportImage sends only on Wi-Fi.
        if (wrapper.getVideo()) {
            reportImage(wrapper);
        }
        AdManager.getInstance().addToMemory("广告展示", wrapper.getConfig(), wrapper.getAdObject());
    }

    /**
     * 广告总点击量
     *
     * @param config
     */
    public static void reportTotalClicks(AdDataConfig config) {
        // Skipped when the config's type has no position key. Example: type "down" sends
        // "reader_totaladclicks".
        if (!TextUtils.isEmpty(getPositionKey(config)))
            logEvent(String.format("%s_totaladclicks", getPositionKey(config)));
    }

    public static void reportTotalExposure(@NonNull AdResponseWrapper wrapper) {
        AdDataConfig config = wrapper.getConfig();
        // No orientation part is included here. Example: position "reader", advertiser "3", style
        // "3", placement "p1", ecpm "12" gives "reader_csjfeed_totalexposure_p1_12".
        logJoinedEvent(getPositionKey(config),
                getAdvertiserKey(config).concat(getAdStyleKey(config)),
                "totalexposure",
                getPlacementIdOrEmpty(config),
                wrapper.getEcpm());
    }

    /**
     * Nothing is reported when the network check says offline or throws. Advertiser "5" is never
     * reported here. GDT style "3" takes the express path, which uses only the config.
     */
    public static void reportRequest(BaseAd ad) {
        try {
            if (!NetworkMonitor2.isNetworkAvailable()) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        AdResponseWrapper wrapper = new AdResponseWrapper(ad);
        AdDataConfig config = ad.getConfig();
        if (!"5".equals(config.getAdvertiser())) {
            if ("2".equals(config.getAdvertiser()) && "3".equals(config.getAdvStyle())) {
                reportExpressEvent(config, "requestonline", "");
            } else {
                reportEvent(wrapper, "requestonline", "");
            }
        }
    }

    public static void reportRequestSucceed(@NonNull AdResponseWrapper wrapper) {
        if (!"5".equals(wrapper.getConfig().getAdvertiser())) {
            // Orientation is set before reporting because getOrientationKey and
            // getAdStyleDetailKey both read it.
            wrapper.setOrientation(AdUtils.isVerticalAd(wrapper) ? 1 : 0);
            if ("2".equals(wrapper.getConfig().getAdvertiser()) && "3".equals(wrapper.getConfig().getAdvStyle())) {
                reportExpressEvent(wrapper.getConfig(), "requestsucceed", wrapper.getEcpm());
            } else {
                reportEvent(wrapper, "requestsucceed", wrapper.getEcpm());
            }
        }
    }

    public static void reportShow(@NonNull AdResponseWrapper wrapper) {
        reportEvent(wrapper, "show", wrapper.getEcpm());
    }

    public static void reportImage(@NonNull AdResponseWrapper wrapper) {
        // Sent only while on Wi-Fi; otherwise nothing is recorded.
        if (NetworkMonitor2.isWifiConnected()) {
            reportEvent(wrapper, "image", wrapper.getEcpm());
        }
    }

    public static void reportExposure(@NonNull AdResponseWrapper wrapper) {
        reportEvent(wrapper, "exposure", wrapper.getEcpm());
    }

    /**
     * Same as the overload above, but with a price supplied by the caller instead of the wrapper's
     * ecpm.
     */
    public static void reportExposure(@NonNull AdResponseWrapper wrapper, String ecpm) {
        reportEvent(wrapper, "exposure", ecpm);
    }

    /**
     * Like reportClickAndTotal, it also counts a total click, but uses the price supplied by the
     * caller.
     */
    public static void reportClick(@NonNull AdResponseWrapper wrapper, String ecpm) {
        reportTotalClicks(wrapper.getConfig());
        reportEvent(wrapper, "click", ecpm);
    }

    public static void reportFilter(@NonNull AdResponseWrapper wrapper) {
        reportEvent(wrapper, "filter", wrapper.getEcpm());
    }

    public static void reportClickAndTotal(@NonNull AdResponseWrapper wrapper) {
        reportTotalClicks(wrapper.getConfig());
        reportEvent(wrapper, "click", wrapper.getEcpm());
    }

    public static void reportPlay(@NonNull AdResponseWrapper wrapper) {
        reportEvent(wrapper, "play", wrapper.getEcpm());
    }

    /**
     * Sent only when the config has both a position key and an express key.
     */
    public static void reportExpressEvent(AdDataConfig config, String eventName, String price) {
        if (!TextUtils.isEmpty(getPositionKey(config)) && !TextUtils.isEmpty(getExpressPositionKey(config))) {
            sendExpressEvent(config, eventName, price);
        }
    }

    public static void reportExpressShow(AdDataConfig config, String price) {
        if (!TextUtils.isEmpty(getPositionKey(config)) && !TextUtils.isEmpty(getExpressPositionKey(config))) {
            sendExpressEvent(config, "show", price);
        }
    }

    /**
     * The total click is counted even when the express key is empty and the express click is
     * skipped.
     */
    public static void reportExpressClick(AdDataConfig config, String price) {
        reportTotalClicks(config);
        if (!TextUtils.isEmpty(getPositionKey(config)) && !TextUtils.isEmpty(getExpressPositionKey(config))) {
            sendExpressEvent(config, "click", price);
        }
    }

    //******************************************获取标签*******************************************
    private static String getAdvertiserKey(AdDataConfig config) {
        // Maps advertiser codes "2", "3", "4" and "10" to short labels. Any other code, such as
        // "5", gives "unknown".
        return "2".equals(config.getAdvertiser()) ? "gdt" : "3".equals(config.getAdvertiser()) ? "csj" : "4".equals(config.getAdvertiser()) ? "baidu" : "10".equals(config.getAdvertiser()) ? "ks" : "unknown";
    }

    private static String getOrientationKey(AdResponseWrapper wrapper) {
        // Non-vertical ads give an empty string, which logJoinedEvent drops from the key.
        return (1 == wrapper.getOrientation()) ? "vertical" : "";
    }

    public static String getAdStyleKey(AdDataConfig config) {
        // Styles other than "1", "3" and "6" give an empty string.
        return "1".equals(config.getAdvStyle()) ? "native" : "3".equals(config.getAdvStyle()) ? "feed" : "6".equals(config.getAdvStyle()) ? "native2" : "";
    }

    public static String getAdStyleDetailKey(AdResponseWrapper wrapper) {
        // Example: style "6", video, orientation 1 gives "native2video-verti". The video key below
        // gives "native2video" for the same ad.
        return "1".equals(wrapper.getConfig().getAdvStyle()) ? "native" :
                "3".equals(wrapper.getConfig().getAdvStyle()) ? wrapper.getVideo() ? "feedvideo" : "feed" :
                        "6".equals(wrapper.getConfig().getAdvStyle()) ? wrapper.getVideo() ? 1 == wrapper.getOrientation() ? "native2video-verti" : "native2video" : "native2"
                                : "";
    }

    public static String getAdStyleVideoKey(AdResponseWrapper wrapper) {
        return "1".equals(wrapper.getConfig().getAdvStyle()) ? "native" :
                "3".equals(wrapper.getConfig().getAdvStyle()) ? wrapper.getVideo() ? "feedvideo" : "feed" :
                        "6".equals(wrapper.getConfig().getAdvStyle()) ? wrapper.getVideo() ? "native2video" : "native2"
                                : "";
    }

    public static String getPositionKey(AdDataConfig config) {
        // Maps the config type to a page position. "splash" depends on isFromBackground and
        // "bookshelf" on the user's gender ("1" gives "shelf_male"). Unknown types give "", which
        // suppresses total-click and express reports.
        return "down".equals(config.getType()) ? "reader" : "up".equals(config.getType()) ? "reader_functionbar" : "book_detail".equals(config.getType()) ? "bookdetails" : "user".equals(config.getType()) ? "my" : "end".equals(config.getType()) ? "reader_chapterend" : "splash".equals(config.getType()) ? config.isFromBackground() ? "launchimage_foreground" : "launchimage" : "end_page".equals(config.getType()) ? "reader_chapterinsert" : "middle_page".equals(config.getType()) ? "reader_inchapter" : "inner".equals(config.getType()) ? "reader_txtwrap" : "bookshelf_top".equals(config.getType()) ? "shelf_top" : "bookshelf".equals(config.getType()) ? ("1".equals(UserModel.getGender()) ? "shelf_male" : "shelf_female") : "";
    }

    public static String getStatCode(AdDataConfig config) {
        // Bookshelf ads use a gender-based stat code, so a male user's request event becomes
        // "shelf_male_#_adreq".
        return ("bookshelf".equals(config.getType())) ? ("1".equals(UserModel.getGender()) ? "shelf_male_#" : "shelf_female_#") : (config.getStat_code());
    }

    public static String getExpressPositionKey(AdDataConfig config) {
        // Only adv types "8" to "11" have an express key; any other type gives "".
        return "8".equals(config.getAdvType()) ? "gdtexpress_leftimg" : "9".equals(config.getAdvType()) ? "gdtexpress_upimg" : "10".equals(config.getAdvType()) ? "gdtexpress_3img" : "11".equals(config.getAdvType()) ? "gdtexpress_floatlayer" : "";

    }

    //******************************************获取标签*******************************************

    public static void logShow(AdDataConfig config, String prefix, String suffix) {
        // %1s only sets a minimum width of one, so prefix "a" and suffix "b" give "a_b_show". An
        // empty part becomes a single space.
        logEvent(String.format("%1s_%2s_show", prefix, suffix));
    }

    public static void logExposure(AdDataConfig config, String prefix, String suffix) {
        logEvent(String.format("%1s_%2s_exposure", prefix, suffix));
    }

    public static void logClick(AdDataConfig config, String prefix, String suffix) {
        // One click sends two page views: a total-click key and a click key.
        logEvent(String.format("%1s_%2s_totaladclicks", prefix, suffix));
        logEvent(String.format("%1s_%2s_click", prefix, suffix));
    }

    public static void reportRequestFail(final AdDataConfig config, int errorCode) {
        // Style "5" sends only the aggregated failure event. Other styles also log a joined key
        // ending in the error code, such as "reader_gdtfeed_request_failed_p1_404".
        if ("5".equals(config.getAdvStyle())) {
            sendAdEvent(String.format("%s_adreqfail", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleKey(config), "" + errorCode, "");
        } else {
            sendAdEvent(String.format("%s_adreqfail", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleKey(config), "" + errorCode, "");
            logJoinedEvent(getPositionKey(config), getAdvertiserKey(config).concat(getAdStyleKey(config)), "request_failed", getPlacementIdOrEmpty(config), "" + errorCode);
        }
    }

    //*****************************************private便捷方法 **************************************
    private static void reportEvent(AdResponseWrapper wrapper, String key, String price) {
        // An empty key is a no-op.
        if (TextUtils.isEmpty(key)) return;
        AdDataConfig config = wrapper.getConfig();

        // The joined key uses the video style key, while the aggregated events below use the
        // detail key ("requestonline" uses the plain style key). Example: vertical csj feed video
        // gives "reader_vertical_csjfeedvideo_click_p1_12".
        logJoinedEvent(
                getPositionKey(config),
                getOrientationKey(wrapper),
                getAdvertiserKey(config).concat(getAdStyleVideoKey(wrapper)),
                key,
                getPlacementIdOrEmpty(config),
                price
        );

        // "image" and "show" both map to _adrender. A key not listed here produces only the joined
        // page view.
        if ("requestonline".equals(key)) {
            sendAdEvent(String.format("%s_adreq", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleKey(config), "", price);
        } else if ("image".equals(key)) {
            sendAdEvent(String.format("%s_adrender", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("requestsucceed".equals(key)) {
            sendAdEvent(String.format("%s_adreqsucc", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("show".equals(key)) {
            sendAdEvent(String.format("%s_adrender", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("play".equals(key)) {
            sendAdEvent(String.format("%s_addidplay", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("exposure".equals(key)) {
            sendAdEvent(String.format("%s_adexpose", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("click".equals(key)) {
            sendAdEvent(String.format("%s_adclick", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        } else if ("filter".equals(key)) {
            sendAdEvent(String.format("%s_adfilter", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getAdStyleDetailKey(wrapper), "", price);
        }
    }

    private static void sendExpressEvent(AdDataConfig config, String key, String price) {
        if (TextUtils.isEmpty(key)) return;
        // The express key takes the place of the orientation and advertiser-style parts of the
        // joined key.
        logJoinedEvent(getPositionKey(config), getExpressPositionKey(config), key, getPlacementIdOrEmpty(config), price);

        if ("requestonline".equals(key)) {
            sendAdEvent(String.format("%s_adreq", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getExpressPositionKey(config), "", price);
        } else if ("requestsucceed".equals(key)) {
            sendAdEvent(String.format("%s_adreqsucc", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getExpressPositionKey(config), "", price);
        } else if ("show".equals(key)) {
            sendAdEvent(String.format("%s_adrender", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getExpressPositionKey(config), "", price);
        } else if ("click".equals(key)) {
            sendAdEvent(String.format("%s_adclick", getStatCode(config)), config.getPlacementId(), getAdvertiserKey(config) + getExpressPositionKey(config), "", price);
        }
    }

    private static String getPlacementIdOrEmpty(AdDataConfig config) {
        // A null or empty placement becomes "", so it is dropped from joined keys.
        return !TextUtils.isEmpty(config.getPlacementId()) ? config.getPlacementId() : "";
    }

    private static void logEvent(String key) {
        CommonMethod.sendPv(MainApplication.getContext(), key);
    }

    private static void logJoinedEvent(String... parts) {
        // Only non-empty parts are joined, with one underscore between them. Example: ("reader",
        // "", "gdtfeed", "show") gives "reader_gdtfeed_show".
        StringBuilder lastParts = new StringBuilder();
        for (String part : parts) {
            if (lastParts.length() > 0 && !TextUtils.isEmpty(part)) {
                lastParts.append("_");
            }
            if (!TextUtils.isEmpty(part)) {
                lastParts.append(part);
            }
        }
        CommonMethod.sendPv(MainApplication.getContext(), lastParts.toString());
    }

    /**
     * Null or empty values are left out of the map rather than sent as blank entries.
     */
    private static void sendAdEvent(@Nullable String codeId, String adid, String adtype, String adecode, String ecpm) {
        HashMap<String, String> map = new HashMap<>();

        if (!TextUtils.isEmpty(adid)) map.put("adid", adid);//广告Id
        if (!TextUtils.isEmpty(adtype)) map.put("adtype", adtype);//广告类型
        if (!TextUtils.isEmpty(adecode)) map.put("adecode", adecode);//错误代码
        if (!TextUtils.isEmpty(ecpm)) map.put("ecpm", ecpm);//广告价格

        /**
         * 广告汇聚请求
         * key: xx_adreq
         * 广告汇聚请求完成-成功
         * key: xx_adreqsucc
         * 广告展示
         * key: xx_adrender
         * 素材播放-开始
         * key: xx_addidplay
         * 广告曝光
         * key: xx_adexpose
         * 广告点击
         * key: xx_adclick
         * 广告filter
         * key: xx_adfilter
         * 广告汇聚请求完成-失败
         * key: xx_adreqfail
         * adecode: 错误码
         */
        CommonMethod.aggregateMartialEventWithParams(codeId, map);
    }

    //******************************************private便捷方法 **************************************
}
