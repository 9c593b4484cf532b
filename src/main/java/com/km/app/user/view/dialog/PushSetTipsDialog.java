/*
 * Builds a push-setting tip dialog from a shared layout. createDialogView inflates the layout,
 * binds the annotated fields through ButterKnife, then calls initData to hide the image and fill
 * the text, so binding has to come first or those fields are still null. The single OK button only
 * dismisses the dialog.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

/**
 * 推送开关提示弹窗
 */
public class PushSetTipsDialog extends BaseDialog {

    @BindView(R.id.view_dialog_shade)
    View mViewShade;
    @BindView(R.id.ll_dialog)
    LinearLayout mDialogLayout;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_img)
    ImageView mIvImg;

    /**
     * Root of the inflated layout, kept after createDialogView returns it.
     */
    protected View mDialogView;

    public PushSetTipsDialog(Activity context) {
        super(context);
    }

    private void initData(Activity context){
        mIvImg.setVisibility(View.GONE);
        mTvContent.setText(context.getResources().getString(R.string.setting_push_close_tips));
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.continue_read_tips_dialog, null);
        ButterKnife.bind(this, mDialogView);
        // A clickable view consumes the touches it receives, so taps on the shade do nothing
        // instead of reaching views beneath it.
        mViewShade.setClickable(true);
        initData(context);
        return mDialogView;
    }

    @OnClick(R.id.ok_tv)
    public void onViewClick(View view) {
        dismissDialog();
    }
}
