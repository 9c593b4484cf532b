/*
 * Runs native widgets requested by web pages: share sheets, update checks, notification-permission
 * prompts and an invite-code dialog. A NativeWidgetMatcher yields a code plus optional JSON, a
 * share entity and an invite entity. Each recognised code returns true, even when the Activity
 * context or data it needs is missing and nothing happens. Other codes go to the next handler, or
 * to the base fallback if none is set.
 */
package com.dalsavel.reader.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.km.app.app.update.AppUpdateChecker;
import com.km.social.ShareManager;
import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.share.ShareListener;
import com.dalsavel.reader.user.ui.dialog.InviteCodesDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.webview.matcher.IUriMatcher;
import com.dalsavel.reader.webview.matcher.NativeWidgetMatcher;
import com.dalsavel.reader.webview.matcher.UriMatchResult;
import com.dalsavel.reader.webview.matcher.UriMatcherJson;

/**
 * 原生页面小部件URI处理器
 *
 */
public class NativeWidgetUriHandler extends BaseUriHandler {

    private final IUriMatcher nativeWidgetMatcher;
    private DialogHelper loadingDialog;

    public NativeWidgetUriHandler(Context context) {
        super(context);
        this.nativeWidgetMatcher = new NativeWidgetMatcher();
    }

    @Override
    public boolean handle(Uri uri) {
        UriMatchResult result = nativeWidgetMatcher.match(uri);
        int type = result.code;
        UriMatcherJson data = result.matcherJson;
        KMShareEntity kmShareEntity = result.shareEntity;
        // Either entity may be null; the share helpers below check before using them.
        KMInviteShareEntity kmInviteShareEntity = result.inviteDataEntity;

        switch (type) {
            case NativeWidgetMatcher.MATCH_SHARE:
                // 调用分享
                if (context instanceof Activity) {
                    shareContent((Activity) context, kmShareEntity);
                }
                return true;
            case NativeWidgetMatcher.MATCH_SHARE_LIST:
                // 调用分享
                if (context instanceof Activity) {
                    shareInvite((Activity) context, kmInviteShareEntity);
                }
                return true;
            case NativeWidgetMatcher.MATCH_EVENT_FOCUS_UPDATE:
                // 调用更新
                AppUpdateChecker.checkUpdate(context);
                return true;

            case NativeWidgetMatcher.MATCH_REQUEST_NOTIFICATION:
                // 调用推送权限
                if (context instanceof Activity) {
                    if (data != null) {
                        // Without data, the permission check still runs, with an empty type.
                        CommonMethod.checkPushPermission((Activity) context, context.getString(R.string.withdraw_permission_notification), 1, data.type);
                    } else {
                        CommonMethod.checkPushPermission((Activity) context, context.getString(R.string.withdraw_permission_notification), 1, "");
                    }
                }
                return true;
            case NativeWidgetMatcher.MATCH_INVITECODE:
                // A logged-out user gets the login screen. For a logged-in user, the dialog needs
                // data with a non-empty type and an Activity context, and it gets its URL through
                // buildWebviewUrl; otherwise nothing shows.
                if (!CommonMethod.isLogin()) {
                    Router.startLoginActivity(context);
                } else if (data != null && !TextUtils.isEmpty(data.type) && context instanceof Activity) {
                    InviteCodesDialog inviteCodesDialog = new InviteCodesDialog((Activity) context);
                    inviteCodesDialog.setType(data.type);
                    inviteCodesDialog.setShowInput(true);
                    inviteCodesDialog.setUrl(CommonMethod.buildWebviewUrl(data.url));
                    inviteCodesDialog.showDialog();
                }
                return true;
            default:
                return getNextHandler() != null ? getNextHandler().handle(uri) : super.handle(uri);
        }
    }

    /**
     * Rejects a null entity or a negative share_from, each with its own toast; for example,
     * share_from -1 shows the missing-from message. A share_from of 0 or more passes, and the
     * listener is built with that same value.
     */
    private void shareContent(Activity activity, KMShareEntity kmShareEntity) {
        if (kmShareEntity == null) {
            ToastUtil.show(R.string.share_error);
        } else if (kmShareEntity.getShare_from() < 0) {
            ToastUtil.show(R.string.share_error_miss_from);
        } else {
            ShareManager.getInstance().share(activity, kmShareEntity, new ShareListener(activity, kmShareEntity.getShare_from()));
        }
    }

    /**
     * Makes the same checks as shareContent plus a non-empty share list, so a null or zero-length
     * list gives the generic error. The current night-mode flag is passed to the invite share.
     */
    private void shareInvite(final Activity activity, KMInviteShareEntity kmShareEntity) {
        if (kmShareEntity == null || kmShareEntity.getShare_list() == null || kmShareEntity.getShare_list().size() < 1) {
            ToastUtil.show(R.string.share_error);
        } else if (kmShareEntity.getShare_from() < 0) {
            ToastUtil.show(R.string.share_error_miss_from);
        } else {
            ShareManager.getInstance().shareInvite(activity, kmShareEntity, new ShareListener(activity, kmShareEntity.getShare_from()), AppNightModeObservable.getInstance().isNightMode());

        }
    }

}
