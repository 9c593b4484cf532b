/*
 * Confirmation dialog that tells the user the phone clock is wrong. The left button only dismisses
 * it, and the right button opens the system date settings. Showing the dialog and pressing either
 * button each record a page-view event through CommonMethod.sendPv.
 */
package com.dalsavel.reader.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.util.CommonMethod;

public class ChangeTimeDialog extends AbstractNormalDialog {

    public ChangeTimeDialog(Activity context) {
        super(context);
    }

    @Override
    public void showDialog() {
        super.showDialog();
        // The base class show logic runs first, so the show event is recorded only after that call
        // returns.
        CommonMethod.sendPv(mContext, "changetime_alert_show");
    }

    @Override
    protected void initData() {
        setOnClickListener(new OnDialogClickListener() {
            @Override
            public void onLeftClick(View v) {
                CommonMethod.sendPv(mContext, "changetime_alert_cancel");
                dismissDialog();
            }

            @Override
            public void onRightClick(View view) {
                Intent intent=new Intent(Settings.ACTION_DATE_SETTINGS);
                // mContext is an Activity, so the settings screen starts in the current task
                // without a new-task flag.
                mContext.startActivity(intent);
                CommonMethod.sendPv(mContext, "changetime_alert_changetime");
                dismissDialog();
            }
        });
    }

    @Override
    protected String getTitle() {
        return "修改时间提示";
    }

    @Override
    protected String getContent() {
        return "您手机设置的时间不正确，可能导致APP无法正常使用，请修改手机时间。如仍无法使用，可以尝试切换网络，或联系客服QQ：100000001";
    }


    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"取消",  "去设置"};
    }
}
