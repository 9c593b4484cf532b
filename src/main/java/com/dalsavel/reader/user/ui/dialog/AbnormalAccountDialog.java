/*
 * Shows a notice, titled from a string resource, for an account flagged as abnormal, with one
 * button labelled from another resource. Pressing it re-runs app initialisation, closes the
 * dialog, clears the stored user info, broadcasts a user-exit event and records a page-view
 * statistic. initData hides the content text and pads the title for a title-only layout;
 * setContent reverses that when a caller supplies body text.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.util.device.DensityUtil;
import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;

public class AbnormalAccountDialog extends AbstractNormalDialog {
    public AbnormalAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.user_account_abnormal);
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{mContext.getResources().getString(R.string.known)};
    }

    @Override
    protected String getContent() {
        return null;
    }

    @Override
    public void setContent(String txt) {
        super.setContent(txt);
        // Replaces the 11dp top and 27dp bottom title padding that initData set with zero, so a
        // dialog given body text gets a tight title above a visible content view.
        mTVTitle.setPadding(mTVTitle.getPaddingLeft(), DensityUtil.dp2px(mContext, 0),
                mTVTitle.getPaddingRight(), DensityUtil.dp2px(mContext, 0));
        mTVContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        setOnClickListener(new DialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                // App initialisation runs before the dialog closes, the user info is cleared and
                // the exit event goes out.
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                EventBusManager.sendUserExitAppEvent();
                CommonMethod.sendPv(mContext, "unusual_gotit");

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        //因为这里的弹窗要显示的东西比较少，所以我们需要更改一下标题栏
        mTVTitle.setPadding(mTVTitle.getPaddingLeft(), DensityUtil.dp2px(mContext, 11),
                mTVTitle.getPaddingRight(), DensityUtil.dp2px(mContext, 27));
        mTVContent.setVisibility(View.GONE);
    }

}
