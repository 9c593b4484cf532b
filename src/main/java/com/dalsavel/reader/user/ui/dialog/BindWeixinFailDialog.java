/*
 * Shows a bind-failure notice that uses the same title resource as BindAccountFailDialog but adds
 * a body from its own string resource; its single button only dismisses the dialog.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;

/**
 * description ：绑定微信失败弹窗
 * PackageName : com.dalsavel.reader.user.ui.dialog
 */
public class BindWeixinFailDialog extends AbstractNormalDialog {
    public BindWeixinFailDialog(Activity activity) {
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
        // This is the only difference from BindAccountFailDialog: the body carries a reason text
        // instead of an empty string.
        return mContext.getResources().getString(R.string.user_bind_weixin_fail_reaseon);
    }

    @Override
    protected void initData() {
        setOnClickListener(new DialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View view) {

            }
        });
    }
}
