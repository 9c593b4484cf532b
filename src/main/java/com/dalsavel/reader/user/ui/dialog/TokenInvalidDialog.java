/*
 * Tells the user that their login token is no longer valid and offers either to leave or to log in
 * again. Both buttons first call CommonMethod.onAppInit, close the dialog and clear the stored
 * user info. The cancel button then posts a user-exit event on the event bus, while the confirm
 * button opens the login screen.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;

public class TokenInvalidDialog extends AbstractNormalDialog {

    public TokenInvalidDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        setOnClickListener(new AbstractNormalDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick(View v) {
                // Both handlers clear the user info before the exit event or the login activity,
                // so each of those starts after the stored account has been wiped.
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                EventBusManager.sendUserExitAppEvent();
            }

            @Override
            public void onRightClick(View v) {
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                Router.startLoginActivity(mContext);
            }
        });
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.user_token_invalid_title);
    }

    @Override
    protected String getContent() {
        return mContext.getResources().getString(R.string.user_token_invalid_remind);
    }

    @Override
    protected String[] getBottomBtnNames() {
        // The first label is used for the path handled in onLeftClick (exit event) and the second
        // for onRightClick (login screen).
        return new String[]{mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.user_login_again)};
    }
}
