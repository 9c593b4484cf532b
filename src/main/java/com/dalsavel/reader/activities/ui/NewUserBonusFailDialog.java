/*
 * Shows a fixed failure notice for the new-user bonus, with title and body taken from string
 * resources and a single button name. AbstractNormalDialog takes its title, content and button
 * names from the overrides. initData installs the click handler: the left action dismisses the
 * dialog and the right action does nothing.
 */
package com.dalsavel.reader.activities.ui;

import android.app.Activity;
import android.view.View;

import com.km.widget.dialog.AbstractNormalDialog;
import com.dalsavel.reader.R;

public class NewUserBonusFailDialog extends AbstractNormalDialog {

    public NewUserBonusFailDialog(Activity context) {
        super(context);
    }

    @Override
    protected void initData() {

        setOnClickListener(new ButtonListener() {
            @Override
            public void onLeftClick(View v) {
                dismissDialog();
            }

            @Override
            public void onRightClick(View v) {
            }
        });

    }

    @Override
    protected String getTitle() {
        return mContext.getResources().getString(R.string.bonus_new_user_fail_title);
    }

    @Override
    protected String getContent() {
        return mContext.getResources().getString(R.string.bonus_new_user_fail_reason);
    }

    @Override
    protected String[] getBottomBtnNames() {
        return new String[]{"知道了"};
    }

}
