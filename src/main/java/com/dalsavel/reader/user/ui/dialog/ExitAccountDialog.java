/*
 * A logout confirmation dialog: the left button logs the user out and the right button only closes
 * it. initData registers both click handlers, each sending its own analytics events before acting.
 * It also widens the title padding and hides the body text, since getContent supplies none.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.km.util.device.DensityUtil;
import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;

/**
 * Class：ExitAccountDialog
 * Description：退出账号弹框.
 */

public class ExitAccountDialog extends AbstractNormalDialog {

    public ExitAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Order here: events are sent first, then CommonMethod.onAppInit runs, the dialog
                // closes and stored user info is cleared, and only then is the exit event posted,
                // so listeners see the cleared user state.
                CommonMethod.sendPv(mContext, "settingss_logout_confirm");
                CommonMethod.aggregateMartialEvent("settings_logout_confirm_click");
                CommonMethod.onAppInit(mContext);
                dismissDialog();
                UserModel.clearUserInfo();
                EventBusManager.sendUserExitAppEvent();
            }

            @Override
            public void onRightClick(View view) {
                CommonMethod.sendPv(mContext, "settingss_logout_cancel");
                CommonMethod.aggregateMartialEvent("settings_logout_cancel_click");
                dismissDialog();
            }
        });
        // 调整标题间距
        mTVTitle.setPadding(mTVTitle.getPaddingLeft(), DensityUtil.dp2px(mContext, 11), mTVTitle.getPaddingRight(), DensityUtil.dp2px(mContext, 27));
        // Hidden because getContent returns an empty string; the title padding above provides the
        // spacing instead.
        mTVContent.setVisibility(View.GONE);
    }

    @Override
    protected String getTitle() {
        return mContentView.getResources().getString(R.string.user_exit_app_account_remind);
    }

    @Override
    protected String getContent() {
        return "";
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"确认退出", "取消"};
    }
}
