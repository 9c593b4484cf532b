/*
 * Carries out URIs that ask the app for a native action. WebViewFuncMatcher turns the URI into a
 * numeric code plus parsed JSON fields, and handle() switches on that code. Most branches pass the
 * JSON fields to the ActionCallback supplied by the page that owns this handler. Others act
 * directly through CommonMethod, the clipboard, the event bus or the book repository. Unrecognised
 * codes go to the next handler in the chain, or to the base class when none is set. The bookshelf
 * branch does its work on RxJava schedulers and answers the page later through onAddBooksResult.
 */
package com.dalsavel.reader.webview.handler;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.google.gson.JsonArray;
import com.km.app.bookshelf.model.entity.BookListEntity;
import com.km.core.cache2.GsonHelper;
import com.km.format.StringUtils;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RxSchedulers;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.util.common.CommonUtil;
import com.km.widget.flowlayout.FlowDataMapper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.matcher.IUriMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;
import com.dalsavel.reader.webview.matcher.UriMatcherJson;
import com.dalsavel.reader.webview.matcher.WebViewFuncMatcher;
import com.dalsavel.reader.webview.ui.BaseWebFragment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Description : 跟原生功能相关的
 */
public class NativeActionHandler extends BaseUriHandler {

    /**
     * Receiver for most actions; it may be null, and every branch that uses it checks first, so
     * with a null callback those URIs are still reported as handled but nothing happens.
     */
    private UriCallbacks.ActionCallback callback;

    /**
     * Turns a URI into a UriMatchResult; code picks the branch below and matcherJson carries the
     * parameters, which may be null.
     */
    private final IUriMatcher uriMatcher = new WebViewFuncMatcher();

    public NativeActionHandler(Context context, UriCallbacks.ActionCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public boolean handle(Uri uri) {
        UriMatchResult uriMatchResult = uriMatcher.match(uri);
        int matchCode = uriMatchResult.code;
        UriMatcherJson matcherJson = uriMatchResult.matcherJson;

        // Starts as true, so every recognised code reports the URI as consumed even when a null
        // check skips the work; only the default branch can return false.
        boolean handle = true;
        switch (matchCode) {
            // Copies only non-empty content, and the confirmation toast appears only when
            // something was actually copied.
            case WebViewFuncMatcher.MATCH_CLIPBOARD:
                if (matcherJson != null) {
                    String content = matcherJson.content;
                    if (!StringUtils.isEmpty(content)) {
                        CommonUtil.copyToClipboard(context, content);
                        ToastUtil.showToast(R.string.clipboard);
                    }
                }
                break;
            // The four toggle codes call the same two callback methods with true or false, letting
            // the page turn horizontal sliding and pull-to-refresh on or off.
            case WebViewFuncMatcher.MATCH_DISABLE_WEB_SLIDE_X:
                if (callback != null) {
                    callback.onWebSlideXToggle(false);
                }
                break;
            case WebViewFuncMatcher.MATCH_ENABLE_WEB_SLIDE_X:
                if (callback != null) {
                    callback.onWebSlideXToggle(true);
                }
                break;
            case WebViewFuncMatcher.MATCH_DISABLE_WEB_SWIPE_REFRESH:
                if (callback != null) {
                    callback.onSwipeRefreshToggle(false);
                }
                break;
            case WebViewFuncMatcher.MATCH_ENABLE_WEB_SWIPE_REFRESH:
                if (callback != null) {
                    callback.onSwipeRefreshToggle(true);
                }
                break;
            // content and type are checked independently, so one URI can both notify the callback
            // and report events, and either part is skipped when its field is empty.
            case WebViewFuncMatcher.MATCH_EVENT_STATISTIC:
                if (matcherJson != null) {
                    if (!TextUtils.isEmpty(matcherJson.content)) {
                        if (callback != null) {
                            callback.onEventStatistic(matcherJson.content);
                        }
                    }
                    if (!TextUtils.isEmpty(matcherJson.type)) {
                        // The welfare event type is reported once, with the content run through
                        // CommonMethod.prefixId under a single key. Any other type is treated as a
                        // "/"-separated list: "a/b" reports "a" and then "b" as separate events
                        // with no parameters.
                        if ("UM_Event_Welfare".equals(matcherJson.type)) {
                            Logger.log("umengeventobject , matcherJson.content = %s", matcherJson.content);
                            HashMap<String, String> map = new HashMap<>(2);
                            map.put("UM_Key_Welfare_WelfareID", CommonMethod.prefixId(matcherJson.content));
                            CommonMethod.reportEvent(context, "UM_Event_Welfare", map);
                        } else {
                            String[] typeArr = matcherJson.type.split("/");
                            for (int i = 0; i < typeArr.length; i++) {
                                CommonMethod.reportEvent(context, typeArr[i]);
                            }
                        }
                    }
                }
                break;

            // Claims the URI without performing any action, so it never reaches later handlers.
            case WebViewFuncMatcher.MATCH_CACHE_MODE:
                handle = true;
                break;
            case WebViewFuncMatcher.MATCH_REFRESH_WEBVIEW:
                if (callback != null) {
                    callback.onReloadPage();
                }
                break;
            case WebViewFuncMatcher.MATCH_APP_SIGN_IN:
                CommonMethod.saveSignInStatus(1);
                break;
            case WebViewFuncMatcher.MATCH_WEBVIEW_KEYCODE_BACK_DOWN:
                if (callback != null) {
                    callback.onKeycodeBackDown();
                }
                break;
            case WebViewFuncMatcher.MATCH_TASK_REQUEST_NOTIFICATION_PERMISSION:
                // The settings screen opens even when matcherJson is null. The JS callback name is
                // only stored, tagged with CHECK_NOTIFICATION_TYPE, so the page can answer after
                // the user returns.
                CommonMethod.openNotificationSettings(context);
                if (matcherJson != null && callback != null) {
                    callback.onPendingJsCallback(BaseWebFragment.CHECK_NOTIFICATION_TYPE, matcherJson.call_back, null);
                }
                break;
            case WebViewFuncMatcher.MATCH_REFRESH_TASKCENTER:
                // Tells the home screen through the event bus to refresh its task center; no
                // payload is sent.
                EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_CODE_REFRESH_TASKCENTER_EVENT, null);
                break;
            case WebViewFuncMatcher.MATCH_VIP_PAY:
                if (matcherJson != null && callback != null) {
                    // CALLBACK_TYPE_STRING_RESULT tells the page how to deliver the payment result
                    // to the JS function named by call_back.
                    callback.onPay(matcherJson.type, matcherJson.content, BaseWebFragment.CALLBACK_TYPE_STRING_RESULT, matcherJson.call_back);
                }
                break;
            case WebViewFuncMatcher.MATCH_VIP_PAY_RESULT:
                if (matcherJson != null && callback != null) {
                    callback.onRefreshUserInfo(matcherJson.type);
                }
                break;
            case WebViewFuncMatcher.MATCH_CHECK_VIP_CHANCE_REWARD_VIDEO_STATE:
                if (matcherJson != null && callback != null) {
                    // The JS callback is invoked only when the video-watch limit has been reached;
                    // below the limit the page gets no reply at all.
                    boolean isLimit = CommonMethod.isWatchVideoLimitReached();
                    if (isLimit) {
                        callback.onCallBack(matcherJson.call_back);
                    }
                }
                break;
            case WebViewFuncMatcher.MATCH_DOWNLOAD_PIC:
                // Saving needs both a file name and a URL; if either is empty the request is
                // consumed silently.
                if (matcherJson != null && !TextUtils.isEmpty(matcherJson.file_name) && !TextUtils.isEmpty(matcherJson.url) && callback != null) {
                    callback.onSaveImage(BaseWebFragment.SAVE_IMAGE_TYPE, matcherJson.file_name, matcherJson.url);
                }
                break;

            case WebViewFuncMatcher.MATCH_IS_APK_INSTALLED:
                if (matcherJson != null && callback != null) {
                    callback.onCheckAppInstalled(matcherJson.call_back, matcherJson.pkg_name);
                }
                break;
            case WebViewFuncMatcher.MATCH_CHECK_ALIPAY_ACTIVATE:
                if (matcherJson != null && callback != null) {
                    callback.onCheckAlipayActivate(matcherJson.call_back);
                }
                break;
            case WebViewFuncMatcher.MATCH_STORE_ALIPAY_ACTIVATE:
                if (matcherJson != null && callback != null) {
                    callback.onSaveAlipayActivate(matcherJson.type);
                }
                break;
            case WebViewFuncMatcher.MATCH_CLOSE_WEBVIEW:
                if (callback != null) {
                    callback.onFinish();
                }
                break;
            case WebViewFuncMatcher.MATCH_READER_REQUEST_COIN:
                if (matcherJson != null && callback != null) {
                    callback.onCoinActivate(matcherJson.type);
                }
                break;
            case WebViewFuncMatcher.MATCH_REPORT_INFO:
                if (matcherJson != null && callback != null) {
                    callback.onReportInfo(matcherJson.call_back);
                }
                break;
            // The type field names the event. An event_type of exactly "events" reports it
            // straight away; any other value, null included, takes the aggregating path.
            // params_map is passed through even when null.
            case WebViewFuncMatcher.MATCH_NEW_STATISTIC:
                if (matcherJson != null) {
                    String event = matcherJson.type;
                    HashMap<String, String> eventMaps = matcherJson.params_map;
                    String eventType = matcherJson.event_type;
                    if (!TextUtils.isEmpty(event)) {
                        if ("events".equals(eventType)) {
                            CommonMethod.reportMartialEventParams(event, eventMaps);
                        } else {
                            CommonMethod.aggregateMartialEventWithParams(event, eventMaps);
                        }
                    }
                }
                break;
            // Imports a JSON book list into the shelf. Parsing and mapping run off the main thread
            // through applyIoToMain, and the result reaches the page later, so handle() has
            // already returned true by then.
            case WebViewFuncMatcher.MATCH_ADD_BOOKS_BOOKSHELF:
                if (matcherJson != null) {
                    final JsonArray equipmentLists = matcherJson.equipment_booklist;
                    final String callbackName = matcherJson.call_back;
                    // With no equipment_booklist the URI is consumed and the page gets no
                    // callback.
                    if (equipmentLists != null) {
                        RxSchedulers.getInstance().applyIoToMain(Observable.fromCallable(new Callable<List<BookListEntity>>() {

                            @Override
                            public List<BookListEntity> call() throws Exception {
                                List<BookListEntity> bookListEntities = GsonHelper.getInstance().fromJsonList(equipmentLists.toString(), BookListEntity.class);
                                return bookListEntities;
                            }
                        }).flatMap(new Function<List<BookListEntity>, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(List<BookListEntity> bookListEntities) throws Exception {
                                // An empty or unparsable-to-null list emits false, which the
                                // observer turns into result "0".
                                if (bookListEntities != null && bookListEntities.size() > 0) {
                                    FlowDataMapper<BookListEntity, KMBook> flowDataMapper = new FlowDataMapper<BookListEntity, KMBook>() {
                                        @Override
                                        public KMBook mappingNetToView(BookListEntity bookListEntity) {
                                            // chapter_ver becomes the update count only when
                                            // numeric: "12" gives 12, while "v2" or null gives 0.
                                            int chapterUpdateCount = 0;
                                            String chapter_ver = bookListEntity.getChapter_ver();
                                            if (CommonUtil.isNumeric(chapter_ver)) {
                                                chapterUpdateCount = Integer.valueOf(chapter_ver);
                                            }
                                            // Entries without a book id or book type are mapped to
                                            // null rather than a KMBook.
                                            if (TextUtils.isEmpty(bookListEntity.getBook_id()) || TextUtils.isEmpty(bookListEntity.getBook_type())) {
                                                return null;
                                            }
                                            return new KMBook(bookListEntity.getBook_id(), bookListEntity.getBook_type(), bookListEntity.getTitle(),
                                                    bookListEntity.getAuthor(), bookListEntity.getImage_link(), chapterUpdateCount, bookListEntity.getLatest_chapter_id(),
                                                    bookListEntity.getAlias_title());
                                        }

                                    };
                                    List<KMBook> bookMemDatas = flowDataMapper.mappingListNetToView(bookListEntities);
                                    // Pushes the books to the shelf on a separate subscription.
                                    // The Boolean sent back to the page comes only from
                                    // addBooksIgnore on the next line.
                                    saveBooks(bookMemDatas);
                                    return BookRepository2.getInstance().addBooksIgnore(bookMemDatas);
                                } else {
                                    return Observable.just(false);
                                }
                            }
                        })).subscribe(new KMDisposableObserver<Boolean>() {
                            @Override
                            public void doOnNext(Boolean aBoolean) {
                                // Maps the repository result to the string protocol the page
                                // expects: true becomes "1", false becomes "0".
                                String result = "0";
                                if (aBoolean) {
                                    result = "1";
                                }
                                if (callback != null && !TextUtils.isEmpty(callbackName)) {
                                    callback.onAddBooksResult(callbackName, result);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (callback != null && !TextUtils.isEmpty(callbackName)) {
                                    callback.onAddBooksResult(callbackName, "0");
                                }
                            }

                        });
                    }
                }
                break;
            // Anything this matcher does not recognise is delegated, and the delegate decides the
            // return value.
            default:
                if (getNextHandler() != null) {
                    handle = getNextHandler().handle(uri);
                } else {
                    handle = super.handle(uri);
                }
                break;
        }
        return handle;
    }

    /**
     * Fire-and-forget push to the shelf on the IO scheduler; its Boolean result is ignored.
     */
    private void saveBooks(List<KMBook> bookMeMDataList) {
        RxSchedulers.getInstance().applySubscribeIo(BookRepository2.getInstance().pushBooksToShelf(bookMeMDataList)).subscribe(new KMDisposableObserver<Boolean>() {
            @Override
            public void doOnNext(Boolean aBoolean) {

            }
        });
    }
}
