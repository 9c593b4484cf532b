/*
 * Authority strings for webview URIs. The matchers register a subset of them with android
 * UriMatcher, each tied to one code. A URI matches only when its whole authority equals the value,
 * so values must stay unique, and editing one changes which URIs reach its code.
 */
package com.dalsavel.reader.webview.matcher;

/**
 * Holds only static final String constants, which the matcher classes read through static imports.
 */
public class SchemeConstant {

    /**
     * NativeViewMatcher registers this for 2001. The refresh_taskcenter value below is a separate
     * authority and does not reach this entry.
     */
    public static final String SCHEME_TASKCENTER = "taskcenter";
    /**
     * Registered for 2010; bookshelf_localimport is a separate value that maps to 2014.
     */
    public static final String SCHEME_BOOKSHELF = "bookshelf";
    public static final String SCHEME_MYFRIEND = "myfriend";
    /**
     * settings maps to 2003. settings_baseinfo, settings_bindphone and settings_bindwechat are
     * each distinct values, and the last one goes to BusinessMatcher as 1003.
     */
    public static final String SCHEME_SETTINGS = "settings";
    /**
     * Maps to 2009 in NativeViewMatcher, while user_base_info maps to 2024.
     */
    public static final String SCHEME_USERCENTER = "usercenter";
    public static final String SCHEME_ABOUT_QIMAO = "about_qimao";
    /**
     * account_manager (2012) and about_qimao (2013) are both NativeViewMatcher entries.
     */
    public static final String SCHEME_ACCOUNT_MANAGER = "account_manager";
    /**
     * Same text as NativeViewMatcher.SETTINGS_BASEINFO, which is the constant that matcher
     * actually registers for 2004.
     */
    public static final String SCHEME_SETTINGS_BASEINFO = "settings_baseinfo";
    /**
     * Each bookstore_ value maps to its own NativeViewMatcher code between 2005 and 2032.
     */
    public static final String SCHEME_BOOKSTORE_RECOMMEND = "bookstore_recommend";
    public static final String SCHEME_BOOKSTORE_MALE = "bookstore_male";
    public static final String SCHEME_BOOKSTORE_FEMALE = "bookstore_female";
    public static final String SCHEME_BOOKSTORE_TUSHU = "bookstore_tushu";
    public static final String SCHEME_BOOKSTORE_CLASSIFY = "bookstore_classify";
    public static final String SCHEME_BOOKSHELF_LOCALIMPORT = "bookshelf_localimport";
    public static final String SCHEME_HELP_FEEDBACK = "help_feedback";
    public static final String SCHEME_WEB_LOGIN = "web_login";
    public static final String SCHEME_CACHE_MODE = "cache_mode";
    public static final String SCHEME_READER_OPEN = "reader_open";
    public static final String SCHEME_READER_DETAIL = "reader_detail";
    public static final String SCHEME_FEEDBACK_INFO = "feedback_info";
    public static final String SCHEME_SETTINGS_BINDPHONE = "settings_bindphone";
    /**
     * Registered by BusinessMatcher rather than NativeViewMatcher, so its result code is 1003 and
     * its payload parses as UriMatcherJson.
     */
    public static final String SCHEME_SETTINGS_BINDWECHAT = "settings_bindwechat";
    public static final String SCHEME_READING_RECORD = "reading_record";
    public static final String SCHEME_FBREADER_REPORT = "freereader_report";
    public static final String SCHEME_X5_WEBVIEW = "x5_webview";
    /**
     * webview, webview_newweb and x5_webview are distinct values; an authority of webview does not
     * match webview_newweb.
     */
    public static final String SCHEME_WEBVIEW = "webview";
    public static final String SCHEME_WEBVIEW_NEWWEB = "webview_newweb";
    // 刷新任务中心页面
    public static final String SCHEME_REFRESH_TASKCENTER = "refresh_taskcenter";
    // 刷新webview页面
    public static final String SCHEME_REFRESH_WEBVIEW = "refresh_webview";
    public static final String SCHEME_CHECK_IS_APK_INSTALLED = "check_is_apk_installed";
    public static final String SCHEME_FEEDBACK = "feedback";
    public static final String SCHEME_APP_LIST_DOWNLOAD = "app_list_download";
    public static final String SCHEME_USER_BASE_INFO = "user_base_info";
    /**
     * Maps to 2033 in NativeViewMatcher.
     */
    public static final String SCHEME_READING_PREFERENCE = "reading_preference";
    public static final String SCHEME_BOOKSTORE_RANKING = "bookstore_ranking";
    public static final String SCHEME_CLOSE_WEBVIEW = "close_webview";
    public static final String SCHEME_BOOKSTORE_FINISH = "bookstore_finish";
    public static final String SCHEME_BOOKSTORE_UPDATE = "bookstore_update";
    public static final String SCHEME_BOOKSTORE_EXCLUSIVE = "bookstore_exclusive";
    public static final String SCHEME_BOOKSTORE_ONSHELF_NEW = "bookstore_onshelf_new";
    /**
     * 频道
     */
    public static final String SCHEME_BOOKSTORE_CHANNEL_CATEGORY = "bookstore_channel_category";
    /**
     * 会员充值界面
     */
    public static final String SCHEME_VIP_PAY = "vip_pay";
    /**
     * 会员充值结果界面
     */
    public static final String SCHEME_VIP_PAY_RESULT = "vip_pay_result";
    /**
     * 一键加入书架
     */
    public static final String SCHEME_ADD_BOOKS_BOOKSHELF = "oneclick_add_bookshelf";
    /**
     * TO兑换中心
     */
    public static final String SCHEME_EXCHANGE_ONE = "exchange_one";
    /**
     * 设置webview 可以滑动刷新
     */
    public static final String SCHEME_ENABLE_WEB_SWIPE_REFRESH = "enable_web_swipe_refresh";
    /**
     * 设置webview 不能滑动刷新
     */
    public static final String SCHEME_DISABLE_WEB_SWIPE_REFRESH = "disable_web_swipe_refresh";

    /**
     * 禁止左右滑动
     */
    public static final String SCHEME_DISABLE_SLIDE_X = "disable_slide_x";

    /**
     * 允许左右滑动
     */
    public static final String SCHEME_ENABLE_SLIDE_X = "enable_slide_x";
    /**
     * exchange数据
     */
    public static final String SCHEME_EXCHANGE = "exchange";

    /**
     * invitation_invitefriend is unrelated to invitecode, which NativeWidgetMatcher registers as
     * 3005.
     */
    public static final String SCHEME_INVITATION_INVITEFRIEND = "invitation_invitefriend";
    public static final String SCHEME_CHECK_VIP_CHANCE_REWARD_VIDEO_STATE = "check_vip_chance_reward_video_state";
    public static final String SCHEME_STORE_ALIPAY_ACTIVATE = "store_alipay_activate";
    public static final String SCHEME_CHECK_ALIPAY_ACTIVATE = "check_alipay_activate";
    public static final String SCHEME_NEW_STATISTIC = "new_statistic";
    public static final String SCHEME_CLIPBOARD = "clipboard";
    public static final String SCHEME_WEBVIEW_KEYCODE_BACK_DOWN = "webview_keycode_back_down";

    /**
     * mywallet_cash, mywallet_coin and the plain mywallet below are three distinct values, not one
     * prefix with sub-forms.
     */
    public static final String SCHEME_MYWALLET_CASH = "mywallet_cash";

    public static final String SCHEME_MYWALLET_COIN = "mywallet_coin";

    public static final String SCHEME_MYWALLET = "mywallet";

    public static final String SCHEME_MESSAGE = "message";

    /**
     * NativeViewMatcher registers this as MATCH_BOOK_COMMENT_DETAIL.
     */
    public static final String SCHEME_COMMENT_DETAIL = "comment_detail";
    /**
     * Registered by NativeViewMatcher for 2036.
     */
    public static final String SCHEME_PERSON_COMMENT = "person_comment";
    /**
     * 事件统计
     */
    public static final String SCHEME_EVENT_STATISTIC = "event_statistic";

    public static final String SCHEME_READER_REQUEST_COIN = "reader_request_coin";

    /**
     * 开启推送
     */
    public static final String SCHEME_REQUEST_NOTIFICATION = "request_notification";

    /**
     * 邀请码复制粘贴
     */
    public static final String SCHEME_INVITECODE = "invitecode";
    /**
     * 游戏中心
     */
    public static final String SCHEME_PLAY_GAME = "play_game";
    /**
     * 游戏中心 使用X5内核展示
     */
    public static final String SCHEME_PLAY_GAME_X5 = "play_game_x5";
    /**
     * 签到
     */
    public static final String SCHEME_APP_SIGN_IN = "app_sign_in";

    /**
     * A different value from request_notification, which NativeWidgetMatcher registers for 3004;
     * URIs with this authority do not reach that entry.
     */
    public static final String SCHEME_TASK_REQUEST_NOTIFICATION_PERMISSION = "task_request_notification_permission";

    /**
     * 观看激励视频
     */
    public static final String SCHEME_WATCH_REWARD_VIDEO = "watch_reward_video";
    /**
     * 青少年模式开关
     */
    public static final String SCHEME_TEENAGER_MODEL = "teenager_model";
    /**
     * 跳转微信
     */
    public static final String SCHEME_OPEN_WEIXIN = "open_weixin";
    /**
     * 广告下载
     */
    public static final String SCHEME_DOWNLOAD_ADDOWN = "download_addown";

    /**
     * 跳转金币商城界面
     */
    public static final String SCHEME_COIN_MALL = "coin_mall";
    /**
     * 下载图片
     */
    public static final String SCHEME_DOWNLOAD_PIC = "download_pic";
    /**
     * 图片选择器
     */
    public static final String SCHEME_PICK_IMAGE = "pick_image";
    /**
     * Maps to 2029, separate from web_login (2016); the two are told apart by whole authority, not
     * by prefix.
     */
    public static final String SCHEME_TARGET_WEB_LOGIN = "target_web_login";

    /**
     * Registered by NativeWidgetMatcher as MATCH_EVENT_FOCUS_UPDATE (3003).
     */
    public static final String SCHEME_WEB_FORCE_UPDATE = "web_force_update";

    /**
     * 分享
     */
    public static final String SCHEME_SHARE = "share";
    /**
     * 多人多平台分享
     */
    public static final String SCHEME_SHARE_LIST = "share_list";


}
