package com.km.app.feedback.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;

/**
 * Asked when leaving a feedback form that has content: leaving drops what was typed.
 */
public class ExitConfirmDialog extends AbstractNormalDialog {

    public ExitConfirmDialog(Activity context) {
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
                mContext.finish();
            }
        });
    }

    @Override
    protected String getTitle() {
        return "";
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
