/*
 * Tips dialog with one confirm button. createDialogView inflates the layout and binds its views,
 * and clicking the ok view only closes the dialog.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

/**
 * 描述：连读模式 tips 窗口
 */

public class ContinueReadTipsDialog extends BaseDialog {

    /**
     * 覆盖全屏的view
     */
    @BindView(R.id.view_dialog_shade)
    View mViewShade;

    @BindView(R.id.ll_dialog)
    LinearLayout mDialogLayout;

    protected View mDialogView;

    public ContinueReadTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createDialogView(Activity context) {
        mDialogView = ((LayoutInflater) (context.getSystemService("layout_inflater"))).inflate(R.layout.continue_read_tips_dialog, null);
        ButterKnife.bind(this, mDialogView);
        // Being clickable, the full-screen shade takes touches instead of letting them reach the
        // views under the dialog.
        mViewShade.setClickable(true);
        return mDialogView;
    }

    @OnClick({R.id.ok_tv})
    public void onViewClick(View view) {
        dismissDialog();
    }
}
