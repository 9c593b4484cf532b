/*
 * Shows a confirmation dialog offering to abandon a pending account cancellation, built on
 * AbstractNormalDialog's title, content and two-button template. initView styles the right button
 * and reports a show event, while initData attaches the click handlers and hides the content area,
 * since getContent supplies none. The left button only dismisses the dialog. The right one
 * dismisses it and starts the renounce flow with the token given through setToken. Each tap also
 * sends a page view and an aggregate event.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.km.util.device.DensityUtil;
import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

public class RenounceAccountLogoutDialog extends AbstractNormalDialog {

    /**
     * Passed to Router.startRenounceLogout on confirm; it is null if setToken was never called.
     */
    private String token;
    public RenounceAccountLogoutDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                dismissDialog();
                CommonMethod.sendPv(mContext,"login_giveupcancelaccount_cancel");
                CommonMethod.aggregateMartialEvent("everypages_giveupcancelaccount_cancel_click");
            }

            @Override
            public void onRightClick(View view) {
                dismissDialog();
                Router.startRenounceLogout(mContext,token);
                CommonMethod.sendPv(mContext,"login_giveupcancelaccount_giveup");
                CommonMethod.aggregateMartialEvent("everypages_giveupcancelaccount_confirm_click");
            }
        });

        // With no content line, the title gets 11dp of padding above and 27dp below, so the title
        // alone is spaced from the buttons.
        mTVTitle.setPadding(mTVTitle.getPaddingLeft(), DensityUtil.dpToPx(mContext, 11), mTVTitle.getPaddingRight(), DensityUtil.dpToPx(mContext, 27));
        mTVContent.setVisibility(View.GONE);

    }

    @Override
    public void initView() {
        super.initView();
        mTVRight.setTextColor(ContextCompat.getColor(mContext, R.color.km_ui_dialog_text_color_btn_left));
        mTVRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        CommonMethod.sendPv(mContext,"login_giveupcancelaccount_show");
        CommonMethod.aggregateMartialEvent("everypages_giveupcancelaccount_#_show");
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.login_renounce_account_logout);
    }

    @Override
    protected String getContent() {
        return null;
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);
        // Supplying content undoes the title-only layout: the title's vertical padding drops to
        // 0dp and the content view is shown again.
        mTVTitle.setPadding(mTVTitle.getPaddingLeft(), DensityUtil.dpToPx(mContext, 0), mTVTitle.getPaddingRight(), DensityUtil.dpToPx(mContext, 0));
        mTVContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"取消", "放弃注销"};
    }

    public void setToken(String token) {
        this.token = token;
    }
    
}
