package com.km.app.feedback.ui.dialog;

import android.app.Activity;

/**
 * Asked when leaving a feedback form that has content: leaving drops what was typed.
 */
public class ExitConfirmDialog extends ConfirmDialog {

    public ExitConfirmDialog(Activity context) {
        super(context);
    }

    @Override
    protected void onConfirm() {
        mContext.finish();
    }

    @Override
    protected String getContent() {
        return "退出后，已填写的反馈内容将不会保存，确定退出吗？";
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"继续填写", "退出"};
    }
}
