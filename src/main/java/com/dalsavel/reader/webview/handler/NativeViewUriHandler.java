/*
 * Opens native app screens for URIs coming from web pages. A NativeViewMatcher reduces the URI to
 * a code and optional JSON data, and each code maps to a Router start, sometimes with an EventBus
 * sticky event or a login check. Every recognised code returns true, even when required data is
 * missing or a precondition fails and nothing opens. Only unrecognised codes pass to the next
 * handler or, if none is set, to the base fallback, which returns false. The fromReader flag is
 * read on every call and forwarded to most routes.
 */
package com.dalsavel.reader.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.km.format.TextHelper;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.RequestHeaders;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.matcher.IUriMatcher;
import com.dalsavel.reader.webview.matcher.NativeViewMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;
import com.dalsavel.reader.webview.matcher.UriMatcherJson;

/**
 * 原生页面URI处理器
 *
 */
public class NativeViewUriHandler extends BaseUriHandler {
    /**
     * Read at handle time, so setFromReader changes how later URIs route, including the
     * task-center branch.
     */
    private boolean fromReader;
    /**
     * Fixed at construction; chooses between the for-result start and the plain start of the
     * bind-phone screen.
     */
    private boolean bindForResult;

    private final IUriMatcher nativeViewMatcher;

    /**
     * Request codes given to the for-result bind-phone and login starts, so the returned result
     * can be matched by code.
     */
    public static final int REQUEST_BIND_PHONE = 101;
    public static final int REQUEST_LOGIN = 102;


    public NativeViewUriHandler(Context context, boolean fromReader, boolean bindForResult) {
        super(context);
        this.fromReader = fromReader;
        this.nativeViewMatcher = new NativeViewMatcher();
        this.bindForResult = bindForResult;
    }

    public void setFromReader(boolean fromReader) {
        this.fromReader = fromReader;
    }

    @Override
    public boolean handle(Uri uri) {
        // The code selects the case; matcherJson may be null, and every case that reads data
        // checks it for null first.
        UriMatchResult result = nativeViewMatcher.match(uri);
        int type = result.code;
        UriMatcherJson data = result.matcherJson;

        switch (type) {
            case NativeViewMatcher.MATCH_TASKCENTER:
                // Stays empty unless both call_back and content have text; for example, call_back
                // onDone and content ok yield the script onDone("ok").
                String callbackScript = "";
                if (data != null) {
                    if (!TextUtils.isEmpty(data.call_back) && !TextUtils.isEmpty(data.content)) {
                        callbackScript = data.call_back + "(\"" + data.content + "\")";
                    }
                }
                // Inside the reader, the home screen is started and given the script; elsewhere,
                // only the script goes to showTaskCenter.
                if (fromReader) {
                    Router.startHomeActivity(context, fromReader, callbackScript, 2);
                } else {
                    Router.showTaskCenter(callbackScript);
                }
                return true;

            case NativeViewMatcher.MATCH_MYFRIEND:
                Router.startFriendActivity(context, fromReader);
                return true;

            case NativeViewMatcher.MATCH_SETTINGS:
                Router.startSettingActivity(context, fromReader, "123");
                return true;

            case NativeViewMatcher.MATCH_SETTINGS_BASEINFO:
                Router.startBaseInfoActivity(context, fromReader);
                return true;

            case NativeViewMatcher.MATCH_BOOKSTORE_RECOMMEND:
                // Starts the home screen, then posts a sticky event naming the bookstore sub-page.
                // Because the event is sticky, it still reaches a subscriber that registers after
                // it was posted. The next three cases follow the same pattern with different event
                // codes.
                Router.startHomeActivity(context, fromReader, 1);
                EventBusManager.sendBookStoreStickyEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_PICK_EVENT, null);
                return true;

            case NativeViewMatcher.MATCH_BOOKSTORE_MALE:
                Router.startHomeActivity(context, fromReader, 1);
                EventBusManager.sendBookStoreStickyEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_BOY_EVENT, null);
                return true;

            case NativeViewMatcher.MATCH_BOOKSTORE_FEMALE:
                Router.startHomeActivity(context, fromReader, 1);
                EventBusManager.sendBookStoreStickyEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_GIRL_EVENT, null);
                return true;

            case NativeViewMatcher.MATCH_BOOKSTORE_TUSHU:
                Router.startHomeActivity(context, fromReader, 1);
                EventBusManager.sendBookStoreStickyEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_PUBLISH_EVENT, null);
                return true;
            case NativeViewMatcher.MATCH_USERCENTER:
                Router.startHomeActivity(context, fromReader, HomeActivity.myTabIndex);
                return true;
            case NativeViewMatcher.MATCH_BOOKSHELF:
                Router.startHomeActivity(context, fromReader, 0);
                return true;
            case NativeViewMatcher.MATCH_BOOKSTORE_CLASSIFY:
                // Missing data gives an empty category rather than null.
                String category = data != null ? data.type : "";
                Router.startClassifyActivity(context, category);
                return true;

            case NativeViewMatcher.MATCH_ACCOUNT_MANAGER:
                Router.startAccountManager(context);
                return true;

            case NativeViewMatcher.MATCH_ABOUT_QIMAO:
                Router.startAboutApp(context);
                return true;

            case NativeViewMatcher.MATCH_BOOKSHELF_LOCALIMPORT:
                // Without storage permission nothing opens, yet the URI still counts as handled.
                if (CommonMethod.hasStoragePermission(context)) {
                    Router.startLocalImportActivity(context);
                }
                return true;

            case NativeViewMatcher.MATCH_HELP_FEEDBACK:
                String id = data != null ? data.id : "";
                Router.startIssueActivity(context, id, fromReader);
                return true;

            case NativeViewMatcher.MATCH_WEB_LOGIN:
                // Stored user info is cleared before the login screen starts. This case and
                // MATCH_TARGET_WEB_LOGIN differ only in the EventBus code passed along.
                UserModel.clearUserInfo();
                Router.startLoginActivityForResult(context, REQUEST_LOGIN, EventBusManager.WEB_EVENTBUS_CODE_RELOAD, fromReader);
                return true;

            case NativeViewMatcher.MATCH_BOOK_READER_OPEN:
                // Builds a KMBook straight from the JSON fields, with fixed placeholders for the
                // rest. It opens the reader with that book, then records a page-view statistic;
                // without data, nothing happens.
                if (data != null) {
                    String from_action = "action.fromBookStore.catalog";
                    KMBook kmBook = new KMBook(data.id, "0", data.type, data.title,
                            data.author, data.chapterId, "", data.image_link, 0, "", data.alias_title);
                    Router.startReaderActivity(context, kmBook, from_action, fromReader);
                    CommonMethod.sendPv(context, "bookdetails_catalog_clickchapter");
                }
                return true;

            case NativeViewMatcher.MATCH_BOOK_READER_DETAIL:
                if (data != null && !TextUtils.isEmpty(data.id)) {
                    // Only a type of "0" can divert the route. With type "0" and an isWhite value
                    // other than "0", null included, the home screen opens instead of the detail
                    // page. For example, type "0" with isWhite "1" goes home, while type "1"
                    // always opens details.
                    String white = RequestHeaders.getInstance().isWhite();
                    if ("0".equals(data.type) && !"0".equals(white)) {
                        Router.startHomeActivity(context, 1);
                    } else {
                        Router.startDetailActivity(context, data.id, fromReader);
                    }
                }
                return true;

            case NativeViewMatcher.MATCH_FEEDBACK_INFO:
                if (data != null && !TextUtils.isEmpty(data.id)) {
                    Router.startFeedbackInfoActivity(context, data.id, fromReader);
                }
                return true;

            case NativeViewMatcher.MATCH_SETTINGS_BINDPHONE:
                // With bindForResult set, the bind screen starts for REQUEST_BIND_PHONE and
                // carries the page's call_back, which is empty when there is no data. Otherwise it
                // starts plainly, without a callback.
                if (bindForResult) {
                    String callBack = data != null ? data.call_back : "";
                    Router.startBindPhoneActivityForResult(context, "0", callBack, fromReader, REQUEST_BIND_PHONE);
                } else {
                    Router.startBindPhoneActivity(context, "1", fromReader);
                }
                return true;

            case NativeViewMatcher.MATCH_READING_RECORD:
                Router.startReadingRecordActivity(context);
                return true;
            case NativeViewMatcher.MATCH_FEEDBACK:
                Router.startFeedbackActivity(context, fromReader);
                return true;
            case NativeViewMatcher.MATCH_APP_LIST_DOWNLOAD:
                Router.startAppManagerActivity(context);
                return true;
            case NativeViewMatcher.MATCH_USER_BASE_INFO:
                // Author and image link pass as null, not empty, when data is missing.
                Router.startUserBaseInfoActivity(context, fromReader, data != null ? data.author : null, data != null ? data.image_link : null);
                return true;

            case NativeViewMatcher.MATCH_BOOKSTORE_RANKING:
                // These defaults apply only when data is null; data that is present can still
                // supply a null gender or type.
                String gender = "";
                String labelId = "";
                if (data != null) {
                    gender = data.gender;
                    labelId = data.type;
                }
                Router.startRankingActivity(context, gender, labelId);
                return true;
            // The channel cases follow one pattern: a fixed channel key plus a gender, which is
            // empty when there is no data.
            case NativeViewMatcher.MATCH_BOOKSTORE_FINISH:
                String finishGender = "";
                if (data != null) {
                    finishGender = data.gender;
                }
                Router.startChannelActivity(context, "bookstore_finish", finishGender);
                return true;
            case NativeViewMatcher.MATCH_BOOKSTORE_UPDATE:
                String updateGender = "";
                if (data != null) {
                    updateGender = data.gender;
                }
                Router.startChannelActivity(context, "bookstore_update", updateGender);
                return true;
            case NativeViewMatcher.MATCH_BOOKSTORE_CHANNEL_CATEGORY:
                if (data != null) {
                    String native_ext = data.type;
                    String first_category_id = data.id;
                    String over = data.over;
                    String second_category_id = data.second_category_id;
                    String tab = data.tab;
                    String labelName = data.title;
                    // Opens only when both the first category id and the title have text; the
                    // other fields pass through even if null or empty.
                    if (!TextUtils.isEmpty(first_category_id) && !TextUtils.isEmpty(labelName)) {
                        Router.startCategoryChanelActivity(context, first_category_id, native_ext, labelName, over, second_category_id, tab);
                    }
                }
                return true;
            case NativeViewMatcher.MATCH_TARGET_WEB_LOGIN:
                UserModel.clearUserInfo();
                Router.startLoginActivityForResult(context, REQUEST_LOGIN, EventBusManager.WEB_EVENTBUS_CODE_TARGET_WEB_RELOAD, fromReader);
                return true;
            case NativeViewMatcher.MATCH_BOOKSTORE_EXCLUSIVE:
                String exclusiveGender = "";
                if (data != null) {
                    exclusiveGender = data.gender;
                }
                Router.startChannelActivity(context, "bookstore_exclusive", exclusiveGender);
                return true;
            case NativeViewMatcher.MATCH_TEENAGER_MODEL:
                Router.startYoungModelEntranceActivity(context);
                return true;
            case NativeViewMatcher.MATCH_BOOKSTORE_ONSHELF_NEW:
                String exchangeGender = "";
                if (data != null) {
                    exchangeGender = data.gender;
                }
                Router.startChannelActivity(context, "bookstore_onshelf_new", exchangeGender);
                return true;
            case NativeViewMatcher.MATCH_READING_PREFERENCE:
                //更换性别
                Router.startGenderChoiceActivity(context);
                return true;

            case NativeViewMatcher.MATCH_PICK_IMAGE:
                // The id-card upload event goes out only for an Activity context; its callback is
                // null when there is no data.
                if (context instanceof Activity) {
                    EventBusManager.sendSchemeCallBackEvent(EventBusManager.SchemeCallBackEvent.SCHEME_UPLOAD_ID_CARD_EVENT, data != null ? data.call_back : null);
                }
                return true;
            case NativeViewMatcher.MATCH_BOOK_COMMENT_DETAIL:
                // Requires both comment_id and id to have text.
                if (data != null && !TextUtils.isEmpty(data.comment_id) && !TextUtils.isEmpty(data.id)) {
                    Router.startBookCommentDetailActivity(context, data.comment_id, data.id);
                }
                return true;
            case NativeViewMatcher.MATCH_PERSON_COMMENT:
                // A non-empty account id counts as logged in: the statistic is recorded and that
                // user's comments open. Otherwise, the login screen opens and a toast is shown.
                String userAccountID = UserModel.getUserAccountID();
                if (TextHelper.hasText(userAccountID)) {
                    CommonMethod.statisticsEvent("my_mycomment");
                    Router.startAllCommentActivity(context, userAccountID);
                } else {
                    Router.startLoginActivity(context);
                    ToastUtil.show(context.getString(R.string.login_phone_toast));
                }
                return true;
            default:
                // Unmatched codes go to the next handler if one is set, else to the base fallback,
                // which logs the URI and returns false.
                return getNextHandler() != null ? getNextHandler().handle(uri) : super.handle(uri);
        }
    }
}
