package com.dalsavel.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.km.core.cache.Preferences;
import com.km.encryption.api.Security;
import com.km.repository.cache.PreferenceScope;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.repository.common.RequestHelper;
import com.km.repository.net.config.RequestHeaders;
import com.lorvelix.MartialAgent;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The app's shared helpers: statistics (Umeng page/click events and the app's own martial
 * events), the login checks, the settings that the server config stores, click throttling,
 * versions and small text helpers.
 */
public class CommonMethod {

    private static final long RAPID_CLICK_INTERVAL = 500;
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern POSITIVE_NUMBER = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d+)?$");
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{2,16}$");

    private static long sLastClickTime;
    private static String sChannel;

    // ---------------------------------------------------------------- stores

    private static Preferences defaultPrefs() {
        return PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    /**
     * The store the delayed server config (AppConfigModel) is written to.
     */
    private static Preferences appPrefs() {
        return RequestHelper.getInstance().getAppCache();
    }

    private static Preferences sdkConfigPrefs() {
        return SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), PreferenceScope.SDK_CONFIG_SP_NAME);
    }

    private static Preferences coinPrefs() {
        return PrefsCacheManager.getInstance().getPrefs(MainApplication.getContext(), "km-coin-sp");
    }

    private static Context appContext() {
        return MainApplication.getContext();
    }

    // ---------------------------------------------------------------- statistics

    /**
     * Umeng page / click event, sent once the privacy terms are accepted.
     */
    public static void sendPv(Context context, String eventId) {
        if (context == null || TextUtils.isEmpty(eventId) || !isPrivacyTipsAccepted()) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void sendPv(Context context, String eventId, Map<String, String> values) {
        if (context == null || TextUtils.isEmpty(eventId) || !isPrivacyTipsAccepted()) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, values);
    }

    public static void onEvent(Context context, String eventId) {
        sendPv(context, eventId);
    }

    public static void sendClick(Activity activity, String eventId) {
        sendPv(activity, eventId);
    }

    public static void reportEvent(Context context, String eventId) {
        sendPv(context, eventId);
    }

    public static void reportEvent(Context context, String eventId, HashMap<String, String> values) {
        sendPv(context, eventId, values);
    }

    public static void onUmengEvent(Context context, String eventId, HashMap<String, String> values) {
        sendPv(context, eventId, values);
    }

    public static void reportUmengEventObject(Context context, String eventId, HashMap<String, String> values) {
        sendPv(context, eventId, values);
    }

    public static void statisticsEvent(String eventId) {
        sendPv(appContext(), eventId);
    }

    public static void trackEvent(String eventId) {
        statisticsEvent(eventId);
    }

    /**
     * Martial (the app's own statistics) event, counted and uploaded in aggregate.
     */
    public static void aggregateMartialEvent(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            MartialAgent.aggregateEvent(appContext(), eventId);
        }
    }

    public static void aggregateMartialEventWithParams(String eventId, Map<String, String> params) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (params == null) {
            MartialAgent.aggregateEvent(appContext(), eventId);
        } else {
            MartialAgent.aggregateEvent(appContext(), eventId, new HashMap<>(params));
        }
    }

    /**
     * Martial event with its parameters given as a JSON text.
     */
    public static void aggregateMartialEventWithValue(String eventId, String jsonParams) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (TextUtils.isEmpty(jsonParams)) {
            MartialAgent.aggregateEvent(appContext(), eventId);
        } else {
            MartialAgent.aggregateEvent(appContext(), eventId, jsonParams);
        }
    }

    public static void reportMartialEvent(String eventId, String jsonParams) {
        aggregateMartialEventWithValue(eventId, jsonParams);
    }

    /**
     * Martial event recorded one by one (not aggregated).
     */
    public static void reportMartialEvent(String eventId, HashMap<String, String> params) {
        if (!TextUtils.isEmpty(eventId)) {
            MartialAgent.onEvent(appContext(), eventId, params);
        }
    }

    public static void reportMartialEventParams(String eventId, HashMap<String, String> params) {
        reportMartialEvent(eventId, params);
    }

    public static void reportEvent(String eventId) {
        aggregateMartialEvent(eventId);
    }

    public static void onStatEvent(String eventId) {
        aggregateMartialEvent(eventId);
    }

    public static void onPageEvent(String eventId) {
        aggregateMartialEvent(eventId);
    }

    public static void reportStatistic(String eventId) {
        aggregateMartialEvent(eventId);
    }

    public static void reportStatEvent(String eventId) {
        aggregateMartialEvent(eventId);
    }

    public static void trackClick(String eventId) {
        aggregateMartialEvent(eventId);
    }

    /**
     * Reading event of a book: type 1 open, 3 chapter read, 4 finished (extra "1" when it was read
     * to the last chapter).
     */
    public static void reportReaderEvent(int type, String bookId, String chapterId) {
        reportReaderEventWithExtra(type, bookId, chapterId, "");
    }

    public static void reportReaderEventWithExtra(int type, String bookId, String chapterId, String extra) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("type", String.valueOf(type));
        params.put("book_id", bookId == null ? "" : bookId);
        params.put("chapter_id", chapterId == null ? "" : chapterId);
        if (!TextUtils.isEmpty(extra)) {
            params.put("extra", extra);
        }
        reportMartialEvent("reader_#_#_read", params);
    }

    /**
     * Read-time event of a chapter: its duration (s) and position in the book.
     */
    public static void reportReadCodeEvent(String bookId, String chapterId, long duration, int chapterSort) {
        HashMap<String, String> params = new HashMap<>(4);
        params.put("book_id", bookId == null ? "" : bookId);
        params.put("chapter_id", chapterId == null ? "" : chapterId);
        params.put("duration", String.valueOf(duration));
        params.put("sort", String.valueOf(chapterSort));
        reportMartialEvent("reader_#_#_duration", params);
    }

    public static void reportApplicationStart(Activity activity) {
        sendPv(activity, "launch_app");
        aggregateMartialEvent("launch_#_#_open");
    }

    /**
     * Umeng event values are limited in length: a value is kept to 64 characters.
     */
    public static String toUmengValue(String value) {
        if (value == null) {
            return "";
        }
        return value.length() > 64 ? value.substring(0, 64) : value;
    }

    public static String toUmengText(String text) {
        return encodeHex(text);
    }

    /**
     * Text as the hex of its UTF-8 bytes, so any characters fit an event value.
     */
    public static String encodeHex(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        try {
            for (byte b : text.getBytes("UTF-8")) {
                builder.append(String.format(Locale.US, "%02x", b));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
        return builder.toString();
    }

    /**
     * Prefixes an id with "id_", which keeps numeric ids from being summed as numbers by the
     * statistics backend.
     */
    public static String prefixId(String id) {
        return "id_" + (id == null ? "" : id);
    }

    // ---------------------------------------------------------------- privacy, user, login

    public static boolean isPrivacyTipsAccepted() {
        Context context = appContext();
        return context != null && sdkConfigPrefs().getBoolean("PERMISSION_PRIVACY_TIPS", false);
    }

    /**
     * Before the privacy terms are accepted the app runs as a preview: no storage scan and no
     * cached pages.
     */
    public static boolean isPreviewMode() {
        return !isPrivacyTipsAccepted();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public static String getUserId() {
        return defaultPrefs().readString("KEY_USER_ID", "");
    }

    /**
     * True when logged in; else opens the login screen.
     */
    public static boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        Router.startLoginActivity(context);
        return false;
    }

    public static boolean checkLoginAndBindPhone(Context context) {
        return checkLoginAndBindPhoneByType(context, "");
    }

    /**
     * True when logged in with a bound phone; else opens login or phone binding (from: the
     * binding's source).
     */
    public static boolean checkLoginAndBindPhoneByType(Context context, String from) {
        if (!checkLogin(context)) {
            return false;
        }
        if (TextUtils.isEmpty(UserModel.getUserPhone())) {
            Router.startBindPhoneActivity(context, from, false);
            return false;
        }
        return true;
    }

    public static String getLoginType(String type) {
        if ("1".equals(type)) {
            return "phone_";
        }
        if ("2".equals(type)) {
            return "wechat_";
        }
        return "";
    }

    public static boolean isValidNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    /**
     * A new start of the app's accounts (after logout or an invalid token): the user's data is
     * cleared and the guest state is set up again.
     */
    public static void onAppInit(Context context) {
        UserModel.clearUserInfo();
        initGuestState();
        setCrashUserId();
    }

    /**
     * Counts a refused account cancellation with the server's error code.
     */
    public static void reportCancelAccountFail(Activity activity, String errorCode) {
        sendPv(activity, "cancelaccount_fail");
        HashMap<String, String> params = new HashMap<>(1);
        params.put("code", errorCode == null ? "" : errorCode);
        aggregateMartialEventWithParams("cancelaccount_#_#_fail", params);
    }

    public static void handleLogoutError(Activity activity, String errorCode) {
        reportCancelAccountFail(activity, errorCode);
    }

    public static void onLogoutSucceed(Activity activity) {
        onAppInit(activity);
        EventBusManager.sendUserExitAppEvent();
        activity.finish();
    }

    /**
     * Guest state: no user id, the guest's own settings kept.
     */
    public static void initGuestState() {
        if (!isLogin()) {
            defaultPrefs().remove("AUTHORIZATION");
        }
    }

    public static void initGuestUser() {
        initGuestState();
        refreshUserCache();
    }

    /**
     * Drops the cached red points so that the next request fetches the user's own.
     */
    public static void refreshUserCache() {
        defaultPrefs().remove("KEY_RED_POINT");
    }

    public static void setCrashUserId() {
        if (isPrivacyTipsAccepted()) {
            CrashReport.setUserId(isLogin() ? getUserId() : getDeviceId());
        }
    }

    public static void refreshCrashUserId() {
        setCrashUserId();
    }

    public static boolean shouldRecordActive() {
        return isPrivacyTipsAccepted();
    }

    public static void onAppForeground() {
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.APP_CODE_ENTER_FOREGROUND_EVENT, null);
    }

    // ---------------------------------------------------------------- device

    /**
     * The channel the build was made for, from the manifest's UMENG_CHANNEL meta-data.
     */
    public static String getChannel() {
        if (sChannel == null) {
            String channel = null;
            Context context = appContext();
            if (context != null) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (info.metaData != null) {
                        Object value = info.metaData.get("UMENG_CHANNEL");
                        channel = value == null ? null : String.valueOf(value);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.log(e);
                }
            }
            sChannel = TextUtils.isEmpty(channel) ? MainApplication.DEFAULT_CHANNEL : channel;
        }
        return sChannel;
    }

    public static String getDeviceId() {
        return appPrefs().readString("device_id", "");
    }

    public static String getDeviceOaid() {
        return appPrefs().readString("device_oaid", "");
    }

    public static String getImeiIp() {
        return RequestHeaders.getInstance().getImeiIp();
    }

    public static boolean isAndroidMOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroidQAndNotSamsung() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !"samsung".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * The GDT ads need Android 5.0.
     */
    public static boolean isAndroidCompatible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Huawei P7 draws video ads only on a TextureView.
     */
    public static boolean isHwp7Compatible() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && Build.MODEL != null && Build.MODEL.toUpperCase(Locale.US).contains("P7");
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canOpenUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean canOpenDeepLink(Context context, String deepLink) {
        return canOpenUri(context, deepLink);
    }

    /**
     * Starts the camera writing to file; returns the file's content uri.
     */
    public static Uri openCamera(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
        return uri;
    }

    public static void takePhoto(Activity activity, File file) {
        openCamera(activity, file);
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Router.startActivitySafely(context, intent);
    }

    /**
     * When notifications are off, tells why they are needed and opens their settings.
     */
    public static void checkPushPermission(Activity activity, String message, int source, String type) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return;
        }
        ToastUtil.showLong(message);
        aggregateMartialEvent("push_#_permission_show");
        openNotificationSettings(activity);
    }

    public static boolean shouldShowUpdatePermissionTip() {
        return defaultPrefs().getBoolean("KEY_UPDATE_NO_NOTIFY_PERMISSION", false);
    }

    // ---------------------------------------------------------------- clicks

    /**
     * True for a click less than half a second after the previous one.
     */
    public static boolean isRapidClick() {
        long now = SystemClock.elapsedRealtime();
        boolean rapid = now - sLastClickTime < RAPID_CLICK_INTERVAL;
        if (!rapid) {
            sLastClickTime = now;
        }
        return rapid;
    }

    public static boolean isFastClick() {
        return isRapidClick();
    }

    public static boolean isDoubleClick() {
        return isRapidClick();
    }

    public static boolean isFastDoubleClick() {
        return isRapidClick();
    }

    /**
     * The reader's own tap throttle stays on.
     */
    public static boolean skipFastClickCheck() {
        return false;
    }

    // ---------------------------------------------------------------- server config

    public static String getAdCloseStyle() {
        return appPrefs().readString("KEY_AD_CLOSE_STYLE", "");
    }

    public static int getAdCacheLimitCount() {
        int count = appPrefs().getInt("KEY_READER_AD_CACHE_LIMIT_COUNT", 0);
        return count > 0 ? count : 3;
    }

    /**
     * How long (ms) a cached ad stays usable; the config gives seconds.
     */
    public static long getAdTimeOut() {
        int seconds = appPrefs().getInt("KEY_READER_AD_TIME_OUT", 0);
        return (seconds > 0 ? seconds : 1800) * 1000L;
    }

    public static boolean isAdAllowed() {
        return appPrefs().getInt("KEY_APP_IS_SHOW_AD", 1) == 1;
    }

    /**
     * Ad images are loaded while the config allows ads.
     */
    public static boolean canLoadAdImage() {
        return isAdAllowed();
    }

    public static String getWatchVideoDesc() {
        return appPrefs().readString("KEY_WATCH_VIDEO_FREE_AD_DESC", "看视频免广告");
    }

    public static String getNoAdReadText() {
        return getWatchVideoDesc();
    }

    private static String watchVideoCountKey() {
        return "KEY_WATCH_VIDEO_COUNT_" + getTodayDate();
    }

    /**
     * Ad-free videos left today, of the number the config allows.
     */
    public static int getRemainingFreeAdCount() {
        int allowed = appPrefs().getInt("KEY_WATCH_VIDEO_FREE_AD_NUMBER", 0);
        return Math.max(0, allowed - defaultPrefs().getInt(watchVideoCountKey(), 0));
    }

    public static boolean isWatchVideoLimitReached() {
        return getRemainingFreeAdCount() <= 0;
    }

    public static void increaseWatchVideoCount() {
        String key = watchVideoCountKey();
        defaultPrefs().setInt(key, defaultPrefs().getInt(key, 0) + 1);
    }

    /**
     * Starts an ad-free reading window of the given minutes, timed both by the device clock and by
     * the server time (BookRepository.isCanDisplayAD reads it).
     */
    public static void startFreeReadTimer(long serverTime, int minutes) {
        Preferences prefs = defaultPrefs();
        prefs.setLong("KEY_READER_FREE_TIME_START", SystemClock.elapsedRealtime());
        prefs.setLong("KEY_READER_FREE_SERVER_TIME_START", serverTime);
        prefs.setLong("KEY_READER_FREE_TIME_DURATION", minutes * 60 * 1000L);
    }

    public static String getReaderPopupNoLoginTitle() {
        return appPrefs().readString("LOGIN_GUIDE_TXT", "");
    }

    public static boolean isNetProfitCacheOpen() {
        return defaultPrefs().getInt("KEY_NET_PROFIT_OPEN_CACHE_STATUS", 0) == 1;
    }

    public static boolean isLoginRedBonusEnabled() {
        return isNetProfitCacheOpen() && !isLogin();
    }

    public static boolean isCommentAllowed() {
        return !"0".equals(defaultPrefs().readString("KEY_BOOK_COMMENT_FUNCTION_SWITCH", "0"));
    }

    public static boolean isShumeiBrowseEnabled() {
        return "1".equals(defaultPrefs().readString("KEY_SHUMENG_ENABLED", "1"));
    }

    /**
     * This build offers the whole-book download.
     */
    public static boolean isFullDownloadEnabled() {
        return true;
    }

    public static boolean hasUpdate() {
        return defaultPrefs().getBoolean("haveUpdate", false);
    }

    /**
     * Continue-reading works through a notification, so it needs notifications allowed.
     */
    public static boolean isContinueReadEnabled() {
        Context context = appContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isContinueReadOpen() {
        return appPrefs().getBoolean("key_setting_continue_read_open", true);
    }

    /**
     * The reader's screen-off time in minutes (-1: the system's).
     */
    public static void setScreenOffTime(int minutes) {
        defaultPrefs().setInt("KEY_SCREEN_OFF_TIME", minutes);
    }

    public static int getBgIndex() {
        return defaultPrefs().getInt("bg_index", 0);
    }

    /**
     * Marks that the user has read something; the reading record then takes part in the sync.
     */
    public static void setHasReadRecord(boolean hasRead) {
        defaultPrefs().setBoolean("KEY_HAS_READ_RECORD", hasRead);
    }

    public static void saveSignInStatus(int status) {
        defaultPrefs().setInt("KEY_APP_IS_SIGN_IN", status);
    }

    /**
     * Reading-coin switches for members and guests, and how often a failed coin request is retried.
     */
    public static void saveCoinSwitch(int memberSwitch, int guestSwitch, int retryNumber) {
        Preferences prefs = coinPrefs();
        prefs.setInt("KEY_READ_COIN_MEMBER_SWITCH", memberSwitch);
        prefs.setInt("KEY_READ_COIN_GUEST_SWITCH", guestSwitch);
        prefs.setInt("KEY_READ_COIN_RETRY_MAX", retryNumber);
    }

    public static boolean isCoinSwitchOn() {
        return coinPrefs().getInt(isLogin() ? "KEY_READ_COIN_MEMBER_SWITCH" : "KEY_READ_COIN_GUEST_SWITCH", 0) == 1;
    }

    public static String getExchangeRate() {
        return appPrefs().readString("KEY_EXCHANGE_RATE", "10000");
    }

    public static int getInnerVersionCode() {
        return MainApplication.INNER_VERSION_CODE;
    }

    // ---------------------------------------------------------------- red packets and red points

    private static String redPacketCountKey() {
        return "KEY_RED_PACKET_TIMES_" + getTodayDate();
    }

    public static void increaseRedPacketTimes() {
        String key = redPacketCountKey();
        defaultPrefs().setInt(key, defaultPrefs().getInt(key, 0) + 1);
        defaultPrefs().setInt("KEY_RED_PACKET_TOTAL_TIMES", defaultPrefs().getInt("KEY_RED_PACKET_TOTAL_TIMES", 0) + 1);
    }

    /**
     * The red packet shows at most once a day.
     */
    public static boolean isRedPacketLimitReached() {
        return defaultPrefs().getInt(redPacketCountKey(), 0) >= 1;
    }

    /**
     * ... and at most three times in all.
     */
    public static boolean isRedPacketMaxReached() {
        return defaultPrefs().getInt("KEY_RED_PACKET_TOTAL_TIMES", 0) >= 3;
    }

    public static boolean isFirstOpenToday() {
        return !getTodayDate().equals(defaultPrefs().readString("KEY_DAILY_OPEN_DATE", ""));
    }

    public static boolean containsMyCenterDot(List<RedPointResponse.RedDot> redDots) {
        if (redDots != null) {
            for (RedPointResponse.RedDot dot : redDots) {
                if (dot != null && !TextUtils.isEmpty(dot.my_center_type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Dots without a my-center type belong to the task (reward) tab.
     */
    public static boolean containsRewardDot(List<RedPointResponse.RedDot> redDots) {
        if (redDots != null) {
            for (RedPointResponse.RedDot dot : redDots) {
                if (dot != null && TextUtils.isEmpty(dot.my_center_type)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<RedPointResponse.RedDot> cachedRedDots() {
        RedPointResponse response = defaultPrefs().getObject("KEY_RED_POINT", RedPointResponse.class);
        return response == null || response.getData() == null ? null : response.getData().getList();
    }

    public static boolean hasMyCenterRedPoint() {
        return containsMyCenterDot(cachedRedDots());
    }

    public static boolean hasRewardRedPoint() {
        return containsRewardDot(cachedRedDots());
    }

    public static void sendRemindEvent(boolean hasRemind) {
        EventBusManager.sendHomeEvent(hasRemind ? EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_HAS_REMIND
                : EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_NO_REMIND, null);
    }

    // ---------------------------------------------------------------- text and misc

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /**
     * Text that may carry HTML marks (search results highlight the matched words) as styled text.
     */
    public static Spanned convertText(String text) {
        return fromHtml(text);
    }

    /**
     * The part of a comma-separated value before its first comma.
     */
    public static String getFirstSegment(String value) {
        if (value == null) {
            return "";
        }
        int comma = value.indexOf(',');
        return comma < 0 ? value : value.substring(0, comma);
    }

    public static boolean containsChinese(String text) {
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean isPositiveNumber(String text) {
        return text != null && POSITIVE_NUMBER.matcher(text).matches() && Double.parseDouble(text) > 0;
    }

    /**
     * An amount in fen (cents) as yuan with up to two decimals.
     */
    public static String formatYuan(String fen) {
        try {
            return new DecimalFormat("0.##").format(Double.parseDouble(fen) / 100);
        } catch (RuntimeException e) {
            return fen;
        }
    }

    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * Splits a value that the server sends encrypted: decrypted with the app's Security key, its
     * segments are separated by commas.
     */
    public static String[] decryptSegments(String value) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        String plain = Security.decrypt(null, value);
        if (TextUtils.isEmpty(plain)) {
            return new String[0];
        }
        return plain.trim().split(",");
    }

    /**
     * Adds the app's version and channel to a web page's url.
     */
    public static String buildWebviewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (uri.getQueryParameter("app_version") == null) {
            builder.appendQueryParameter("app_version", String.valueOf(MainApplication.INNER_VERSION_CODE));
        }
        if (uri.getQueryParameter("channel") == null) {
            builder.appendQueryParameter("channel", getChannel());
        }
        return builder.build().toString();
    }

    /**
     * Pages that are opened with the web cache mode, reloaded after going back to them.
     */
    public static boolean isCacheModeUrl(String url) {
        return url != null && Uri.parse(url).getBooleanQueryParameter("cache_mode", false);
    }

    public static void setForeground(View view, int drawableResId) {
        if (view == null) {
            return;
        }
        Drawable drawable = drawableResId == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableResId);
        if (view instanceof FrameLayout) {
            ((FrameLayout) view).setForeground(drawable);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        }
    }

    /**
     * Dims the frame at night.
     */
    public static void setNightForeground(FrameLayout frameLayout) {
        if (frameLayout != null) {
            frameLayout.setForeground(AppNightModeObservable.getInstance().isNightMode() ? new ColorDrawable(0x66000000) : null);
        }
    }

    /**
     * Saves an image a web page hands over (base64, optionally as a data: url) under the app's
     * image folder, adds it to the gallery and tells the user.
     */
    public static void saveImage(Activity activity, String name, String imageData) {
        boolean saved = false;
        if (!TextUtils.isEmpty(imageData)) {
            String base64 = imageData.startsWith("data:") && imageData.contains(",") ? imageData.substring(imageData.indexOf(',') + 1) : imageData;
            String fileName = TextUtils.isEmpty(name) ? "image_" + System.currentTimeMillis() : new File(name).getName();
            if (!fileName.contains(".")) {
                fileName += ".png";
            }
            File file = new File(AppConstants.StoragePaths.IMAGE_DIR, fileName);
            java.io.FileOutputStream out = null;
            try {
                file.getParentFile().mkdirs();
                out = new java.io.FileOutputStream(file);
                out.write(android.util.Base64.decode(base64, android.util.Base64.DEFAULT));
                saved = true;
                android.media.MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            } catch (IOException | IllegalArgumentException e) {
                Logger.log(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }
        }
        ToastUtil.show(saved ? "图片已保存" : "图片保存失败");
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }
}
