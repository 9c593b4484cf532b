/*
 * A login confirmation dialog built on AbstractNormalDialog: it supplies the title, body text and
 * two button labels, and restyles the right button after the base view is built.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;

/**
 * Class：CancelReLoadDialog
 * Description：取消重新登录.
 */

public class CancelReLoadDialog extends AbstractNormalDialog {
    public CancelReLoadDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getTitle() {
        return mContext.getString(R.string.login_policy_dialog_title);
    }

    @Override
    protected String getContent() {
        return mContext.getString(R.string.login_cancel_reload_dialog_content);
    }

    @Override
    public void setContent(String content) {
        // The base setter runs first, then the text view is written directly only for non-empty
        // text, so null or an empty string leaves the current body text in place.
        super.setContent(content);
        if (!TextUtils.isEmpty(content)) {
            mTVContent.setText(content);
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Reuses the left-button colour and a normal typeface so the right button does not stand
        // out.
        mTVRight.setTextColor(ContextCompat.getColor(mContext, R.color.km_ui_dialog_text_color_btn_left));
        mTVRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"取消", "继续登录"};
    }
}
