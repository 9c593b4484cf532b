/*
 * Static navigation helpers for the app's screens, holding no fields of their own. Most methods
 * build an explicit Intent for one screen, fill extras under string keys the target reads back,
 * optionally add FLAG_ACTIVITY_NEW_TASK, and hand the intent to startActivitySafely or
 * startActivityForResultSafely, which catch any launch exception and only print it. A few build
 * implicit intents instead, for the document picker, image cropper, gallery and external schemes.
 * Overload chains funnel into one full overload per screen. Some paths first check login, comment
 * permission or the COMMENT_RULE_SHOWN preference. Others read URLs or one-shot flags from
 * PrefsCacheManager's default prefs, or use AppManager's activity stack to bring the home page
 * back.
 */
package com.dalsavel.reader.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.km.app.app.entity.UpdateResponse;
import com.km.app.bookdetail.view.BookCatalogActivity;
import com.km.app.bookdetail.view.BookDetailActivity;
import com.km.app.bookdetail.view.BookDetailYoungActivity;
import com.km.app.bookshelf.view.ReadingRecordActivity;
import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.view.BookModuleListActivity;
import com.km.app.bookstore.view.CategoryChanelActivity;
import com.km.app.bookstore.view.ClassifyActivity;
import com.km.app.bookstore.view.ClassifyBookListActivity;
import com.km.app.bookstore.view.RankingActivity;
import com.km.app.bookstore.view.TagBookListActivity;
import com.km.app.comment.view.activity.AllCommentActivity;
import com.km.app.comment.view.activity.BookCommentDetailActivity;
import com.km.app.comment.view.activity.BookCommentListActivity;
import com.km.app.comment.view.activity.BookCommentPublishActivity;
import com.km.app.comment.view.activity.MessageListActivity;
import com.km.app.comment.view.dialog.CommentRuleDialog;
import com.km.app.feedback.model.entity.ImageInfoEntity;
import com.km.app.feedback.ui.FeedbackActivity;
import com.km.app.feedback.ui.FeedbackImageShowActivity;
import com.km.app.feedback.ui.FeedbackInfoActivity;
import com.km.app.feedback.ui.FeedbackListActivity;
import com.km.app.feedback.ui.IssueListActivity;
import com.km.app.home.view.GenderChooseAgainActivity;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.home.view.LoadingActivity;
import com.km.app.home.view.LoadingBackgroundActivity;
import com.km.app.user.view.AccountManagerActivity;
import com.km.app.user.view.AccountSecurityActivity;
import com.km.app.user.view.AppAboutActivity;
import com.km.app.user.view.ApplyLogoutAccountActivity;
import com.km.app.user.view.BaseInfoActivity;
import com.km.app.user.view.ClearCacheActivity;
import com.km.app.user.view.LogoutAccountActivity;
import com.km.app.user.view.LogoutAccountResultActivity;
import com.km.app.user.view.RebindPhoneActivity;
import com.km.app.user.view.RenounceLogoutActivity;
import com.km.app.user.view.SettingActivity;
import com.km.app.user.view.UpdateVersionActivity;
import com.km.app.user.view.UserAvatarChoiceActivity;
import com.km.app.user.view.VerifyPhoneActivity;
import com.km.app.user.view.YoungModelEntranceActivity;
import com.km.app.user.view.YoungModelExitActivity;
import com.km.app.user.view.YoungModelFragment;
import com.km.c.permission.PermissionUtils;
import com.km.format.TextHelper;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.DomainConfig;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.bookshelf.ui.LocalImportActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ReportType;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.reader.ui.FinalChapterActivity;
import com.dalsavel.reader.reader.ui.ReadSettingActivity;
import com.dalsavel.reader.reader.ui.ReaderRewardVideoActivity;
import com.dalsavel.reader.search.ui.SearchActivity;
import com.dalsavel.reader.taskcenter.ui.AppManagerActivity;
import com.dalsavel.reader.user.LoginInterceptor;
import com.dalsavel.reader.user.ui.BindPhoneActivity;
import com.dalsavel.reader.user.ui.FriendActivity;
import com.dalsavel.reader.user.ui.LoginActivity;
import com.dalsavel.reader.user.ui.SubLoginActivity;
import com.dalsavel.reader.webview.ui.DefaultNativeWebActivity;
import com.dalsavel.reader.webview.ui.DefaultNewWebActivity;
import com.dalsavel.reader.webview.ui.DefaultX5WebActivity;
import com.dalsavel.reader.webview.ui.GameWebActivity;
import com.dalsavel.reader.webview.ui.WebBaseActivity;
import com.dalsavel.reader.webview.ui.ZKWebviewActivity;

import java.io.File;

import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由管理器，用于app页面路由跳转管理
 */

public class Router {


    /**
     * 个人信息中心
     *
     * @param context
     */
    public static void startBaseInfoActivity(Context context, boolean isNewTaskStack) {
        // Builds an explicit intent for BaseInfoActivity with no extras; unlike
        // startUserBaseInfoActivity this path does not check login first.
        Intent intent = new Intent();
        intent.setClass(context, BaseInfoActivity.class);
        // A Context that is not an Activity, such as the application context, can only start an
        // activity with FLAG_ACTIVITY_NEW_TASK, so callers outside an Activity must pass true
        // here.
        if (isNewTaskStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // resolveActivity returns null when no component matches the intent; in that case the user
        // sees a format-error toast instead of the page.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        } else {
            ToastUtil.showToast("参数格式错误");
        }
    }


    /**
     * 跳转详情页
     *
     * @param context
     * @param bookId
     */
    public static void startDetailActivity(Context context, String bookId) {
        // Resolves to the public four-argument overload, so this path always puts fs=false into
        // the intent; the three-argument boolean overload, by contrast, omits fs entirely.
        startDetailActivity(context, bookId, false, false);
    }

    /**
     * 打开书籍详情页
     *
     * @param context
     * @param bookId
     * @param extra   值为FBReader 表示要fs参数
     */
    public static void startDetailActivity(Context context, String bookId, String extra) {
        // fs becomes true only when extra is exactly "FBReader"; a null, empty or any other value
        // gives false. For example, extra "search" yields fs=false with no new task.
        startDetailActivity(context, bookId, false, !TextUtils.isEmpty(extra) && ("FBReader".equals(extra)));
    }

    /**
     * 跳转详情页
     *
     * @param context
     * @param bookId
     * @param isNewTaskStack
     */
    public static void startDetailActivity(Context context, String bookId, boolean isNewTaskStack) {
        // Passes containFs=false, so the detail page receives no "fs" extra at all and falls back
        // to whatever default it reads for a missing key.
        startDetailActivity(context, bookId, isNewTaskStack, false, false);
    }

    /**
     * 跳转详情页
     *
     * @param context
     * @param bookId
     * @param isNewTaskStack
     * @param fs
     */
    public static void startDetailActivity(Context context, String bookId, boolean isNewTaskStack, boolean fs) {
        // Always marks fs as present, so the receiver sees the given value, including an explicit
        // false.
        startDetailActivity(context, bookId, isNewTaskStack, true, fs);
    }

    /**
     * 跳转详情页
     *
     * @param context
     * @param bookId
     * @param isNewTaskStack
     * @param containFs      是否包含fs参数
     * @param fs
     */
    private static void startDetailActivity(Context context, String bookId, boolean isNewTaskStack, boolean containFs, boolean fs) {
        // Every public detail overload funnels here; the book id travels under "bid" and is not
        // checked for null or empty.
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("bid", bookId);
        // containFs separates "fs absent" from "fs false", letting the detail page tell a plain
        // open from one that explicitly carries the flag.
        if (containFs) {
            intent.putExtra("fs", fs);
        }
        if (isNewTaskStack) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivitySafely(context, intent);
    }


    /**
     * 分类首页
     *
     * @param context
     * @param channel
     */
    public static void startClassifyActivity(Context context, String channel) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        // The channel is put even when null, so the classify page may read a null string for
        // PARAMS_CHANNEL_TYPE.
        intent.putExtra("PARAMS_CHANNEL_TYPE", channel);
        startActivitySafely(context, intent);
    }

    /**
     * 排行榜页面
     *
     * @param context
     * @param rankId  排行榜id
     * @param channel
     */
    public static void startRankingActivity(Context context, String rankId, String channel) {
        Intent intent = new Intent(context, RankingActivity.class);
        intent.putExtra("IG", rankId);
        // An empty or null channel leaves the key absent rather than storing an empty string, so
        // the ranking page falls back to its own default.
        if (!TextUtils.isEmpty(channel)) {
            intent.putExtra("PARAMS_CHANNEL_TYPE", channel);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 各频道首页
     *
     * @param context
     * @param channel
     * @param moduleName 模版名称
     */
    public static void startChannelActivity(Context context, String channel, String moduleName) {
        Intent intent = new Intent(context, BookModuleListActivity.class);
        // Channel and module name are wrapped into one entity under "book_module_data" rather than
        // put as two separate extras.
        intent.putExtra("book_module_data", new BookModuleIntentEntity(channel, moduleName));
        startActivitySafely(context, intent);
    }

    /**
     * 打开分类书籍列表
     *
     * @param context
     * @param filterId Json用以筛选的字段
     * @param type     分类类别
     */
    public static void startClassifyListActivity(Context context, String type, String title, String filterId) {
        Intent intent = new Intent(context, ClassifyBookListActivity.class);
        // All three values are stored as given, including nulls; the list page reads them back by
        // these exact keys.
        intent.putExtra("TYPE", type);
        intent.putExtra("FILTERID", filterId);
        intent.putExtra("TITLE", title);
        startActivitySafely(context, intent);
    }

    /**
     * 打开书城分类列表
     *
     * @param context
     */
    public static void startCategoryChanelActivity(Context context, String moduleName, String type,
                                                   String firstCategory, String secondCategory, String thirdCategory, String sort) {
        Intent intent = new Intent(context, CategoryChanelActivity.class);
        // Both category overloads fix the entity's first field to "bookstore_channel_category";
        // the category path and sort come straight from the caller.
        intent.putExtra("intent_data", new BookModuleIntentEntity("bookstore_channel_category", moduleName, type, firstCategory, secondCategory, thirdCategory, sort));

        startActivitySafely(context, intent);
    }

    /**
     * 打开书城分类列表
     *
     * @param context
     */
    public static void startCategoryChanelActivity(Context context, String moduleName, String type,
                                                   String firstCategory, String secondCategory, String thirdCategory, String sort, boolean isUseTable4) {
        Intent intent = new Intent(context, CategoryChanelActivity.class);
        BookModuleIntentEntity intentEntity = new BookModuleIntentEntity("bookstore_channel_category", moduleName, type, firstCategory, secondCategory, thirdCategory, sort);
        // The only difference from the seven-argument overload: the flag is copied into the
        // entity's needSuffix before the entity goes into the intent.
        intentEntity.setNeedSuffix(isUseTable4);
        intent.putExtra("intent_data", intentEntity);
        startActivitySafely(context, intent);
    }


    /**
     * 标签页面信息
     *
     * @param context
     * @param filterId Json用以筛选的字段
     * @param title    标签名称
     */
    public static void startTagListActivity(Context context, String title, String filterId) {
        Intent intent = new Intent(context, TagBookListActivity.class);
        // Uses the same FILTERID and TITLE keys as the classify list page, but puts no TYPE extra.
        intent.putExtra("FILTERID", filterId);
        intent.putExtra("TITLE", title);
        startActivitySafely(context, intent);
    }


    /**
     * 打开任务管理相关
     */
    public static void startAppManagerActivity(Context context) {
        startActivitySafely(context, new Intent(context, AppManagerActivity.class));
    }

    /**
     * 本地导入
     */
    public static void startLocalImportActivity(Context context) {
        startActivitySafely(context, new Intent(context, LocalImportActivity.class));
    }

    /**
     * 本地导入 for android 10.0
     */
    public static void startLocalImportActivityForQ(Context context, int requestType) {
        // ACTION_OPEN_DOCUMENT opens the system document picker, limited to text/plain files; the
        // chosen document comes back in onActivityResult under requestType.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.setType("text/plain");
        // context must be an Activity; the cast runs before the exception-catching wrapper, so a
        // non-Activity context throws ClassCastException here.
        startActivityForResultSafely((Activity) context, intent, requestType);
    }

    /**
     * 关于我们
     */
    public static void startAboutApp(Context context) {
        startActivitySafely(context, new Intent(context, AppAboutActivity.class));
    }

    /**
     * 观看激励视频
     */
    public static void startRewardVideo(Activity context) {
        startActivitySafely(context, new Intent(context, ReaderRewardVideoActivity.class));
    }


    /**
     * 账号管理
     */
    public static void startAccountManager(Context context) {
        startActivitySafely(context, new Intent(context, AccountManagerActivity.class));
    }


    /**
     * 阅读设置
     */
    public static void startReadSettingActivity(Context context) {
        Intent intent = new Intent(context, ReadSettingActivity.class);
        // CLEAR_TOP plus SINGLE_TOP reuse an existing ReadSettingActivity in the task: activities
        // above it are finished and it receives this intent instead of a new instance being
        // created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The caller's onActivityResult must match request code 102 to pick up the settings
        // result; a non-Activity context fails the cast.
        startActivityForResultSafely((Activity) context, intent, 102);
    }

    /**
     * 清除缓存
     */
    public static void startClearCacheActivity(Context context) {
        startActivitySafely(context, new Intent(context, ClearCacheActivity.class));
    }

    public static void startLoginActivity(Context context) {
        // Adds FLAG_ACTIVITY_NEW_TASK automatically when the caller is not an Activity, since
        // starting an activity from any other Context requires it.
        startLoginActivity(context, null, 0, !(context instanceof Activity));
    }

    /**
     * 跳转登录页面并请求跳转绑定手机页
     *
     * @param context
     */
    public static void startLoginToBindActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            // Asks LoginActivity to go on to phone binding after login; this variant carries no
            // target activity and no event-bus code.
            intent.putExtra("EXTRA_GOTO_BIND_IF_NOT", true);
            intent.setClass(context, LoginActivity.class);
            // When no component resolves, nothing happens and the caller gets no feedback.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Router.startActivitySafely(context, intent);
            }
        }
    }

    /**
     * 启动登录并延迟回调
     *
     * @param context
     */
    public static void startLoginActivityForResult(Context context, int requestId, int eventBus, boolean isNeedStartNewStack) {
        // Result delivery needs an Activity; any other Context, including null, makes this method
        // a no-op.
        if (context instanceof Activity) {
            Intent intent = new Intent();
            if (isNeedStartNewStack) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Zero means "no callback code", so the extra is left out and the login page sees the
            // key as missing.
            if (eventBus != 0) {
                intent.putExtra("EXTRA_EVENT_BUS_CODE", eventBus);
            }
            intent.setClass(context, LoginActivity.class);

            // There is no resolveActivity check here, unlike the plain login paths; a launch
            // failure is only swallowed by the wrapper.
            Router.startActivityForResultSafely((Activity) context, intent, requestId);
        }
    }


    /**
     * 启动登录页并且要求成功后返回到某个页面
     *
     * @param context
     * @param finalGoto
     */
    public static void startLoginActivity(Context context, Class<? extends Activity> finalGoto, boolean isNeedStartNewStack) {
        // Passes eventBus 0, so no EXTRA_EVENT_BUS_CODE is added; only the target class goes
        // along.
        startLoginActivity(context, finalGoto, 0, isNeedStartNewStack);
    }

    /**
     * 启动登录并延迟回调
     *
     * @param context
     */
    public static void startLoginActivity(Context context, int eventBus, boolean isNeedStartNewStack) {
        // A null target means LoginActivity gets only the event-bus code, and only if that code is
        // non-zero.
        startLoginActivity(context, null, eventBus, isNeedStartNewStack);
    }

    /**
     * Full login overload that the others delegate to; a null context makes it do nothing.
     */
    public static void startLoginActivity(Context context, Class<? extends Activity> finalGoto, int eventBus, boolean isNeedStartNewStack) {
        if (context != null) {
            Intent intent = new Intent();
            if (isNeedStartNewStack) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The Class object is put as a Serializable extra so LoginActivity can open that
            // screen after login succeeds; startFriendActivity and startUserBaseInfoActivity use
            // this for logged-out users.
            if (finalGoto != null) {
                intent.putExtra("EXTRA_TARGET_ACTIVITY", finalGoto);
            }
            if (eventBus != 0) {
                intent.putExtra("EXTRA_EVENT_BUS_CODE", eventBus);
            }
            intent.setClass(context, LoginActivity.class);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Router.startActivitySafely(context, intent);
            }
        }
    }

    //app启动页
    public static void startLoadingActivity(Context context) {
        startActivitySafely(context, new Intent(context, LoadingActivity.class));
    }

    /**
     * 打开载入背景图页
     *
     * @param context
     */
    public static void startLoadingBackgroundActivity(Context context) {
        Intent intent = new Intent(context, LoadingBackgroundActivity.class);
        // Always adds NEW_TASK, so this page can be opened from any Context, including the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    //首页
    public static void startHomeActivity(Context context, Integer... tabCode) {
        // The varargs pass straight through; with no tabCode the home page gets no IHYP extra and
        // opens its default tab.
        startHomeActivity(context, false, tabCode);
    }

    //首页
    public static void startHomeActivity(Context context, boolean isNeedStartNewStack, Integer... tabCode) {
        if (context != null) {
            Intent intent = new Intent();
            if (isNeedStartNewStack) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, HomeActivity.class);
            // Only the first tab code is read, and it is clamped to 0 or 1. A tabCode of 1 gives
            // IHYP=1, while 0, 2 or 5 all give IHYP=0.
            if (tabCode != null && tabCode.length > 0) {
                int targetPos = tabCode[0] == 1 ? 1 : 0;
                intent.putExtra("IHYP", targetPos);
            }

            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Router.startActivitySafely(context, intent);
            }
        }
    }

    //首页
    public static void startHomeActivity(Context context, boolean isNewTask, String entrance, Integer... tabCode) {
        // Unlike the other home overloads, this one puts the tab code unclamped under
        // EXTRA_HOME_ACTIVITY, plus an entrance string under AN.
        if (context != null) {
            Intent intent = new Intent();
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // An empty entrance leaves AN out instead of storing an empty string.
            if (!TextUtils.isEmpty(entrance)) {
                intent.putExtra("AN", entrance);
            }
            if (tabCode != null && tabCode.length > 0) {
                intent.putExtra("EXTRA_HOME_ACTIVITY", tabCode[0].intValue());
            }

            intent.setClass(context, HomeActivity.class);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Router.startActivitySafely(context, intent);
            }
        }
    }


    //书籍终章页面
    public static void startFinalChapterActivity(Context context, KMBook book) {
        // A null context or book skips the launch entirely; otherwise the book id, last chapter id
        // and over-type are copied out as separate extras.
        if (context != null && book != null) {
            Intent intent = new Intent();
            intent.putExtra("BID", book.getBookId());
            intent.putExtra("BCID", book.getBookLastChapterId());
            intent.putExtra("BOV", book.getBookOverType());
            intent.setClass(context, FinalChapterActivity.class);
            Router.startActivitySafely(context, intent);
        }
    }

    //设置页面
    public static void startSettingActivity(Context context, boolean isNewTask, String entrance) {
        // Only isNewTask changes the intent; no extras are added.
        Intent intent = new Intent(context, SettingActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivitySafely(context, intent);
    }

    //全部评论页
    public static void startAllCommentActivity(Context context, String userId) {
        // TextHelper.hasText decides; with no usable user id the page is not opened at all.
        if (TextHelper.hasText(userId)) {
            Intent intent = new Intent(context, AllCommentActivity.class);
            intent.putExtra("KEY_USER_ID", userId);
            startActivitySafely(context, intent);
        }
    }

    public static void startMessageListActivity(Context context, String userId) {
        // Unlike startAllCommentActivity, the user id is put here without any check.
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        startActivitySafely(context, intent);
    }

    /**
     * 书籍评论发布页面跳转
     *
     * @param context
     * @param bookId
     * @param source
     */
    public static void startPublishCommentActivity(final Context context, @NonNull final String bookId, final String source) {
        // Only the Activity path shows the comment-rule dialog and waits for a result under
        // request code 100; other contexts start the publish page directly.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Source "0" logs the book-detail write event; "1", "2" and "3" all log
            // allcomment_write; any other source logs nothing on this path.
            if ("0".equals(source)) {
                Logger.log(context, "bookdetails_comment_write");
            } else if ("3".equals(source)) {
                Logger.log(context, "allcomment_write");
            } else if ("2".equals(source)) {
                Logger.log(context, "allcomment_write");
            } else if ("1".equals(source)) {
                Logger.log(context, "allcomment_write");
            }
            // isCommentAllowed is checked first, so the login and phone-binding check, and any
            // screen it may open, is skipped when commenting is switched off.
            if (CommonMethod.isCommentAllowed() && CommonMethod.checkLoginAndBindPhoneByType(context, source)) {
                // The publish intent is built inside the callback, so the publish page opens only
                // after the rule dialog is dismissed, or at once if the rules were already seen.
                CommentRuleDialog.DismissListener listener = new CommentRuleDialog.DismissListener() {
                    @Override
                    public void dismiss() {
                        Intent intent = new Intent(context, BookCommentPublishActivity.class);
                        intent.putExtra("book_id", bookId);
                        intent.putExtra("comment_source", source);
                        Router.startActivityForResultSafely(activity, intent, 100);

                    }
                };
                // The boolean result is ignored; either way the listener ends up launching the
                // publish page.
                Router.showRuleDialog(bookId, source, activity, listener);
            }
        } else {
            // This branch logs the book-detail event whatever the source is, and does not consult
            // isCommentAllowed.
            Logger.log(context, "bookdetails_comment_write");
            // Without an Activity there is no rule dialog and no result callback; the publish page
            // starts as a plain activity.
            if (CommonMethod.checkLoginAndBindPhoneByType(context, source)) {
                Intent intent = new Intent(context, BookCommentPublishActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("comment_source", source);
                Router.startActivitySafely(context, intent);
            }
        }
    }

    /**
     * 显示评论规则弹窗，已显示过时直接回调listener
     *
     * @param bookId
     * @param source
     * @param activity
     * @param listener
     */
    public static boolean showRuleDialog(@NonNull String bookId, String source, Activity activity, CommentRuleDialog.DismissListener listener) {
        boolean isAlreadyShow = false;
        // COMMENT_RULE_SHOWN is read from the default prefs with false as the default; this method
        // never writes it.
        boolean isAlreadyShown = PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("COMMENT_RULE_SHOWN", false);
        if (!isAlreadyShown) {
            if (activity instanceof BaseActivity) {
                // The dialog is fetched from the activity's dialog helper and, if missing,
                // registered and fetched again, so repeated calls reuse one instance per activity.
                CommentRuleDialog dialog = (CommentRuleDialog) ((BaseActivity) activity).getDialogHelper().getDialog(CommentRuleDialog.class);
                if (dialog == null) {
                    ((BaseActivity) activity).getDialogHelper().addDialog(CommentRuleDialog.class);
                    dialog = (CommentRuleDialog) ((BaseActivity) activity).getDialogHelper().getDialog(CommentRuleDialog.class);
                }
                if (dialog != null) {
                    // bookId goes into setTitle and source into setUrl; the new listener replaces
                    // any listener left on the reused dialog.
                    dialog.setTitle(bookId);
                    dialog.setUrl(source);
                    dialog.setListener(listener);
                }
                ((BaseActivity) activity).getDialogHelper().showDialog(CommentRuleDialog.class);
            } else {
                // Outside a BaseActivity a new dialog is built on every call, and the source is
                // not passed to it.
                CommentRuleDialog dialog = new CommentRuleDialog(activity);
                dialog.setTitle(bookId);
                dialog.setListener(listener);
                dialog.showDialog();
            }
        } else {
            // The listener runs synchronously, before this method returns; the true result tells
            // the caller that no dialog was shown.
            listener.dismiss();
            isAlreadyShow = true;
        }
        return isAlreadyShow;
    }

    /**
     * 评论回复主页面跳转
     *
     * @param context
     * @param bookCommentId
     * @param bookId
     */
    public static void startBookCommentDetailActivity(Context context, String bookCommentId, String bookId) {
        // Opens the comment detail without asking the page to start a reply automatically.
        startBookCommentDetailActivity(context, bookCommentId, bookId, false);
    }

    public static void startBookCommentDetailActivity(Context context, String bookCommentId, String bookId, boolean isNeedAddReply) {
        Intent intent = new Intent(context, BookCommentDetailActivity.class);
        intent.putExtra("book_comment_id", bookCommentId);
        intent.putExtra("book_id", bookId);
        // COMMENT_AUTO_REPLY is always put, so the page sees an explicit false rather than a
        // missing key.
        intent.putExtra("COMMENT_AUTO_REPLY", isNeedAddReply);
        // The new-task flag is added automatically for non-Activity contexts instead of being left
        // to the caller.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivitySafely(context, intent);
    }


    /**
     * 打开web页面
     *
     * @param context
     * @param url
     */
    public static void startWebActivity(Context context, String url) {
        // Forwards with isNewTask false, so a non-Activity caller gets no new-task flag on this
        // path.
        startWebActivity(context, url, true, false);
    }


    /**
     * 打开web页面并携带一些参数
     *
     * @param context
     * @param url
     */
    public static void startWebActivity(Context context, String url, boolean isNewTask) {
        // Opens DefaultX5WebActivity with the address under "url"; the address is not validated.
        Intent intent = new Intent();
        intent.setClass(context, DefaultX5WebActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }


    /**
     * 打开web页面并携带一些参数
     *
     * @param context
     * @param url
     * @param isNewTask 是否添加FLAG_ACTIVITY_NEW_TASK
     */
    public static void startWebActivity(Context context, String url, boolean hasNoTitle, boolean isNewTask) {
        // Same target and extras as the three-argument overload; only the new-task flag depends on
        // the arguments.
        Intent intent = new Intent();
        intent.setClass(context, DefaultX5WebActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 打开智课web页面并携带一些参数
     *
     * @param context
     * @param url
     * @param isNewTask 是否添加FLAG_ACTIVITY_NEW_TASK
     */
    public static void startZhiKeWebActivity(Context context, String url, boolean isNewTask) {
        // Same shape as startWebActivity, but targets ZKWebviewActivity.
        Intent intent = new Intent();
        intent.setClass(context, ZKWebviewActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }


    /**
     * 打开新版网页
     *
     * @param context
     * @param isNewTask
     */
    public static void startNewWebActivity(Context context, String url, boolean isNewTask) {
        // With isNeedX5Web false, the target depends only on whether the caller is itself a
        // WebBaseActivity.
        startNewWebActivity(context, url, isNewTask, false);
    }


    /**
     * 打开新版网页
     *
     * @param context
     * @param url
     * @param isNewTask   是否需要进入新的页面栈
     * @param isNeedX5Web 为true时打开DefaultNewWebActivity
     */
    public static void startNewWebActivity(Context context, String url, boolean isNewTask, boolean isNeedX5Web) {
        Intent intent = new Intent();
        // Inside any WebBaseActivity the next page is always DefaultNewWebActivity; elsewhere
        // isNeedX5Web selects it, and otherwise DefaultNativeWebActivity opens. For example, a
        // HomeActivity caller passing false gets the native page.
        if ((context instanceof WebBaseActivity) || isNeedX5Web) {
            intent.setClass(context, DefaultNewWebActivity.class);
        } else {
            intent.setClass(context, DefaultNativeWebActivity.class);
        }
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        startActivitySafely(context, intent);
    }

    /**
     * 去绑定手机号
     *
     * @param context
     */
    public static void startBindPhoneActivity(Context context, String from, boolean isNewTask) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // from is stored even when null; the bind page reads it under EXTRA_BIND_FROM.
        intent.putExtra("EXTRA_BIND_FROM", from);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startActivitySafely(context, intent);
    }


    /**
     * 去绑定手机号(可接收回调)
     *
     * @param context
     * @param from
     * @param callback
     * @param isNewTask
     * @param requestCode
     */
    public static void startBindPhoneActivityForResult(Context context, String from, String callback, boolean isNewTask, int requestCode) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("EXTRA_BIND_FROM", from);
        // callback is a plain string handed to BindPhoneActivity, separate from the requestCode
        // that onActivityResult matches.
        intent.putExtra("EXTRA_BIND_CALLBACK", callback);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without an Activity the method does nothing, even though the intent has been fully
        // built.
        if (context instanceof Activity) {
            startActivityForResultSafely((Activity) context, intent, requestCode);
        }
    }


    /**
     * 去验证原手机号
     *
     * @param context
     */
    public static void startVerifyPhoneActivity(Context context) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 去重新绑定手机号
     *
     * @param context
     * @param originVerify
     */
    public static void startRebindPhoneActivity(Context context, String originVerify) {
        Intent intent = new Intent(context, RebindPhoneActivity.class);
        // originVerify carries the result of verifying the current phone into the rebind page.
        intent.putExtra("EXTRA_ORI_VERIFY", originVerify);
        startActivitySafely(context, intent);
    }

    /**
     * 绑定微信
     *
     * @param context
     */
    public static void startWechatBind(String from, Context context) {
        // A fresh LoginInterceptor is created with null on every call and does the binding work;
        // no interceptor is kept between calls.
        LoginInterceptor loginInterceptor = LoginInterceptor.create(null);
        loginInterceptor.bindWechat(from, context);
    }

    /**
     * 绑定微信
     *
     * @param context
     */
    public static void startWechatBind(String from, Context context, String staticsFrom) {
        // Same as the two-argument form, but also forwards staticsFrom to the interceptor.
        LoginInterceptor loginInterceptor = LoginInterceptor.create(null);
        loginInterceptor.bindWechat(from, context, staticsFrom);
    }

    /**
     * 授权微信
     *
     * @param context
     */
    public static void startWechatAuth(Context context) {
        // Creates a new interceptor per call, like the binding methods.
        LoginInterceptor loginInterceptor = LoginInterceptor.create(null);
        loginInterceptor.authWechat(context);
    }


    /**
     * 去好友页面，未登录时先登录
     *
     * @param context
     */
    public static void startFriendActivity(Context context, boolean isNeedFlag) {
        // Logged-in users go straight to FriendActivity; others go to login with FriendActivity as
        // the post-login target, using the same new-task choice.
        if (CommonMethod.isLogin()) {
            Intent intent = new Intent(context, FriendActivity.class);

            if (isNeedFlag) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivitySafely(context, intent);
        } else {
            startLoginActivity(context, FriendActivity.class, isNeedFlag);
        }
    }


    /**
     * 启动阅读器
     *
     * @param context
     * @param kmBook
     */
    public static void startReaderActivity(Context context, KMBook kmBook, String source, boolean needNewTask) {
        Intent intent = new Intent();
        // The source string becomes the intent action, so FBReader can read the launch origin
        // through getAction; a null source leaves the action unset.
        intent.setAction(source);
        if (needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The KMBook is put under "book", the key FBReader reads it back from.
        intent.putExtra("book", kmBook);
        intent.setClass(context, FBReader.class);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 启动阅读器
     *
     * @param context
     * @param kmBook
     */
    public static void startReaderActivity(Context context, KMBook kmBook, String source) {
        Intent intent = new Intent();
        intent.setAction(source);
        // SINGLE_TOP means that if FBReader is already at the top of the task, the running
        // instance receives this intent instead of a new one starting; setFlags also replaces any
        // other flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("book", kmBook);
        intent.setClass(context, FBReader.class);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 启动阅读器
     *
     * @param context
     * @param kmBook
     */
    public static void startReaderActivityForResult(Activity context, int requestCode, KMBook kmBook,
                                                    String source, boolean needNewTask) {
        // Same intent as the four-argument startReaderActivity, but launched for a result under
        // the caller's requestCode.
        Intent intent = new Intent();
        intent.setAction(source);
        if (needNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("book", kmBook);
        intent.setClass(context, FBReader.class);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivityForResultSafely(context, intent, requestCode);
        }
    }

    /**
     * 启动阅读器
     *
     * @param context
     * @param uri
     */
    public static void startReaderActivity(Context context, Uri uri) {
        // Opens FBReader on the given URI as intent data, with no book extra, no action and no
        // flags.
        Intent intent = new Intent();
        intent.setClass(context, FBReader.class);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 跳转书籍目录页
     *
     * @param context
     */
    public static void startBookCatalogActivity(Context context, KMBook kmBook) {
        // The catalog page receives the book under the same "book" key the reader uses.
        Intent intent = new Intent(context, BookCatalogActivity.class);
        intent.putExtra("book", kmBook);
        startActivitySafely(context, intent);
    }


    public static void showTaskCenter(String entrance) {
        // Home is brought to the front first, then a home event asks it to open the task center,
        // carrying the entrance string.
        returnHomeActivity();
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_CODE_ENTER_TASKCENTER_EVENT, entrance);
    }

    public static void showTaskCenter() {
        returnHomeActivity();
        // Same as the entrance overload, but sends null as the entrance.
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_CODE_ENTER_TASKCENTER_EVENT, null);

    }


    /**
     * 跳转反馈列表页
     *
     * @param context
     */
    public static void startFeedbackListActivity(Context context) {
        startActivitySafely(context, new Intent(context, FeedbackListActivity.class));
    }


    /**
     * 跳转反馈纠错详情页
     *
     * @param context
     * @param id
     * @param isNewTask
     */
    public static void startFeedbackInfoActivity(Context context, String id, boolean isNewTask) {
        // The feedback id is put as given, including null.
        Intent intent = new Intent(context, FeedbackInfoActivity.class);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("id", id);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转反馈图片查看
     *
     * @param context
     * @param data
     */
    public static void startFeedbackImageShowActivity(Context context, ImageInfoEntity data) {
        // The whole image info entity travels under "images".
        Intent intent = new Intent(context, FeedbackImageShowActivity.class);
        intent.putExtra("images", data);
        startActivitySafely(context, intent);
    }

    /**
     * 跳转首页
     */
    public static void returnHomeActivity() {
        // Nothing happens when HomeActivity is already on top; a null top activity counts as not
        // on top.
        if (AppManager.getInstance().getTopActivity() == null ||
                !HomeActivity.class.equals(AppManager.getInstance().getTopActivity().getClass())) {
            // If a HomeActivity exists deeper in the stack, AppManager finishes the activities
            // above it, so it becomes visible again without a second instance.
            if (AppManager.getInstance().hasActivityOf(HomeActivity.class)) {
                AppManager.getInstance().finishActivitiesAbove(HomeActivity.class);//栈中已有首页时，清除其之上的activity
            } else {
                // With no HomeActivity at all, a new one is started from the application context,
                // which is why the new-task argument is true.
                Router.startHomeActivity(MainApplication.getContext(), true);
            }
        }
    }

    /**
     * 跳转版本更新页面
     *
     * @param context
     * @param isForceUpdate
     */
    public static void startUpdateActivity(Context context, UpdateResponse data, boolean isForceUpdate) {
        // The haveUpdate flag is set before the launch and stays true even if the update page
        // fails to open.
        PrefsCacheManager.getInstance().getDefaultPrefs().putBoolean("haveUpdate", true);
        Intent updateIntent = new Intent();
        updateIntent.setClass(context, UpdateVersionActivity.class);
        // data must not be null; each field of the update response is copied into its own extra.
        updateIntent.putExtra("user_version", data.getUser_version());
        updateIntent.putExtra("updatelog", data.getUpdatelog());
        updateIntent.putExtra("downurl", data.getDownurl());
        updateIntent.putExtra("filename", data.getFilename());
        updateIntent.putExtra("filesize", data.getFilesize());
        updateIntent.putExtra("md5", data.getMd5());
        // The boolean becomes an int extra: true gives 1, false gives 0.
        if (isForceUpdate) {
            updateIntent.putExtra("force_update_flag", 1);
        } else {
            updateIntent.putExtra("force_update_flag", 0);
        }
        startActivitySafely(context, updateIntent);
    }


    /**
     * 问题反馈列表页面
     *
     * @param context
     * @param isNewTask
     */
    public static void startIssueActivity(Context context, String position, boolean isNewTask) {
        Intent intent = new Intent();
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("issue_position", position);
        intent.setClass(context, IssueListActivity.class);
        // The page view and aggregate event are recorded after the launch attempt, whether or not
        // it succeeded.
        startActivitySafely(context, intent);
        CommonMethod.sendPv(context, "my_help&feedback");
        CommonMethod.aggregateMartialEvent("my_helpfeedback_#_click");
    }

    public static void startFeedbackActivity(Context context, boolean isNewTask) {
        // Opens FeedbackActivity with no extras; only the new-task flag varies.
        Intent intent = new Intent();
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, FeedbackActivity.class);
        startActivitySafely(context, intent);
    }

    /**
     * 搜索页面
     *
     * @param context
     */
    public static void startSearchActivity(Context context) {
        startActivitySafely(context, new Intent(context, SearchActivity.class));
    }

    /**
     * 阅读记录页面
     *
     * @param context
     */
    public static void startReadingRecordActivity(Context context) {
        Intent intent = new Intent(context, ReadingRecordActivity.class);
        // The intent is resolved first, and nothing happens when it does not resolve.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param contentUri
     * @param photoFile
     * @param outputX
     * @param outputY
     * @param type
     */
    public static void crop(Activity activity, Uri contentUri, File photoFile, int outputX, int outputY, int type) {
        // An implicit action handled by whichever installed app offers a crop activity; if none
        // resolves, nothing happens.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uriForFile;
        // Only type 1 on Android N and later wraps the file in a FileProvider URI, since file URIs
        // cannot be shared across apps there; every other case uses the given contentUri.
        if (type == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider"; it must match a provider
            // declared in the manifest, or getUriForFile throws.
            uriForFile = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
            // The two grants let the crop app read the source image through the shared URI and
            // write through it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uriForFile = contentUri;
        }
        // The crop target is photoFile as a plain file URI, passed under EXTRA_OUTPUT.
        Uri fromFile = Uri.fromFile(photoFile);
        // 设置裁剪
        intent.setDataAndType(uriForFile, "image/*");
        intent.putExtra("crop", "true");
        // Aspect 1:1 forces a square crop; outputX and outputY set the result size in pixels, so
        // 300 and 300 give a 300×300 image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("scale", true);
        // return-data false asks the cropper to write to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        // 将剪切的图片保存到目标Uri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // The caller's onActivityResult sees the crop under request code 3.
            Router.startActivityForResultSafely(activity, intent, 3);
        }
    }


    /**
     * vip开通页面
     *
     * @param context
     */
    public static void startVipPay(Context context, String source) {
        // Forwards with isNewTask false.
        startVipPay(context, source, false);
    }

    /**
     * vip开通页面
     *
     * @param context
     */
    public static void startVipPay(Context context, String source, boolean isNewTask) {
        // The pay address comes from default prefs under KEY_VIP_PAY_URL, with a built-in
        // fallback.
        startWebActivity(context, PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_VIP_PAY_URL", "https://reader.example/app-h5/freebook/vip-android"), isNewTask);
        if (!TextUtils.isEmpty(source)) {
            // The event name is the source plus a fixed suffix, so source "reader" gives
            // "reader_noadvip_totalclicks"; an empty source sends no page view.
            CommonMethod.sendPv(context, String.format("%s_noadvip_totalclicks", source));
        }
    }

    /**
     * 体验免广告页面
     *
     * @param context
     */
    public static void startExperienceNoAd(Context context, int type) {
        String url = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_EXPERIENCE_NO_AD_URL", "https://reader.example/app-h5/freebook/experience-no-ad");
        // type is appended as the first query parameter, so type 2 ends the address with
        // "?type=2"; the stored address is therefore expected to carry no query of its own.
        url += "?type=" + type;
        String disableBackButton = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_DISABLE_BACK_BUTTON", "1");
        Intent intent = new Intent();
        intent.setClass(context, DefaultNewWebActivity.class);
        // Always opens in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        // The preference defaults to "1", so back is disabled unless some other value is stored.
        if ("1".equals(disableBackButton)) {
            intent.putExtra("EXTRA_KEY_BACK_ENABLE", false);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 阅读器金币奖励界面
     *
     * @param context
     */
    public static void startGoldCoinWebView(Context context) {
        // open_push is "1" when notifications are enabled for the app and "0" otherwise.
        String openNotification = "0";
        if (PermissionUtils.isNotificationEnabled(context)) {
            openNotification = "1";
        }
        String url = PrefsCacheManager.getInstance().getDefaultPrefs().getString(
                "KEY_COIN_REWARD_URL", "https://reader.example/app-h5/freebook/welfare-center?type=0");
        int updateFlag = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_UPDATE_USER_READER_COIN", 0);
        // The update flag is one-shot: when it is 1, "&update=1" is appended and the flag is reset
        // to 0, so only the next open after it was set carries it.
        if (updateFlag == 1) {
            url += "&update=1";
            PrefsCacheManager.getInstance().getDefaultPrefs().putInt("KEY_UPDATE_USER_READER_COIN", 0);
        }
        // Parameters are joined with "&", so the stored address must already carry a query string,
        // as the default does. With the flag set and notifications on, the tail is
        // "&update=1&open_push=1".
        url += "&open_push=" + openNotification;
        Intent intent = new Intent();
        intent.setClass(context, DefaultNewWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        startActivitySafely(context, intent);
    }

    /**
     * 手机号登录界面
     */
    public static void startSubLoginActivity(Context context) {
        // Passes null, so a fresh intent is built.
        startSubLoginActivity(context, null);
    }


    public static void startSubLoginActivity(Context context, Intent intent) {
        if (context != null) {
            // A caller-supplied intent keeps its extras and flags; only its component is
            // overwritten with SubLoginActivity.
            if (intent == null) {
                intent = new Intent();
            }
            intent.setClass(context, SubLoginActivity.class);
            startActivitySafely(context, intent);
            // The page view and event are sent after the launch attempt, once per call.
            CommonMethod.sendPv(context, "login_pv");
            CommonMethod.aggregateMartialEvent("phonelogin_#_#_open");
        }
    }


    /**
     * 去个人中心页面
     *
     * @param context
     */
    public static void startUserBaseInfoActivity(Context context, boolean isNeedFlag, String sNickName, String sPhotoUrl) {
        // Logged-out users are sent to login with BaseInfoActivity as the post-login target, and
        // the nickname and photo extras are not passed on that path.
        if (CommonMethod.isLogin()) {
            Intent intent = new Intent();
            intent.putExtra("USER_NICKNAME_FLAG", sNickName);
            intent.putExtra("USER_PHOTO_FLAG", sPhotoUrl);
            intent.setClass(context, BaseInfoActivity.class);
            if (isNeedFlag) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Router.startActivitySafely(context, intent);
            } else {
                ToastUtil.showToast("参数格式错误");
            }
        } else {
            startLoginActivity(context, BaseInfoActivity.class, isNeedFlag);
        }
    }

    /**
     * 启动Web活动（游戏专用）
     *
     * @param context 上下文
     * @param url     页面url
     */
    public static void startGameWebActivity(Context context, String url, boolean isUseX5) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.setClass(context, GameWebActivity.class);
        // WEB_LOAD_X5 is always put, so GameWebActivity gets an explicit false too.
        intent.putExtra("WEB_LOAD_X5", isUseX5);
        startActivitySafely(context, intent);
    }


    /**
     * 跳转webview
     *
     * @param context
     * @param url
     * @param isUseX5
     */
    public static void startX5WebView(Context context, String url, boolean isUseX5) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        // true opens DefaultNewWebActivity with WEB_LOAD_X5 set; false opens DefaultX5WebActivity
        // with no WEB_LOAD_X5 extra.
        if (isUseX5) {
            intent.setClass(context, DefaultNewWebActivity.class);
            intent.putExtra("WEB_LOAD_X5", true);
        } else {
            intent.setClass(context, DefaultX5WebActivity.class);
        }
        startActivitySafely(context, intent);
    }

    /**
     * 跳转webview
     *
     * @param context
     * @param url
     * @param isUseX5
     */
    public static void startWebView(Context context, String url, boolean isNeedFlag, boolean isNewWebView, boolean isUseX5, boolean isBackEnable) {
        Intent intent = new Intent();
        if (isNeedFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The extra is added only when true, so false leaves the key absent and the page uses its
        // own default.
        if (isBackEnable) {
            //支持返回栈
            intent.putExtra("EXTRA_KEY_BACK_ENABLE", isBackEnable);
        }
        // isNewWebView takes precedence. With it true, DefaultNewWebActivity opens with
        // WEB_LOAD_X5=isUseX5; otherwise isUseX5 true gives DefaultX5WebActivity and false gives
        // DefaultNativeWebActivity.
        if (isNewWebView) {
            intent.setClass(context, DefaultNewWebActivity.class);
            intent.putExtra("WEB_LOAD_X5", isUseX5);
        } else if (isUseX5) {
            intent.setClass(context, DefaultX5WebActivity.class);
        } else {
            intent.setClass(context, DefaultNativeWebActivity.class);
        }
        intent.putExtra("url", url);
        startActivitySafely(context, intent);
    }

    /**
     * 打开举报活动
     */
    public static void startReportActivity(Context context, String reportIllegal, String url, @ReportType int type) {
        // The address is the "main" domain from DomainConfig, then the given path, then a type
        // query. A path "/report" with type 4 ends in "/report?type=4", so the path must carry no
        // query of its own.
        StringBuilder upBuilder = new StringBuilder().append(DomainConfig.getDomain("main")).append(url);
        upBuilder.append("?type=" + type);
        Intent intent = new Intent(context, DefaultX5WebActivity.class);
        intent.putExtra("url", upBuilder.toString());
        // reportIllegal is passed as-is; startCommentReportActivity fills it with a JSON string.
        intent.putExtra("EXTRA_REPORT_ILLEGAL", reportIllegal);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Router.startActivitySafely(context, intent);
        }
    }

    /**
     * 打开评论举报页面
     */
    public static void startCommentReportActivity(String bookId, String commentId, String commentReplyID, String commentContent, Context context) {
        try {
            JSONObject root = new JSONObject();
            // Each field falls back to "" via defaultIfEmpty, so the JSON always holds all four
            // keys; a null reply id gives "reply_id":"".
            root.put("book_id", TextHelper.defaultIfEmpty(bookId, ""));
            root.put("comment_id", TextHelper.defaultIfEmpty(commentId, ""));
            root.put("reply_id", TextHelper.defaultIfEmpty(commentReplyID, ""));
            root.put("comment_content", TextHelper.defaultIfEmpty(commentContent, ""));
            // The report path comes from default prefs under KEY_REPORT_URL, and type 4 is
            // appended as its query by startReportActivity.
            String urlPath = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REPORT_URL", "/app-h5/freebook/complaint");
            Router.startReportActivity(context, root.toString(), urlPath, 4);
        } catch (JSONException e) {

        }
    }

    /**
     * 账号安全(账号管理页面)
     *
     * @param context
     */
    public static void startAccountSecurity(Context context) {
        startActivitySafely(context, new Intent(context, AccountSecurityActivity.class));
    }

    /**
     * 注销账号
     *
     * @param context
     */
    public static void startAccountLogout(Context context) {
        startActivitySafely(context, new Intent(context, LogoutAccountActivity.class));
    }

    /**
     * 申请注销账号
     *
     * @param context
     */
    public static void startApplyAccountLogout(Context context) {
        startActivitySafely(context, new Intent(context, ApplyLogoutAccountActivity.class));
    }

    /**
     * 申请注销账号结果
     *
     * @param context
     */
    public static void startApplyAccountLogoutResult(Context context, boolean success, String title, String reason) {
        Intent intent = new Intent(context, LogoutAccountResultActivity.class);
        // The success flag, title and reason are passed to the result page as given.
        intent.putExtra("isSuccess", success);
        intent.putExtra("resultTitle", title);
        intent.putExtra("resultReason", reason);
        startActivitySafely(context, intent);
    }

    /**
     * 撤回注销申请
     *
     * @param context
     */
    public static void startRenounceLogout(Context context, String token) {
        Intent intent = new Intent(context, RenounceLogoutActivity.class);
        // The token is passed straight through to the renounce page.
        intent.putExtra("token", token);
        startActivitySafely(context, intent);
    }


    public static void startHomeActivityFromYoung(Activity context) {
        Intent mainIntent = new Intent(context, HomeActivity.class);
        // HomeActivity receives HOME_PAGE_INSTANCE_STATE_PAGE=1 as its page state.
        mainIntent.putExtra("HOME_PAGE_INSTANCE_STATE_PAGE", 1);
        startActivitySafely(context, mainIntent);
        // The calling activity finishes right after the launch attempt, even if the launch failed.
        context.finish();
    }

    /**
     * @param isStartNewStact 是否是起新的任务栈
     * @param targetPos       指定打开的页面，小于0时不指定
     */
    public static void startHomeYoungActivity(Context context, boolean isStartNewStact, int targetPos) {
        Intent intent = new Intent(context, HomeYoungActivity.class);
        // A negative targetPos leaves IHYP out, so the young home page uses its default; 0 or more
        // is passed as is.
        if (targetPos >= 0) {
            intent.putExtra("IHYP", targetPos);
        }
        // IHYNI is only an extra for HomeYoungActivity to read; no task flag is added to the
        // intent itself.
        intent.putExtra("IHYNI", isStartNewStact);
        startActivitySafely(context, intent);
        // When the caller is an Activity, it is finished after the launch attempt so it does not
        // stay below the young home page.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * @param isStartNewStact 是否是起新的任务栈
     */
    public static void startHomeYoungActivity(Context context, boolean isStartNewStact) {
        Intent intent = new Intent(context, HomeYoungActivity.class);
        intent.putExtra("IHYNI", isStartNewStact);
        // Same as the three-argument overload, but without a target page.
        startActivitySafely(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    /**
     * 青少年模式入口页
     *
     * @param context
     */
    public static void startYoungModelEntranceActivity(Context context) {
        startActivitySafely(context, new Intent(context, YoungModelEntranceActivity.class));
    }

    /**
     * 青少年模式入口页，entranceType 为 YoungModelFragment.TYPE_OPEN 或 TYPE_CLOSE
     */
    public static void startYoungModelEntranceActivity(Context context, int entranceType) {
        // putExtra returns the same intent, so the entrance type is attached inline under
        // YoungModelFragment.ENTRANCE_TYPE.
        startActivitySafely(context, new Intent(context, YoungModelEntranceActivity.class).putExtra(YoungModelFragment.ENTRANCE_TYPE, entranceType));
    }

    /**
     * 退出青少年模式
     *
     * @param context
     */
    public static void startYoungModelExitActivity(Context context) {
        startActivitySafely(context, new Intent(context, YoungModelExitActivity.class));
    }

    /**
     * 头像选择页
     */
    public static void startAvatarChoiceActivity(Context context) {
        startActivitySafely(context, new Intent(context, UserAvatarChoiceActivity.class));
    }

    /**
     * 安全开启外部页面
     *
     * @param context
     * @param intent
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            // Any exception from startActivity, such as ActivityNotFoundException or
            // SecurityException, is caught and only printed; the caller cannot tell whether the
            // page opened.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 安全开启外部页面
     *
     * @param activity
     * @param intent
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            // Same exception handling as startActivitySafely, but the result returns to this
            // activity's onActivityResult with requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动性别重新选择页
     */
    public static void startGenderChoiceActivity(Context context) {
        startActivitySafely(context, new Intent(context, GenderChooseAgainActivity.class));
    }

    /**
     * 根据scheme启动其他应用
     */
    public static void startOtherAppBySchame(Context context, String scheme) {
        try {
            // The scheme string is parsed into an ACTION_VIEW intent, so any app registered for
            // that scheme may handle it; there is no resolveActivity check.
            Router.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开通常的评论页
     */
    public static void startBookCommentActivity(Context context, String bookId, String source, boolean autoIntoAddPage) {
        // Uses tag id "1" when the caller gives none.
        startBookCommentActivity(context, bookId, source, "1", autoIntoAddPage);
    }

    /**
     * 打开通常的评论页
     */
    public static void startBookCommentActivity(Context context, String bookId, String source, String tagId, boolean autoIntoAddPage) {
        Intent intent = new Intent(context, BookCommentListActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("comment_source", source);
        intent.putExtra("COMMENT_TAG_ID", tagId);
        // AUTO_PUBLISH tells the list page whether to move straight on to publishing.
        intent.putExtra("AUTO_PUBLISH", autoIntoAddPage);
        startActivitySafely(context, intent);
    }

    public static void openGallery(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //设置要选择的文件类型
        // After resolving, this calls startActivityForResult directly rather than through the
        // exception-catching wrapper; the picked image returns under request code 2.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(intent, 2);
        }
    }
}
