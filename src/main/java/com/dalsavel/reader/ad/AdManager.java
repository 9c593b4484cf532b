/*
 * Keeps the reader's ad bookkeeping in one shared instance: a log of at most nine recently cached
 * ad slots in memory, per-type daily show counters and splash timestamps in preferences, the ad
 * configuration response as JSON in a disk cache, and lookups against the image pipeline's disk
 * cache. Daily counters are read through loadTodayTimes. getShowFrequencyToday resets a counter to
 * a fresh day window when the current time falls outside the stored one. updateTodayShowTimes then
 * moves the count while keeping whatever window is stored. shouldShowAd and
 * isFrequencyLimitReached turn counts into a show decision, and buildAdPositionKey turns logged
 * entries into readable slot labels for getAdMemorySnapshot.
 */
package com.dalsavel.reader.ad;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.format.StringUtils;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.date.DateFormatUtil;
import com.km.util.file.FileSizeUtil;
import com.km.util.hash.KeyHasher;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.model.response.AdResponse;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.user.model.UserModel;
import com.kwad.sdk.export.i.KsNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 广告缓存与展示规则管理器
 * <p>
 * 单例模式，统一管理广告配置的本地缓存、展示频率控制、广告图片缓存以及免广提示样式。
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** 广告配置本地缓存 KEY */
    public static final String AD_RESPONSE_KEY = "SCREEN_AD_KEY_NEW_TWO";
    /** 每天广告展示次数 KEY（默认） */
    public static final String AD_TODAY_TIMES_DEFAULT_KEY = "SCREEN_AD_TODAY_TIMES_NEW";
    /** 每天广告展示次数 KEY（广点通） */
    public static final String AD_TODAY_TIMES_GDT_KEY = "SCREEN_AD_TODAY_TIMES_GDT_NEW";
    /** 每天广告展示次数 KEY（穿山甲/头条） */
    public static final String AD_TODAY_TIMES_TOUTIAO_KEY = "SCREEN_AD_TODAY_TIMES_TOU_TIAO";
    /** 每天活动广告展示次数 KEY */
    public static final String AD_TODAY_TIMES_ACTIVITY_KEY = "SCREEN_AD_TODAY_TIMES_ACTIVITY";
    /** 每天广告总展示次数 KEY */
    public static final String AD_TODAY_TIMES_TOTAL_KEY = "SCREEN_AD_TODAY_TIMES_TOTAL";
    /** 每天活动广告总展示次数 KEY */
    public static final String AD_TODAY_TIMES_ACTIVITY_TOTAL_KEY = "SCREEN_AD_TODAY_TIMES_ACTIVITY_TOTAL";
    /** 输出广告事件 - 广告展示（1） */
    public static final String AD_EVENT_NAME_1 = "广告展示";
    /** 输出广告事件 - 广告曝光（2） */
    public static final String AD_EVENT_NAME_2 = "广告曝光";
    /** 输出广告事件 - 广告点击（3） */
    public static final String AD_EVENT_NAME_3 = "广告点击";
    /** 输出广告事件 - 广告请求（4） */
    public static final String AD_EVENT_NAME_4 = "广告请求";
    /** 输出广告事件 - 广告请求失败（5） */
    public static final String AD_EVENT_NAME_5 = "广告请求失败";

    // region - SingleTon field
    private static volatile AdManager INSTANCE = new AdManager();
    // endregion

    // region - other field
    private volatile LinkedHashMap<String, CachedAd> adMemory;

    /**
     * Holds the daily counters as strings shaped "start:end#count", one key per ad type, plus the
     * splash time and interval longs read by isSplashAdInInterval.
     */
    private Preferences prefs;
    /**
     * Disk cache that stores the ad configuration response under AD_RESPONSE_KEY; an empty string
     * there means no cached response.
     */
    private final DiskCache responseStore;
    private Gson gson;
    // endregion

    public static AdManager getInstance() {
        // The field is already set when the class loads, so the locked branch only runs if it is
        // null; the second check under the class lock keeps two threads from both building an
        // instance.
        if (INSTANCE == null) {
            synchronized (AdManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Pulls the preferences, disk cache and Gson from their managers' getInstance() before
     * creating the empty slot log, so these must be ready before the first AdManager is built.
     */
    public AdManager() {
        prefs = PrefsCacheManager.getInstance().getDefaultPrefs();
        responseStore = DiskCacheManager.getInstance().getDiskCache();
        gson = GsonManager.getInstance().getGson();
        initCache();
    }

    /**
     * 初始化广告内存缓存容器
     */
    private void initCache() {
        if (adMemory == null) {
            adMemory = new LinkedHashMap<>();
        }
    }

    /**
     * 获取广告内存缓存的快照，key 为时间戳格式化，value 为广告位描述。
     */
    public synchronized LinkedHashMap<String, String> getAdMemorySnapshot() {
        // Returns a new map on each call, so callers can read or change it without touching
        // adMemory; insertion order, oldest first, is kept.
        LinkedHashMap<String, String> snapshot = new LinkedHashMap<>();
        if (adMemory != null && adMemory.size() > 0) {
            for (Map.Entry<String, CachedAd> entry : adMemory.entrySet()) {
                String timestamp = entry.getKey();
                CachedAd cachedAd = entry.getValue();
                // Each millisecond key becomes a readable date. Because the ad is held weakly, a
                // collected ad gives no material suffix and no description in its label.
                snapshot.put(formatTimestamp(timestamp), buildAdPositionKey(cachedAd.getKey(), cachedAd.getConfig(), cachedAd.getAd()));
            }
        }
        return snapshot;
    }

    /**
     * 根据广告配置构建广告位标识描述
     *
     * @param remoteKey    广告位远程配置 key
     * @param localAdInfo  本地广告配置信息
     * @param ad           广告信息
     * @return 广告位标识描述
     */
    public String buildAdPositionKey(String remoteKey, AdDataConfig localAdInfo, Object ad) {
        // Label parts are joined with underscores; for example remoteKey "k", type "down",
        // advertiser "2", style "3", placement "123" and a null ad give "k_reader_gdt_feed_123". A
        // null config leaves just "k_" plus any description.
        StringBuilder key = new StringBuilder();
        key.append(remoteKey == null ? "" : remoteKey);
        key.append("_");

        if (localAdInfo != null) {
            // Maps the config type to a slot name; unlisted types are appended as they are, so a
            // null type appends "null".
            if ("down".equals(localAdInfo.getType())) {
                key.append("reader");
            } else if ("up".equals(localAdInfo.getType())) {
                key.append("reader_functionbar");
            } else if ("book_detail".equals(localAdInfo.getType())) {
                key.append("bookdetails");
            } else if ("user".equals(localAdInfo.getType())) {
                key.append("my");
            } else if ("end".equals(localAdInfo.getType())) {
                key.append("reader_chapterend");
            } else if ("splash".equals(localAdInfo.getType())) {
                if (localAdInfo.isFromBackground()) {
                    key.append("launchimage_foreground");
                } else {
                    key.append("launchimage");
                }
            } else if ("end_page".equals(localAdInfo.getType())) {
                key.append("reader_chapterinsert");
            } else if ("middle_page".equals(localAdInfo.getType())) {
                key.append("reader_inchapter");
            } else if ("inner".equals(localAdInfo.getType())) {
                key.append("reader_txtwrap");
            } else if ("bookshelf_top".equals(localAdInfo.getType())) {
                key.append("shelf_top");
            } else if ("bookshelf".equals(localAdInfo.getType())) {
                // Gender "1" gives the male shelf slot; any other value, null included, gives the
                // female one.
                if ("1".equals(UserModel.getGender())) {
                    key.append("shelf_male");
                } else {
                    key.append("shelf_female");
                }
            } else {
                key.append(localAdInfo.getType());
            }


            key.append("_");
            if ("2".equals(localAdInfo.getAdvertiser())) {//2：广点通
                key.append("gdt");
            } else if ("3".equals(localAdInfo.getAdvertiser())) {//3：穿山甲
                key.append("csj");
            } else if ("4".equals(localAdInfo.getAdvertiser())) {//4：百度
                key.append("baidu");
            } else if ("10".equals(localAdInfo.getAdvertiser())) {//10:快手
                // Advertiser "10" returns the bare word at once, so style, placement id and ad
                // description are not added for it.
                return "kuaishou";
            } else {
                key.append("unknown");
            }

            key.append("_");
            // Native, feed and native2 styles are followed directly by the material suffix, for
            // example "feedvideo"; other known styles get none, and an unknown style appends
            // nothing, leaving two underscores before the placement id.
            if ("1".equals(localAdInfo.getAdvStyle())) {//1：native广告
                key.append("native");
                key.append(getMaterialTypeName(ad));
            } else if ("3".equals(localAdInfo.getAdvStyle())) {//3：信息流广告
                key.append("feed");
                key.append(getMaterialTypeName(ad));
            } else if ("6".equals(localAdInfo.getAdvStyle())) {//6：native2 广告
                key.append("native2");
                key.append(getMaterialTypeName(ad));
            } else if ("5".equals(localAdInfo.getAdvStyle())) {//5：激励视频
                key.append("rewardvideo");
            } else if ("4".equals(localAdInfo.getAdvStyle())) {//4：开屏广告
                key.append("splash");
            }
            key.append("_");
            key.append(localAdInfo.getPlacementId());
        }

        //添加广告具体信息
        String adDescription = getAdDescription(ad);
        // getAdDescription returns an empty string only for a null ad, so any non-null ad adds at
        // least the bracket pair, even for an ad type it does not know.
        if (!TextUtils.isEmpty(adDescription)) {
            key.append("_ 广告具体信息：");
            key.append(adDescription);
        }

        return key.toString();
    }

    /**
     * 获取广告素材类型名称
     *
     * @param ad 广告信息
     * @return 广告素材类型名称
     */
    public String getMaterialTypeName(Object ad) {
        // Returns "video" only when the SDK object reports video material; every other case,
        // including template ads and unknown types, gives an empty string, which adds nothing to
        // the label.
        String name = "";
        if (ad == null) return name;
        if (ad instanceof NativeUnifiedADData) {
            //广点通素材类型 2 为视频
            if (((NativeUnifiedADData) ad).getAdPatternType() == 2) {
                return "video";
            }
        } else if (ad instanceof NativeExpressADView) {
            //广点通模板广告不适用

        } else if (ad instanceof TTFeedAd) {
            //5：视频
            if (((TTFeedAd) ad).getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                return "video";
            }
        } else if (ad instanceof NativeResponse) {
            //视频素材
            if (((NativeResponse) ad).getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                return "video";
            }
        } else if (ad instanceof KsNativeAd) {
            //1 为视频
            if (((KsNativeAd) ad).getMaterialType() == 1) {
                return "video";
            }
        }
        return name;
    }

    /**
     * 格式化时间戳为指定格式字符串
     * @param timestamp 时间戳
     * @return 格式化后的时间字符串
     */
    public String formatTimestamp(String timestamp) {
        // The key must be a numeric millisecond string; a non-numeric key throws
        // NumberFormatException, which is not caught here. Keys made by addToMemory are always
        // numeric.
        Long time = Long.valueOf(timestamp);
        String str = String.valueOf(time);
        if (str == null || str.isEmpty() || str.equals("null")) return "";
        // A new formatter is built on each call and uses the device's default time zone, so
        // 1700000000000 prints as local time with milliseconds after the last colon.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return sdf.format(new Date(time));
    }

    /**
     * 将广告配置加入内存缓存，超过最大容量（9 个）时清除最年长的缓存。
     *
     * @param key   广告位缓存 key
     * @param item  广告内层 data 对象
     * @param ad    广告具体内容
     */
    public synchronized void addToMemory(String key, AdDataConfig item, Object ad) {
        try {
            // Evicts from the front of the insertion-ordered map until fewer than nine entries
            // remain, so after the put there are never more than nine.
            while (adMemory.size() >= 9) {
                //清除最旧的缓存广告
                String firstKey = adMemory.keySet().iterator().next();
                adMemory.remove(firstKey);
            }
            Logger.logFormat("Add to AD Memory --> %1s : %2s");
            // The key is the current time in milliseconds, so two adds in the same millisecond
            // replace the first entry, which keeps its original place in the order.
            adMemory.put(System.currentTimeMillis() + "", new CachedAd(key, item, ad));
            Logger.logFormat("Add to AD Memory --> %d", adMemory.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 缓存信息加入内存缓存，调用addToMemory（）
     * @param key  广告位缓存key
     * @param adData   广告信息
     */
    public void cacheAdData(String key, AdData adData) {
        // Wraps the raw ad data in a config and logs it with no ad object, so its label has no
        // material suffix or description.
        AdDataConfig adDataConfig = new AdDataConfig(adData);
        cacheAdConfig(key, adDataConfig);
    }

    /**
     * @param key  广告位缓存key
     * @param config  广告配置信息
     */
    public void cacheAdConfig(String key, AdDataConfig config) {
        addToMemory(key, config, null);
    }

    /**
     * Builds "（title|||description)" from the SDK object's own getters; a null ad gives an empty
     * string and an unknown type gives just the brackets. The instanceof order decides which
     * branch an object matching several types takes.
     */
    public static String getAdDescription(Object ad) {
        if (ad == null) {
            return "";
        }
        StringBuilder adDesc = new StringBuilder();
        adDesc.append("（");
        if (ad instanceof NativeExpressADView) {
            adDesc.append("广点通模板广告");
        } else if (ad instanceof NativeUnifiedADData) {
            adDesc.append(((NativeUnifiedADData) ad).getTitle()).append("|||")
                    .append(((NativeUnifiedADData) ad).getDesc());
        } else if (ad instanceof TTNativeAd) {
            adDesc.append(((TTNativeAd) ad).getTitle()).append("|||")
                    .append(((TTNativeAd) ad).getDescription());
        } else if (ad instanceof TTFeedAd) {
            adDesc.append(((TTFeedAd) ad).getTitle()).append("|||")
                    .append(((TTFeedAd) ad).getDescription());
        } else if (ad instanceof NativeResponse) {
            adDesc.append(((NativeResponse) ad).getTitle()).append("|||")
                    .append(((NativeResponse) ad).getDesc());
        } else if (ad instanceof AdViewEntity) {
            adDesc.append(((AdViewEntity) ad).getTitle()).append("|||")
                    .append(((AdViewEntity) ad).getDescription());
        }
        return adDesc.append(")").toString();
    }

    /**
     * Returns the stored count while the current time is inside the stored day window; otherwise
     * it resets the count to the ad's configured show_frequency and writes a new window for today
     * under the type's key.
     */
    public int getShowFrequencyToday(AdData adInfo) {
        int show_frequency = 0;
        if (adInfo == null) {
            Logger.log(show_frequency);
            return show_frequency;
        }
        // Entries stay null if nothing valid is stored; parsing null then throws
        // NumberFormatException, which is caught, so start, end and count may stay zero.
        String[] lastTimes = new String[3];
        loadTodayTimes(adInfo.getAdvType(), lastTimes);
        long startTime = 0;
        long endTime = 0;
        // The stored window bounds are compared in seconds, not milliseconds.
        long currentTime = System.currentTimeMillis() / 1000;
        try {
            startTime = Long.valueOf(lastTimes[0]);
            endTime = Long.valueOf(lastTimes[1]);
            show_frequency = Integer.valueOf(lastTimes[2]);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // With "100:200#3" stored, a time of 150 returns 3, while 250 resets. An empty store
        // leaves the window at 0:0, so any real time resets.
        if (currentTime < startTime || currentTime > endTime) {
            //不在配置时间内,重新刷新时间
            show_frequency = adInfo.getShow_frequency();
            // Written with today's bounds and the fresh count, in the same shape loadTodayTimes
            // splits.
            String lastShowTime = DateFormatUtil.getTodayStartTime() + ":" + DateFormatUtil.getTodayEndTime() + "#" + show_frequency;
            if ("2".equals(adInfo.getAdvType())) {
                saveString(AD_TODAY_TIMES_GDT_KEY, lastShowTime);
            } else if ("1".equals(adInfo.getAdvType())) {
                saveString(AD_TODAY_TIMES_ACTIVITY_KEY, lastShowTime);
            } else if ("4".equals(adInfo.getAdvType())) {
                saveString(AD_TODAY_TIMES_TOUTIAO_KEY, lastShowTime);
            } else if ("5".equals(adInfo.getAdvType())) {
                saveString(AD_TODAY_TIMES_TOTAL_KEY, lastShowTime);
            } else if ("6".equals(adInfo.getAdvType())) {
                saveString(AD_TODAY_TIMES_ACTIVITY_TOTAL_KEY, lastShowTime);
            } else {
                saveString(AD_TODAY_TIMES_DEFAULT_KEY, lastShowTime);
            }
        }
        Logger.log(show_frequency);
        return show_frequency;
    }

    /**
     * 获取今日广告总共的展示次数
     *
     *  @return  Integer
     */
    public int getTodayTotalShowTimes() {
        // Type "5" has its own counter key and, in updateTodayShowTimes, counts shows upward
        // instead of down.
        AdData adData = new AdData();
        adData.setAdv_type("5");
        return getShowFrequencyToday(adData);
    }

    /**
     * 获取今日活动开屏广告总共的展示次数
     *
     *  @return  Integer
     */
    public int getTodayActivityTotalShowTimes() {
        // Type "6" is the upward-counting total for activity splash ads.
        AdData adData = new AdData();
        adData.setAdv_type("6");
        return getShowFrequencyToday(adData);
    }

    public void saveString(String keyName, String value) {
        prefs.putString(keyName, value);
    }

    /**
     * Fills lastTimes as {start, end, count} from the stored string; for "100:200#3" that is
     * {"100", "200", "3"}. Any array other than length three is left untouched.
     */
    private void loadTodayTimes(String advType, String[] lastTimes) {
        if (lastTimes == null || 3 != lastTimes.length) {
            return;
        }
        String lastTimeInfo = "";
        if ("2".equals(advType)) {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_GDT_KEY, "");
        } else if ("4".equals(advType)) {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_TOUTIAO_KEY, "");
        } else if ("1".equals(advType)) {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_ACTIVITY_KEY, "");
        } else if ("5".equals(advType)) {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_TOTAL_KEY, "");
        } else if ("6".equals(advType)) {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_ACTIVITY_TOTAL_KEY, "");
        } else {
            lastTimeInfo = prefs.getString(AD_TODAY_TIMES_DEFAULT_KEY, "");
        }
        if (TextUtils.isEmpty(lastTimeInfo)) {
            return;
        }
        // A value without exactly one "#" leaves the array untouched. If the "#" split works but
        // the ":" split fails, only the count is set.
        String[] allInfo = lastTimeInfo.split("#");
        if (allInfo == null || 2 != allInfo.length) {
            return;
        }
        lastTimes[2] = allInfo[1];
        String[] time = allInfo[0].split(":");
        if (time == null || 2 != time.length) {
            return;
        }
        lastTimes[0] = time[0];
        lastTimes[1] = time[1];
    }

    public boolean isSplashAdInInterval() {
        // With no stored show time the default is now, so the difference is zero and the method
        // reports true whenever the interval is above zero.
        long adShowTime = prefs.getLong("SPLASH_ACTIVITY_AD_TIME", System.currentTimeMillis());
        long adInviteTime = prefs.getLong("SPLASH_ACTIVITY_AD_INVATE_TIME", 1L);
        // The interval is in minutes with a default of one; a show 30 seconds ago gives 30000 <
        // 60000, so true. The absolute value also counts a stored time in the future.
        return (adShowTime > 0 && Math.abs(System.currentTimeMillis() - adShowTime) < adInviteTime * 1000 * 60);
    }


    public void setLongValue(String key, long value) {
        prefs.putLong(key, value);
    }


    /**
     * 根据免广提示的样式设置提示文字的背景与颜色
     */
    public void applyVipRemindStyle(final TextView textView, final boolean isNight) {

        // Style "1" is orange, "2" solid gray and "3" gray, each with night and day resources.
        // Matched styles change only background and text color, never visibility.
        if (isNight) {
            if ("1".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_orange_dark_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_orange_dark_text));
            } else if ("2".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_gray_solid_dark_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_gray_solid_dark_text));
            } else if ("3".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_gray_dark_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_gray_dark_text));
            } else {
                // Any other style, null included, hides the reminder.
                textView.setVisibility(View.GONE);
            }

        } else {

            if ("1".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_orange_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_orange_text));
            } else if ("2".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_gray_solid_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_gray_solid_text));
            } else if ("3".equals(CommonMethod.getAdCloseStyle())) {
                textView.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_vip_remind_gray_bg));
                textView.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_vip_ad_close_gray_text));
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 将广告响应实体缓存到本地。
     *
     * @param response 广告配置响应实体；为 null 时不处理。
     */
    public void saveAdResponse(AdResponse response) {
        if (response != null) {
            String save = null;
            try {
                // Serialisation errors are caught, leaving save null.
                save = gson.toJson(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 持久化存储广告配置
            if (save == null) {
                save = "";
            }
            // The write is asynchronous and its result is not checked here.
            responseStore.putStringAsync(AD_RESPONSE_KEY, save);
        }
    }

    /**
     * 从本地缓存中读取广告响应实体。
     *
     * @return 解析后的广告响应实体；无缓存或解析失败返回 {@code null}。
     */
    public AdResponse getAdResponse() {
        // An empty or missing entry skips parsing; malformed JSON is caught, and in both cases
        // null is returned.
        String cache = responseStore.getString(AD_RESPONSE_KEY, "");
        AdResponse response = null;
        if (!StringUtils.isEmpty(cache)) {
            try {
                response = gson.fromJson(cache, AdResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * 清空本地缓存的广告响应实体。
     */
    public void clearAdResponse() {
        // Clearing writes an empty string rather than removing the key; getAdResponse treats both
        // the same.
        responseStore.putStringAsync(AD_RESPONSE_KEY, "");
    }

    /**
     * 判断广告素材图片是否已被图片加载库缓存
     *
     * @param adData 广告数据
     * @return 图片是否已缓存
     */
    public boolean isAdImageCached(AdData adData) {
        // Checks only the ad's image_url, through isImageCached.
        if (adData == null) {
            return false;
        }
        return isImageCached(adData.getImage_url());
    }

    /**
     * 检测广告展示频率是否已达到上限，达到上限则不应再展示广告。
     *
     * @param adData              广告配置数据
     * @param allAdShowTimesToday 全部广告展示次数
     * @param showTimesToday      当前类型广告展示次数
     * @param maxTimes            最大展示次数上限
     * @return {@code true} 表示可以展示；{@code false} 表示已达上限
     */
    public boolean shouldShowAd(AdData adData, int allAdShowTimesToday, int showTimesToday, int maxTimes) {
        // Advertiser "1" uses the ad's own show_frequency, where -1 means unlimited; for example
        // frequency 3 with 2 shows today allows a show. Every other advertiser is checked against
        // maxTimes and the all-ads count.
        boolean bShow = false;
        if (adData != null) {
            if ("1".equals(adData.getAdvertiser())) {
                if (adData.getShow_frequency() == -1 ||
                        showTimesToday < adData.getShow_frequency()) {
                    bShow = true;
                }
            } else {
                // 频率：负数为不受日调用计数影响
                if (maxTimes < 0 && maxTimes != -1) {
                    bShow = true;
                } else if (!isFrequencyLimitReached(maxTimes, allAdShowTimesToday)) {
                    bShow = true;
                } else {
                    Logger.log("time is 0");
                }
            }
        }
        return bShow;
    }

    /**
     * 判断展示次数是否已达到上限
     *
     * @param maxTimes       最大展示次数上限，-1 表示不限，0 表示不可展示
     * @param showTimesToday 当前展示次数
     * @return {@code true} 表示已达上限
     */
    public boolean isFrequencyLimitReached(int maxTimes, int showTimesToday) {
        // Starts as reached, so only -1, or a non-zero limit above the count, clears it; limit 5
        // with 4 shows is not reached, with 5 it is, and 0 is always reached.
        boolean reached = true;
        if (maxTimes == -1) {
            reached = false;
        } else if (maxTimes != 0 && showTimesToday < maxTimes) {
            reached = false;
        }
        return reached;
    }

    /**
     * 检查给定的 URL 图片是否已被图片加载库（Fresco）缓存
     * @param url 要检查的图片 URL
     * @return {@code true} 表示图片已被缓存
     */
    public boolean isImageCached(String url) {
        // Builds the same progressive request a loader would, so the encoded cache key matches the
        // one used when the image was fetched; an empty URL returns false.
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // The encoded key addresses the undecoded file in the main disk cache, not decoded
            // bitmaps in memory.
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                // The disk cache resource is cast to its file form so the backing file can be
                // checked.
                File file = ((FileBinaryResource) resource).getFile();
                if (file != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取已缓存图片的本地文件 Uri
     * @param url 图片 URL
     * @return 缓存文件的 file: URI，未缓存时返回 null
     */
    public Uri getCachedImageUri(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, this);
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            if (resource != null) {
                File file = ((FileBinaryResource) resource).getFile();
                if (file != null) {
                    // Turns the cached file path into a file: URI that can be loaded without
                    // network access.
                    uri = Uri.parse("file:" + file.getAbsolutePath());
                }
            }
        }
        return uri;
    }

    /**
     * 获取图片缓存文件名
     * @param url 图片 URL
     * @return 哈希文件名 + 扩展名
     */
    public String getImageFileName(String url) {
        // The extension is cut to three characters and defaults to "jpg"; "a.webp" gives "web" and
        // a URL with no extension gives "jpg", appended to the hash of the whole URL.
        String extension = FileSizeUtil.getFileExtension(url);
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        } else if (extension.length() > 3) {
            extension = extension.substring(0, 3);
        }
        return KeyHasher.hash(url) + "." + extension;
    }

    /**
     * 创建广告图片缓存目录
     */
    public void createCacheDirs() {
        // mkdirs creates any missing parents; its result is not checked, so a failed create is
        // silent.
        File directory = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader");
        if (!directory.exists()) {
            directory.mkdirs();
        }
        directory = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader/image");
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * 更新今日广告展示次数
     * <p>
     * 开屏广告总次数递增，其它类型递减。
     *
     * @param advType 广告类型
     */
    public void updateTodayShowTimes(String advType) {
        // Keeps the stored window as is; with nothing stored it writes "0:0#count", which
        // getShowFrequencyToday will later reset.
        String[] lastTimes = new String[3];
        loadTodayTimes(advType, lastTimes);
        long startTime = 0;
        long endTime = 0;
        int show_frequency = 0;
        try {
            startTime = Long.valueOf(lastTimes[0]);
            endTime = Long.valueOf(lastTimes[1]);
            show_frequency = Integer.valueOf(lastTimes[2]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Types "5" and "6" count shows upward; others count remaining shows down and stop at
        // zero, so "100:200#3" becomes "100:200#2" for type "2" and "100:200#4" for type "5".
        if ("5".equals(advType) ||
                "6".equals(advType)) {
            //每天开屏广告（包含活动广告）次数
            show_frequency++;
        } else {
            if (show_frequency > 0) {
                show_frequency--;
            }
        }
        // Written back in the "start:end#count" shape that loadTodayTimes reads, under the same
        // per-type key it read from.
        String lastShowTime = startTime + ":" + endTime + "#" + show_frequency;
        if ("2".equals(advType)) {
            saveString(AD_TODAY_TIMES_GDT_KEY, lastShowTime);
        } else if ("1".equals(advType)) {
            saveString(AD_TODAY_TIMES_ACTIVITY_KEY, lastShowTime);
        } else if ("4".equals(advType)) {
            saveString(AD_TODAY_TIMES_TOUTIAO_KEY, lastShowTime);
        } else if ("6".equals(advType)) {
            saveString(AD_TODAY_TIMES_ACTIVITY_TOTAL_KEY, lastShowTime);
        } else if ("5".equals(advType)) {
            saveString(AD_TODAY_TIMES_TOTAL_KEY, lastShowTime);
        } else {
            saveString(AD_TODAY_TIMES_DEFAULT_KEY, lastShowTime);
        }
    }


    /**
     * 内存中缓存的广告条目，包含广告位配置、广告实例与弱引用。
     */
    public static class CachedAd {

        /**
         * Snapshot of the slot config at the time it was logged.
         */
        private AdDataConfig config;
        private String key;
        /**
         * The ad is held weakly so the log does not keep SDK ad objects alive; getAd may return
         * null once the ad is collected.
         */
        private WeakReference<Object> adRef;

        public CachedAd(String key, AdDataConfig config, Object ad) {
            this.config = config;
            this.key = key;
            this.adRef = new WeakReference<>(ad);
        }

        public String getKey() {
            // Never returns null, so labels built from it start with text or an empty string.
            return key == null ? "" : key;
        }

        public AdDataConfig getConfig() {
            return config;
        }

        public Object getAd() {
            return adRef.get();
        }

    }
    /**
     * 在两个广告之间按概率选择
     * @param adInfo  主广告
     * @param defaultAdInfo 默认广告
     * @param advOnePro 主广告出现的概率
     * @return 选中的广告
     */
    public AdData selectAdByProbability(AdData adInfo, AdData defaultAdInfo, int advOnePro) {
        // Returns adInfo with a chance of advOnePro out of 100, else defaultAdInfo; 30 gives
        // adInfo about 30 times in 100.
        return !isHitProbability(advOnePro) ? defaultAdInfo : adInfo;
    }

    /**
     * The list needs at least two entries. If the first is advertiser "1" its chance is advTwoPro,
     * otherwise advOnePro; a hit returns the first entry, a miss the second.
     */
    public AdData selectAdFromList(List<AdData> adList, int advOnePro,int advTwoPro) {
        int probability = advTwoPro;
        if(!"1".equals(adList.get(0).getAdvertiser())){
            probability = advOnePro;
        }
        return isHitProbability(probability) ? adList.get(0) : adList.get(1);
    }

    private boolean isHitProbability(int probability) {
        // nextInt(100) returns 0 to 99, so a probability of 30 hits 30 times in 100. A value of 0
        // never hits, and 100 or more always hits.
        return new Random().nextInt(100) < probability;
    }

}
