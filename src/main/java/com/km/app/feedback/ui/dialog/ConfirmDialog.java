package com.km.app.feedback.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;

/**
 * A feedback question without a title: the left button only closes it, the right one closes it and confirms.
 */
public abstract class ConfirmDialog extends AbstractNormalDialog {

    public ConfirmDialog(Activity context) {
        super(context);
    }

    /** Runs after the dialog has closed on the right button. */
    protected abstract void onConfirm();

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
                onConfirm();
            }
        });
    }

    @Override
    protected String getTitle() {
        return "";
    }
}
