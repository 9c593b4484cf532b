/*
 * Maps URIs that carry only an authority, such as "clipboard" or "vip_pay", to the integer codes
 * declared below, using an Android UriMatcher. The constructor registers every authority once. The
 * base class gets that matcher through provideUriMatcher, so every lookup uses the same instance.
 * A URI whose authority is not registered gets UriMatcher.NO_MATCH, which is -1, so callers can
 * tell unknown actions apart from the 4000-range codes.
 */
package com.dalsavel.reader.webview.matcher;

import android.content.UriMatcher;

/**
 * Uri与处理方法对应关系。
 */
public class WebViewFuncMatcher extends BaseMatcher {
    /**
     * Result codes returned for matched authorities. Each value is unique, so a caller can switch
     * on them directly. Their order in the file does not have to follow their numbers; 4017 comes
     * before 4016, for example.
     */
    public static final int MATCH_CLIPBOARD = 4001;
    public static final int MATCH_DISABLE_WEB_SLIDE_X = 4002;
    public static final int MATCH_ENABLE_WEB_SLIDE_X = 4003;
    public static final int MATCH_DISABLE_WEB_SWIPE_REFRESH = 4004;
    public static final int MATCH_ENABLE_WEB_SWIPE_REFRESH = 4005;
    public static final int MATCH_EVENT_STATISTIC = 4006;
    public static final int MATCH_CACHE_MODE = 4007;
    public static final int MATCH_REFRESH_WEBVIEW = 4008;
    public static final int MATCH_APP_SIGN_IN = 4009;
    public static final int MATCH_WEBVIEW_KEYCODE_BACK_DOWN = 4010;
    public static final int MATCH_TASK_REQUEST_NOTIFICATION_PERMISSION = 4011;
    public static final int MATCH_REFRESH_TASKCENTER = 4012;
    public static final int MATCH_VIP_PAY = 4014;
    public static final int MATCH_VIP_PAY_RESULT = 4015;

    public static final int MATCH_DOWNLOAD_PIC = 4017;
    public static final int MATCH_CHECK_VIP_CHANCE_REWARD_VIDEO_STATE = 4016;
    public static final int MATCH_IS_APK_INSTALLED = 4018;
    public static final int MATCH_CHECK_ALIPAY_ACTIVATE = 4019;
    public static final int MATCH_STORE_ALIPAY_ACTIVATE = 4020;
    public static final int MATCH_CLOSE_WEBVIEW = 4021;
    public static final int MATCH_READER_REQUEST_COIN = 4022;
    public static final int MATCH_REPORT_INFO = 4023;
    public static final int MATCH_NEW_STATISTIC = 4024;
    public static final int MATCH_ADD_BOOKS_BOOKSHELF = 4025;


    /**
     * The root is built with NO_MATCH, so any authority not added in the constructor, and any
     * registered authority followed by extra path segments, resolves to -1.
     */
    private final UriMatcher toWebViewFuncMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public WebViewFuncMatcher() {

        // A null path registers the bare authority. A URI with host "clipboard" and no path
        // segments yields MATCH_CLIPBOARD, while "clipboard/x" does not match.
        toWebViewFuncMatcher.addURI("clipboard", null, MATCH_CLIPBOARD);
        toWebViewFuncMatcher.addURI("disable_slide_x", null, MATCH_DISABLE_WEB_SLIDE_X);
        toWebViewFuncMatcher.addURI("enable_slide_x", null, MATCH_ENABLE_WEB_SLIDE_X);
        toWebViewFuncMatcher.addURI("disable_web_swipe_refresh", null, MATCH_DISABLE_WEB_SWIPE_REFRESH);
        toWebViewFuncMatcher.addURI("enable_web_swipe_refresh", null, MATCH_ENABLE_WEB_SWIPE_REFRESH);
        toWebViewFuncMatcher.addURI("event_statistic", null, MATCH_EVENT_STATISTIC);
        toWebViewFuncMatcher.addURI("cache_mode", null, MATCH_CACHE_MODE);
        toWebViewFuncMatcher.addURI("refresh_webview", null, MATCH_REFRESH_WEBVIEW);
        toWebViewFuncMatcher.addURI("app_sign_in", null, MATCH_APP_SIGN_IN);
        toWebViewFuncMatcher.addURI("webview_keycode_back_down", null, MATCH_WEBVIEW_KEYCODE_BACK_DOWN);
        toWebViewFuncMatcher.addURI("task_request_notification_permission", null, MATCH_TASK_REQUEST_NOTIFICATION_PERMISSION);
        toWebViewFuncMatcher.addURI("refresh_taskcenter", null, MATCH_REFRESH_TASKCENTER);
        toWebViewFuncMatcher.addURI("vip_pay", null, MATCH_VIP_PAY);
        toWebViewFuncMatcher.addURI("vip_pay_result", null, MATCH_VIP_PAY_RESULT);

        toWebViewFuncMatcher.addURI("download_pic", null, MATCH_DOWNLOAD_PIC);
        toWebViewFuncMatcher.addURI("check_vip_chance_reward_video_state", null, MATCH_CHECK_VIP_CHANCE_REWARD_VIDEO_STATE);
        // The authority string and the constant name differ here and on the
        // "oneclick_add_bookshelf" and "freereader_report" lines, so search by the string when
        // tracing an incoming URI.
        toWebViewFuncMatcher.addURI("check_is_apk_installed", null, MATCH_IS_APK_INSTALLED);
        toWebViewFuncMatcher.addURI("check_alipay_activate", null, MATCH_CHECK_ALIPAY_ACTIVATE);
        toWebViewFuncMatcher.addURI("store_alipay_activate", null, MATCH_STORE_ALIPAY_ACTIVATE);
        toWebViewFuncMatcher.addURI("reader_request_coin", null, MATCH_READER_REQUEST_COIN);
        toWebViewFuncMatcher.addURI("close_webview", null, MATCH_CLOSE_WEBVIEW);
        toWebViewFuncMatcher.addURI("new_statistic", null, MATCH_NEW_STATISTIC);
        toWebViewFuncMatcher.addURI("oneclick_add_bookshelf", null, MATCH_ADD_BOOKS_BOOKSHELF);
        toWebViewFuncMatcher.addURI("freereader_report", null, MATCH_REPORT_INFO);
    }

    /**
     * Returns the matcher that was filled in once by the constructor, not a new copy per call.
     */
    @Override
    protected UriMatcher provideUriMatcher() {
        return toWebViewFuncMatcher;
    }
}
