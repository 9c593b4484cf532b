/*
 * Shows a bind-failure notice with a resource title, one fixed-label button and an empty body; the
 * left-click handler only dismisses the dialog, and the right-click handler does nothing.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;

/**
 * description ：绑定失败弹窗
 * PackageName : com.dalsavel.reader.user.ui.dialog
 */
public class BindAccountFailDialog extends AbstractNormalDialog {
    public BindAccountFailDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.user_bind_account_fail);
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"我知道了"};
    }

    @Override
    protected String getContent() {
        return "";
    }

    @Override
    protected void initData() {
        setOnClickListener(new DialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                // This is the only action here; closing the notice touches no user state and sends
                // no statistics.
                dismissDialog();
            }

            @Override
            public void onRightClick(View view) {
            }
        });
    }
}
