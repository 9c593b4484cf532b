/*
 * Shows a two-button prompt asking whether to replace the currently bound WeChat account, with the
 * stored nickname filled into the message. The base dialog takes its title, content and button
 * labels from the overrides below, while initData wires the buttons. Cancel closes the dialog and
 * records analytics; confirm closes it, starts the rebind flow through Router and puts a loading
 * view over the host activity. setContent re-renders the message into the existing content view,
 * reading the nickname again at call time.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.km.util.text.StringUtils;
import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;

import org.geometerplus.android.util.UIUtil;

public class RebindWechatRemindDialog extends AbstractNormalDialog {

    public RebindWechatRemindDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {
        // Left is the cancel action and right the confirm action, matching the label order
        // returned by getBottomBtnNames.
        setOnClickListener(new AbstractNormalDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick(View v) {
                dismissDialog();
                CommonMethod.sendPv(mContext, "changewechat_cancel");
                CommonMethod.aggregateMartialEvent("account_changewechat_cancel_click");
            }

            @Override
            public void onRightClick(View v) {
                dismissDialog();
                // The dialog is dismissed before the bind flow starts, and the loading view then
                // goes onto mContext, the host activity, rather than onto the dialog.
                Router.startWechatBind("1", mContext, "0");
                UIUtil.addLoadingView(mContext);
                CommonMethod.sendPv(mContext, "changewechat_confirm");
                CommonMethod.aggregateMartialEvent("account_changewechat_confirm_click");
            }
        });
        // mTVContent comes from the base class and is dereferenced here, so it must already exist
        // when initData runs.
        mTVContent.setGravity(Gravity.CENTER_HORIZONTAL);
        CommonMethod.aggregateMartialEvent("account_#_changewechat_show");
    }

    @Override
    protected String getTitle() {
        return mContext.getString(R.string.user_exchange_wechat);
    }

    @Override
    protected String getContent() {
        // getOrDefault substitutes the empty string for a missing nickname before it is formatted
        // into the message.
        return mContext.getString(R.string.user_exchange_wechat_contenr,
                StringUtils.getOrDefault(UserModel.getWechatNickname(), ""));
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{mContext.getString(R.string.cancel), mContext.getString(R.string.user_confirm_exchange)};
    }


    /**
     * Builds the same text as getContent but writes it straight into the content view.
     */
    public void  setContent(){
     mTVContent.setText(mContext.getString(R.string.user_exchange_wechat_contenr,
             StringUtils.getOrDefault(UserModel.getWechatNickname(), "")));
    }

}
