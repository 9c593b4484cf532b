/*
 * Asks the user to sign in before sending feedback. After ConfirmDialog has closed the dialog on
 * the right button, onConfirm opens the login screen through Router. The left button only closes
 * the dialog.
 */
package com.km.app.feedback.ui.dialog;

import android.app.Activity;

import com.dalsavel.reader.router.Router;

/**
 * Feedback needs an account: offers to sign in.
 */
public class FeedbackLoginDialog extends ConfirmDialog {

    public FeedbackLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onConfirm() {
        Router.startLoginActivity(mContext);
    }

    @Override
    protected String getContent() {
        return "登录后才能提交反馈，是否立即登录？";
    }

    @Override
    protected String[] getBottomBtnNames() {
        // The first name labels the left, cancelling button, and the second the right, confirming
        // one.
        return new String[]{"取消", "去登录"};
    }
}
