package com.km.app.feedback.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.router.Router;

/**
 * Feedback needs an account: offers to sign in.
 */
public class FeedbackLoginDialog extends AbstractNormalDialog {

    public FeedbackLoginDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View view) {
                dismissDialog();
                Router.startLoginActivity(mContext);
            }
        });
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected String getContent() {
        return "登录后才能提交反馈，是否立即登录？";
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"取消", "去登录"};
    }
}
