/*
 * A confirmation dialog with no title, a centred bold message and two buttons, all taking their
 * text from string resources. createDialogView inflates the layout and binds the fields through
 * ButterKnife, so initView, which styles those fields, relies on that having run first. A tap on
 * either button tells the optional ChoiceListener (left calls onStop, right calls onContinue) and
 * then dismisses the dialog, with or without a listener.
 */
package com.km.app.reader.ui.dialogs;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

public class NetflowTipsDialog extends BaseDialog<String> {
    @BindView(R.id.ll_dialog_normal_view_bg)
    View mLLBackground;

    @BindView(R.id.common_ui_dialog_title_tv)
    protected TextView mTVTitle;

    @BindView(R.id.common_ui_dialog_content_tv)
    protected TextView mTVContent;

    @BindView(R.id.common_ui_dialog_btn_tv_left)
    TextView mTVLeft;

    @BindView(R.id.common_ui_dialog_btn_tv_right)
    TextView mTVRight;

    private ChoiceListener listener;

    public NetflowTipsDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected View createDialogView(Activity mContext) {
        mDialogView = mContext.getLayoutInflater().inflate(R.layout.km_ui_dialog_normal_view, null);
        ButterKnife.bind(this, mDialogView);
        // A clickable view consumes the touches that land on it, so taps on the dialog background
        // stop here instead of passing on.
        mLLBackground.setClickable(true);
        return mDialogView;
    }

    @Override
    public void initView() {
        super.initView();
        mTVTitle.setVisibility(View.GONE);
        mTVRight.setText(getDialogView().getContext().getString(R.string.player_mobile_continue_watch));
        mTVLeft.setText(getDialogView().getContext().getString(R.string.player_mobile_stop_watch));
        // Only the top padding is replaced, with the dp_16 dimension; the left, right and bottom
        // padding stay as the layout set them.
        mTVContent.setPadding(mTVContent.getPaddingLeft(),mContext.getResources().getDimensionPixelSize(R.dimen.dp_16),mTVContent.getPaddingRight(),mTVContent.getPaddingBottom());
        mTVContent.setGravity(Gravity.CENTER);
        // The single-argument setTextSize takes scaled pixels, so this is 16sp.
        mTVContent.setTextSize(16);
        // Fake bold thickens the strokes in the paint itself, so the message looks bold even if
        // the typeface has no bold weight.
        mTVContent.getPaint().setFakeBoldText(true);
        mTVContent.setTextColor(ContextCompat.getColor(mContext, R.color.standard_font_222));
        mTVContent.setText(mContext.getString(R.string.player_netflow_tips));
    }


    /**
     * Both buttons share this handler; the switch on the view id picks the callback, and any other
     * id does nothing.
     */
    @OnClick({R.id.common_ui_dialog_btn_tv_left, R.id.common_ui_dialog_btn_tv_right})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.common_ui_dialog_btn_tv_left:
                // 取消
                if (listener != null) listener.onStop();
                dismissDialog();
                break;
            case R.id.common_ui_dialog_btn_tv_right:
                // 确认
                if (listener != null) listener.onContinue();
                dismissDialog();
                break;
        }
    }

    /**
     * Passing null removes the callbacks, but the buttons still dismiss the dialog.
     */
    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }


    /**
     * The methods have empty bodies rather than being abstract, so a subclass overrides only the
     * choice it cares about.
     */
    public static abstract class ChoiceListener {
        /**
         * 停止观看
         */
        public void onStop() {
        }

        /**
         * 继续观看
         */
        public void onContinue() {
        }
    }

}
