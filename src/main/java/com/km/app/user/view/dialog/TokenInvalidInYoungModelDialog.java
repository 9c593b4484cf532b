/*
 * Tells a user in young mode that their login token has expired, using the AbstractNormalDialog
 * template with one button and centered content text. Tapping that button, which is reported as a
 * left click, resets app state, clears the stored user and returns to the home screen.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

public class TokenInvalidInYoungModelDialog extends AbstractNormalDialog {

    public TokenInvalidInYoungModelDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        mTVContent.setGravity(Gravity.CENTER);
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                clearUserInfoAndSkipToHome();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }

    /**
     * Reached only from the left-click handler. Because getBottomBtnNames returns a single name,
     * that handler belongs to the dialog's only button.
     */
    private void clearUserInfoAndSkipToHome() {
        CommonMethod.onAppInit(mContext);
        dismissDialog();
        UserModel.clearUserInfo();
        Router.startHomeActivityFromYoung(mContext);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.login_policy_dialog_title);
    }

    @Override
    protected String getContent() {
        return mContext.getResources().getString(R.string.young_model_token_invalid);//青少年状态下token过期
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{mContext.getResources().getString(R.string.ok)};
    }
}
