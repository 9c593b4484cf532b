/*
 * Turns app-wide events into on-screen feedback on a given activity. show reads the event's type
 * and optional string payload, then opens a dialog through the activity's dialog helper, shows a
 * toast, or adds or removes the loading view. onTaskLoginSuccess opens the bonus success dialog on
 * the home screen. Both return without acting when the activity is null or finishing.
 */
package com.dalsavel.reader.util;

import android.text.TextUtils;

import com.km.widget.dialog.DialogHelper;
import com.dalsavel.reader.activities.ui.NewUserBonusFailDialog;
import com.dalsavel.reader.activities.ui.NewUserBonusSuccessDialog;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.user.ui.dialog.AbnormalAccountDialog;
import com.dalsavel.reader.user.ui.dialog.BindAccountFailDialog;
import com.dalsavel.reader.user.ui.dialog.BindWeixinFailDialog;
import com.dalsavel.reader.user.ui.dialog.OfflineNotificationDialog;
import com.dalsavel.reader.user.ui.dialog.TokenInvalidDialog;

import org.geometerplus.android.util.UIUtil;

/**
 * Shows the dialogs that app-wide events ask for (account signed in elsewhere, token invalid,
 * account abnormal, binding failed, bonus failed) and the loading view, on the screen on top.
 */
public class GlobalDialogUtil {

    public static void show(BaseActivity activity, EventBusManager event) {
        // A finishing activity is skipped so that no dialog is attached to a screen that is going
        // away.
        if (activity == null || event == null || activity.isFinishing()) {
            return;
        }
        DialogHelper helper = activity.getDialogHelper();
        Object object = event.getObject();
        // The payload is used as text only when it is a String; any other object leaves message
        // null.
        String message = object instanceof String ? (String) object : null;
        switch (event.getEventType()) {
            case EventBusManager.USER_EVENTBUS_CODE_OFFLINE_NOTIFICATION:
                helper.showDialog(OfflineNotificationDialog.class);
                break;
            case EventBusManager.USER_EVENTBUS_CODE_TOKEN_INVALID:
                helper.showDialog(TokenInvalidDialog.class);
                break;
            case EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_ABNORMAL:
                helper.showDialog(AbnormalAccountDialog.class);
                // The custom text is set after showDialog, on the instance the helper returns for
                // that class; with no text the dialog keeps its own content.
                if (!TextUtils.isEmpty(message)) {
                    ((AbnormalAccountDialog) helper.getDialog(AbnormalAccountDialog.class)).setContent(message);
                }
                break;
            case EventBusManager.USER_EVENTBUS_CODE_ACCOUNT_FORBID_LOGIN:
                // This case shows a toast rather than a dialog and passes the payload text as it
                // is, including null.
                ToastUtil.show(message);
                break;
            case EventBusManager.USER_EVENTBUS_CODE_WECHAT_ACCOUNT_HAVE_BIND:
                helper.showDialog(BindWeixinFailDialog.class);
                break;
            case EventBusManager.USER_EVENTBUS_CODE_BIND_ACCOUNT_FAIL:
                helper.showDialog(BindAccountFailDialog.class);
                break;
            case EventBusManager.USER_EVENTBUS_CODE_GET_BONUS_FAIL:
                helper.showDialog(NewUserBonusFailDialog.class);
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_SHOW:
                // The loading view is added on this activity, but removeLoadingView below takes no
                // activity.
                UIUtil.addLoadingView(activity);
                break;
            case EventBusManager.USER_LOADING_EVENTBUS_CODE_VIEW_REMOVE:
                UIUtil.removeLoadingView();
                break;
            // Event types without a case are ignored.
            default:
                break;
        }
    }

    /**
     * After a login from the task centre has won the new-user bonus, shows its success dialog.
     */
    public static void onTaskLoginSuccess(HomeActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.getDialogHelper().showDialog(NewUserBonusSuccessDialog.class);
        }
    }
}
