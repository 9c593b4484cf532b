/*
 * Carries app-wide events over the default EventBus. Each EventBusManager holds an int code from
 * the constants below, plus either an Object or a Bundle payload, and the static send methods
 * build and post one. The nested classes BookStoreEvent, HomeEvent, SettingEvent, UserEvent,
 * ReaderEvent and SchemeCallBackEvent form separate event families, each with its own code range.
 * Because EventBus delivers by event class, a subscriber that takes one family does not receive
 * the others. Subscribers tell events apart with getEventType, so a code only has to differ from
 * the others in the same class.
 */
package com.dalsavel.reader.eventbus;

import android.os.Bundle;

import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

public class EventBusManager {
    /**
     * Bundle keys filled by sendPaySuccess; a subscriber reads them back through getBundle.
     */
    public static final String CALLBACK_STATUS = "callback_status";
    public static final String CALLBACK_KEY = "callback_key";

    /**
     * Codes in this class all share the high half 0x0001 and are not in numeric order, but no two
     * share a value. A new code must therefore pick an unused low half; for example, 0x000A to
     * 0x000F and 0x0010 are free.
     */
    public static final int WEB_EVENTBUS_CODE_DISABLE_SLIDE_X = 0x00010001;
    public static final int WEB_EVENTBUS_CODE_ENABLE_SLIDE_X = 0x00010002;
    public static final int WEB_EVENTBUS_CODE_DISABLE_SWIPE_REFRESH = 0x00010003;
    public static final int WEB_EVENTBUS_CODE_ENABLE_SWIPE_REFRESH = 0x00010004;

    public static final int WEB_EVENTBUS_CODE_RELOAD = 0x00010005;
    public static final int WEB_EVENTBUS_CODE_FINISH = 0x00010006;

    public static final int WEB_EVENTBUS_CODE_TIMEOUT = 0x00010007;
    /**
     * These two take 0x20 and 0x21, out of sequence with the codes around them.
     */
    public static final int USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE = 0x00010020;
    public static final int USER_LOADING_EVENTBUS_CODE_VIEW_SHOW = 0x00010021;
    public static final int USER_EVENTBUS_CODE_SYNC_INFO_SUCCESS = 0x00010008;

    public static final int USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION = 0x00010009;
    public static final int USER_EVENTBUS_CODE_GET_BONUS_FAIL = 0x00010011;
    public static final int USER_EVENTBUS_CODE_EXIT_APP = 0x00010012;
    public static final int USER_EVENTBUS_CODE_HOME_EXIT_APP = 0x00010013;
    public static final int USER_EVENTBUS_CODE_TOKEN_INVALID = 0x00010014;
    public static final int USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL = 0x00010015;
    public static final int USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN = 0x00010016;
    public static final int USER_EVENTBUS_CODE_WECHAT_ACCOUNT_HAVE_BIND = 0x00010017;
    public static final int USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL = 0x00010018;
    public static final int USER_EVENTBUS_CODE_BIND_ACCOUNT_MERGE = 0x00010019;
    public static final int USER_EVENTBUS_CODE_USER_TO_VIP = 0x00010030;


    /**
     * The LOADING codes are spread over 0x22, 0x23 and 0x26 to 0x28, with the AD codes taking 0x24
     * and 0x25 between them.
     */
    public static final int LOADING_EVENTBUS_GO_INSTALL_PAGE = 0x00010022;
    /**
     * 加载完成加载广告
     */
    public static final int LOADING_EVENTBUS_SHOW_AD = 0x00010023;
    public static final int LOADING_EVENTBUS_CLOSE_TIMER = 0x00010026;
    public static final int LOADING_EVENTBUS_START_TIMER = 0x00010027;
    public static final int LOADING_EVENTBUS_CLOSE_LOADING = 0x00010028;

    /**
     * Posted by sendShowAdEvent with the ad type string as the object payload.
     */
    public static final int AD_EVENTBUS_CODE_SHOW = 0x00010024;

    /**
     * Posted by sendRemoveAdEvent, which also carries the ad type string as the object.
     */
    public static final int AD_EVENTBUS_CODE_REMOVE = 0x00010025;

    /**
     * Posted by sendWebKeycodeBackDownEvent without a payload.
     */
    public static final int WEB_EVENTBUS_CODE_KEYDOWN_BACK = 0x00010029;

    public static final int CLICK_EVENTBUS_CODE_KEYCODE_BACK_DISABLE = 0x00010032;
    public static final int CLICK_EVENTBUS_CODE_KEYCODE_BACK_ENABLE = 0x00010033;
    /**
     * The only code in this class that is posted with a Bundle payload, by sendPaySuccess.
     */
    public static final int WEB_EVENTBUS_CODE_CALLBACK = 0x00010031;
    public static final int CLICK_EVENTBUS_CODE_BIND_PHONE_CALLBACK = 0x00010034;
    public static final int CLICK_EVENTBUS_CODE_BIND_WEIXIN_CALLBACK = 0x00010035;
    public static final int EVENTBUS_CODE_FEEDBACK_REMOVE_POINT = 0x00010037;
    public static final int HOME_CODE_RELOAD_TASKCENTER_EVENT = 0x00010036;
    public static final int WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD = 0x00010039;
    public static final int USER_EVENTBUS_CODE_FOUCE_VERSION_UPDATE = 0x00010038;
    public static final int USER_CODE_WEIXIN_AUTH_SUCCESS_EVENT = 0x00010041;
    public static final int USER_EVENTBUS_CODE_LOGIN_SUCCESS = 0x00010040;
    //添加书架后
    public static final int USER_ADD_TO_BOOKSHELF = 0x00010042;
    // 书评相关
    public static final int BOOK_COMMENT_PUBLISH_SUCCESS = 0x00010043;
    public static final int BOOK_COMMENT_DELETE_SUCCESS = 0x00010044;
    public static final int BOOK_COMMENT_LIKE = 0x00010045;
    public static final int BOOK_COMMENT_REPLY = 0x00010046;
    public static final int COMPLETE_REMEASUREMENT = 0x00010047;
    public static final int EVENTBUS_CODE_COMMENT_REMOVE_POINT = 0x00010048;
    public static final int EVENTBUS_CODE_COMMENT_OPEN_READER = 0x00010049;

    /**
     * At most one of object and bundle is set, because each constructor assigns only one of them;
     * the other stays null.
     */
    private Object object;
    private Bundle bundle;
    private int eventType;

    /*
     定义EventBus common类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventBusType {
    }

    public EventBusManager(int eventType) {
        // A plain null matches both two-argument constructors, and Java picks the most specific,
        // so this call goes to the Bundle constructor. Either way, object and bundle both stay
        // null.
        this(eventType, null);
    }

    public EventBusManager(int eventType, Object object) {
        this.eventType = eventType;
        this.object = object;
    }

    public EventBusManager(int eventType, Bundle bundle) {
        this.eventType = eventType;
        this.bundle = bundle;
    }

    /**
     * 发送EventBus
     */
    public static void sendEventBus(@EventBusType int eventType, Object object) {
        // The parameter is typed Object, so even a Bundle passed here reaches the subscriber
        // through getObject, not getBundle.
        EventBus.getDefault().post(new EventBusManager(eventType, object));
    }

    /**
     * 向Web 发送不可以左右拖动
     */
    public static void sendDisableWebSlideXEvent() {
        // Send methods without a payload post an event whose getObject and getBundle both return
        // null.
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_DISABLE_SLIDE_X));
    }

    /**
     * 向web 发送可以左右拖动
     */
    public static void sendEnableWebSlideXEvent() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_ENABLE_SLIDE_X));
    }

    /**
     * 向web 发送 不可能左右刷新事件
     */
    public static void sendDisableWebSwipeRefresh() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_DISABLE_SWIPE_REFRESH));
    }

    /**
     * 向web 发送 可以左右刷新事件
     */
    public static void sendEnableWebSwipeRefresh() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_ENABLE_SWIPE_REFRESH));
    }

    public static void sendWebReloadEvent() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_RELOAD));
    }

    public static void sendWebKeycodeBackDownEvent() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_KEYDOWN_BACK));
    }

    public static void sendUserExitAppEvent() {
        // Compares the top activity's local class name with HomeActivity's full name by substring.
        // For example, a local name home.ui.HomeActivity is found inside
        // com.dalsavel.reader.home.ui.HomeActivity. When the home screen is on top, only
        // USER_EVENTBUS_CODE_HOME_EXIT_APP is posted.
        if (AppManager.getInstance().getTopActivity() != null &&
                HomeActivity.class.getName().indexOf(AppManager.getInstance().getTopActivity().getLocalClassName()) >= 0) {
            EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_HOME_EXIT_APP));
        } else {
            // Otherwise the router returns to the home activity first, and then
            // USER_EVENTBUS_CODE_EXIT_APP is posted. This path is also taken when no activity is
            // on top.
            Router.returnHomeActivity();
            EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_EXIT_APP));
        }
    }

    public static void sendRemoveLoadingViewEvent() {
        EventBus.getDefault().post(new EventBusManager(USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE));
    }

    public static void sendShowLoadingViewEvent() {
        EventBus.getDefault().post(new EventBusManager(USER_LOADING_EVENTBUS_CODE_VIEW_SHOW));
    }

    public static void sendWebTimeoutEvent() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_TIMEOUT));
    }

    public static void sendShowAdEvent(String adType) {
        // The ad type string travels as the object, so subscribers cast getObject to read it.
        EventBus.getDefault().post(new EventBusManager(AD_EVENTBUS_CODE_SHOW, adType));
    }

    public static void sendRemoveAdEvent(String adType) {
        EventBus.getDefault().post(new EventBusManager(AD_EVENTBUS_CODE_REMOVE, adType));
    }

    public static void sendLoadingShowAdEvent() {
        EventBus.getDefault().post(new EventBusManager(LOADING_EVENTBUS_SHOW_AD));
    }

    public static void sendUseToVipEvent() {
        EventBus.getDefault().post(new EventBusManager(EventBusManager.USER_EVENTBUS_CODE_USER_TO_VIP));
    }

    public static void removeStickEvent(Object object) {
        // EventBus drops the stored sticky event only if it equals object.
        // sendBookStoreStickyEvent is the only sticky post in this class, so this method is its
        // counterpart.
        EventBus.getDefault().removeStickyEvent(object);
    }

    public static void sendPaySuccess(String status) {
        Bundle bundle = new Bundle();
        // Puts the code 2004 under CALLBACK_KEY and the status under CALLBACK_STATUS, then posts
        // them with WEB_EVENTBUS_CODE_CALLBACK.
        bundle.putInt(CALLBACK_KEY, 2004);
        bundle.putString(CALLBACK_STATUS, status);
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_CALLBACK, bundle));
    }

    /**
     * 禁止掉返回
     */
    public static void sendDisableKeycodeBackEvent() {
        EventBus.getDefault().post(new EventBusManager(CLICK_EVENTBUS_CODE_KEYCODE_BACK_DISABLE));
    }

    public static void sendEnableKeycodeBackEvent() {
        EventBus.getDefault().post(new EventBusManager(CLICK_EVENTBUS_CODE_KEYCODE_BACK_ENABLE));
    }

    /**
     * 关闭WebView
     */
    public static void sendCloseWebView() {
        EventBus.getDefault().post(new EventBusManager(WEB_EVENTBUS_CODE_FINISH));
    }

    public static void sendBookStoreEvent(int eventType, Object object) {
        // These methods wrap the code and object in a family's own class rather than in
        // EventBusManager, so only subscribers to that class receive them.
        EventBus.getDefault().post(new BookStoreEvent(eventType, object));
    }

    public static void sendBookStoreStickyEvent(int eventType, Object object) {
        // Because the post is sticky, EventBus keeps the latest BookStoreEvent and hands it to
        // subscribers that register later, until it is replaced or removed with removeStickEvent.
        EventBus.getDefault().postSticky(new BookStoreEvent(eventType, object));
    }

    public static void sendHomeEvent(int eventType, Object object) {
        EventBus.getDefault().post(new HomeEvent(eventType, object));
    }

    public static void sendSettingEvent(int eventType, Object object) {
        EventBus.getDefault().post(new SettingEvent(eventType, object));
    }

    public static void sendUserEvent(int eventType, Object object) {
        EventBus.getDefault().post(new UserEvent(eventType, object));
    }

    public static void sendFBReaderEvent(int eventType, Object object) {
        EventBus.getDefault().post(new ReaderEvent(eventType, object));
    }

    public static void sendSchemeCallBackEvent(int eventType, Object object) {
        EventBus.getDefault().post(new SchemeCallBackEvent(eventType, object));
    }

    public int getEventType() {
        return eventType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getObject() {
        return object;
    }


    /**
     * Book store events use codes of the form 0x0002xxxx; the only payload is the optional object.
     */
    public static class BookStoreEvent {
        private Object object;
        private int eventType;
        //书城，从阅读器响应自己的添加自己到书架消息，调用添加书籍

        public static final int BOOKSTORE_CODE_ADD_BOOK_TO_SHELF_EVENT = 0x00020001;

        public static final int BOOKSTORE_CODE_ENTER_BOOKSTORE_PICK_EVENT = 0x00020002;

        public static final int BOOKSTORE_CODE_ENTER_BOOKSTORE_BOY_EVENT = 0x00020003;

        public static final int BOOKSTORE_CODE_ENTER_BOOKSTORE_GIRL_EVENT = 0x00020004;

        public static final int BOOKSTORE_CODE_ENTER_BOOKSTORE_PUBLISH_EVENT = 0x00020005;

        public static final int BOOKSTORE_CODE_CHANGE_GENDER_EVENT = 0x00020006;

        public static final int BOOKSTORE_CODE_CHANGE_TAB_EVENT = 0x00020007;

        /**
         * Leaves object null, so subscribers of a code sent this way must not expect a payload.
         */
        public BookStoreEvent(int eventType) {
            this(eventType, null);
        }

        public BookStoreEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
            定义BookStoreEvent 类型
        */
        @Retention(RetentionPolicy.SOURCE)
        public @interface BookStoreEventType {
        }
    }

    /**
     * Home events use codes of the form 0x0003xxxx, with the same code-plus-object shape as
     * BookStoreEvent.
     */
    public static class HomeEvent {
        private Object object;
        private int eventType;

        //APP在后台
        public static final int APP_CODE_ENTER_BACKGROUND_EVENT = 0x00030001;
        //APP在前台
        public static final int APP_CODE_ENTER_FOREGROUND_EVENT = 0x00030002;
        //签到红包领取成功，广播领取悦币成功
        public static final int HOME_CODE_GET_BONUS_SUCCEED_EVENT = 0x00030003;
        //广播显示签到红包状态
        public static final int HOME_CODE_SHOW_RED_BONUS_EVENT = 0x00030004;
        //广播首页进入我的模块
        public static final int HOME_CODE_ENTER_MINE_EVENT = 0x00030005;
        //广播首页进入任务中心模块
        public static final int HOME_CODE_ENTER_TASKCENTER_EVENT = 0x00030006;
        //广播首页进入书城模块
        public static final int HOME_CODE_ENTER_BOOKSTORE_EVENT = 0x00030007;
        /**
         * These codes are hex, so 0x00030010 is sixteen and follows 0x0003000F, not 0x00030009.
         * The values 0x0A to 0x0F are unused in this family.
         */
        public static final int HOME_EVENTBUS_CODE_HAS_REMIND = 0x00030008;
        public static final int HOME_EVENTBUS_CODE_NO_REMIND = 0x00030009;
        public static final int HOME_EVENTBUS_CODE_PUSH_HAS_REMIND = 0x00030010;
        public static final int HOME_EVENTBUS_CODE_SHOW_FLOAT_AD = 0x00030012;
        /**
         * Its value, 0x11, falls between the two HOME_EVENTBUS codes 0x10 and 0x12 despite its
         * USER prefix.
         */
        public static final int USER_EVENTBUS_CODE_INIT_OTHER = 0x00030011;
        public static final int HOME_CODE_REFRESH_TASKCENTER_EVENT = 0x00030013;

        /**
         * 在书架显示金币浮层的标志
         */
        public static final int HOME_EVENTBUS_CODE_SHOW_PARTITION_COIN_BOOKSHELF_FLOAT = 0x00030014;

        public HomeEvent(int eventType) {
            this(eventType, null);
        }

        public HomeEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
        定义HomeEvent 类型
       */
        @Retention(RetentionPolicy.SOURCE)
        public @interface HomeEventEventType {
        }
    }

    /**
     * Setting events use the 0x0004xxxx range; only one code is defined so far.
     */
    public static class SettingEvent {
        private Object object;
        private int eventType;

        public static final int SETTING_CODE_ABOUT_ACTIVITY_UPDATE_EVENT = 0x00040001;

        public SettingEvent(int eventType) {
            this(eventType, null);
        }

        public SettingEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
               定义SettingEvent 类型
              */
        @Retention(RetentionPolicy.SOURCE)
        public @interface SettingEventType {
        }
    }

    /**
     * User events use the 0x0005xxxx range, and the codes are declared out of numeric order, for
     * example 0x03 before 0x02.
     */
    public static class UserEvent {
        private Object object;
        private int eventType;

        public static final int USER_CODE_SEND_CAPTCHA_EVENT = 0x00050001;

        public static final int USER_CODE_BIND_PHONE_SUCCESS_EVENT = 0x00050003;

        public static final int USER_CODE_BIND_ACCOUNT_FAIL = 0x00050002;

        public static final int USER_CODE_WEIXIN_BIND_SUCCESS_EVENT = 0x00050004;

        public static final int USER_CODE_ENTER_REFRESH_MINE_EVENT = 0x00050005;

        public static final int USER_CODE_ENTER_REFRESH_REMIND_EVENT = 0x00050006;

        public static final int USER_CODE_CHANGE_GENDER_EVENT = 0x00050008;

        public static final int USER_CODE_REFRESH_PUSH_REMIND_EVENT = 0x00050007;


        public UserEvent(int eventType) {
            this(eventType, null);
        }

        public UserEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
                 定义UserEvent 类型
              */
        @Retention(RetentionPolicy.SOURCE)
        public @interface UserEventType {
        }

    }

    /**
     * Reader events use the 0x0006xxxx range and continue into the hex letters, from 0x0006000A to
     * 0x0006000D.
     */
    public static class ReaderEvent {
        private Object object;
        private int eventType;

        public static final int READER_CODE_FINISH_EVENT = 0x00060001; //关闭阅读器界面的event
        public static final int READER_TIMING_REWARD_OFF_EVENT = 0x00060002; //停止时长奖励的event
        public static final int READER_CODE_CANCEL_DOWNLOAD_EVENT = 0x00060003; //阅读器里取消下载
        public static final int READER_CODE_CLOSE_AD_TIMING = 0x00060004;    //阅读器里关闭广告定时
        public static final int READER_CODE_GO_BOOK_OVER = 0x00060005;
        public static final int READER_CODE_CLOSE_READER_BOTTOM_AD_FOR_SECONDS = 0x00060006;   //阅读器里关闭galaxyjs返回的关闭底部广告的按钮
        public static final int READER_CODE_IS_SHOW_MENU_BUTTON = 0x00060007;
        public static final int READER_CODE_IS_SHOW_GOLD_BUTTON = 0x00060008;   //阅读器里显示galaxyjs返回的显示金币领取按钮
        public static final int READER_CODE_SHELF_FINISH = 0x00060009;   //阅读器返回书架
        public static final int READER_CODE_MSG_PLAY = 0x0006000A;   //阅读器TTS播放事件
        public static final int READER_CODE_MSG_QUIT = 0x0006000B;   //阅读器TTS退出事件
        public static final int READER_CODE_MSG_UPDATE_TITLE = 0x0006000C;
        public static final int READER_CODE_MSG_CONTINUE_CLOSE = 0x0006000D;


        public ReaderEvent(int eventType) {
            this(eventType, null);
        }

        public ReaderEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
                定义ReaderEvent 类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface FBReaderEventType {
        }
    }

    /**
     * Scheme callback events use the 0x0007xxxx range and define a single code.
     */
    public static class SchemeCallBackEvent {
        private Object object;
        private int eventType;

        public static final int SCHEME_UPLOAD_ID_CARD_EVENT = 0x00070001;

        public SchemeCallBackEvent(int eventType) {
            this(eventType, null);
        }

        public SchemeCallBackEvent(int eventType, Object object) {
            this.eventType = eventType;
            this.object = object;
        }

        public int getEventType() {
            return eventType;
        }

        public Object getObject() {
            return object;
        }

        /*
                定义SchemeCallBackEvent 类型
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface SchemeCallBackEventType {
        }
    }
}
