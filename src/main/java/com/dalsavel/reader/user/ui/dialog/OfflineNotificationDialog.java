/*
 * Tells the user they have been signed out, supplying the title, content and the two button labels
 * through AbstractNormalDialog's hooks. Both buttons run app init, dismiss the dialog and clear
 * the stored user info. The left button then sends a user-exit event and the right one opens the
 * login screen, and each records its own page view and click event.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

public class OfflineNotificationDialog extends AbstractNormalDialog {

    public OfflineNotificationDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Each handler dismisses before it clears user info, so the dialog is closed before the
        // logout or login step starts.
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                EventBusManager.sendUserExitAppEvent();
                CommonMethod.sendPv(mContext, "offline_logout");
                CommonMethod.aggregateMartialEvent("everypages_offline_logout_click");
            }

            @Override
            public void onRightClick(View view) {
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                Router.startLoginActivity(mContext);
                CommonMethod.sendPv(mContext, "offline_relogin");
                CommonMethod.aggregateMartialEvent("everypages_offline_login_click");
            }
        });

    }

    @Override
    public void showDialog() {
        super.showDialog();
        // A show event is recorded after the base class shows the dialog, each time it is shown.
        CommonMethod.aggregateMartialEvent("everypages_offline_#_show");
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.user_offline_notification_title);
    }

    @Override
    protected String getContent() {
        return mContext.getResources().getString(R.string.user_offline_notification_content);
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"退出", "重新登录"};
    }
}
