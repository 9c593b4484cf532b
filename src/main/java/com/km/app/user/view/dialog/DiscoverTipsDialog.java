/*
 * Download-tips dialog that reuses the normal-dialog layout with the title hidden and the message
 * styled as the heading. setData formats the passed name into the tips string. The two buttons
 * call an optional OnBtnClickListener and then close the dialog.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

/**
 * Function: 发现阅读下载tips弹窗
 */
public class DiscoverTipsDialog extends BaseDialog<String> {
    /** 日夜间模式的背景 */
    @BindView(R.id.ll_dialog_normal_view_bg)
    View mLlBackground;
    /** 标题 */
    @BindView(R.id.common_ui_dialog_title_tv)
    TextView mTvTitle;
    /** 内容 */
    @BindView(R.id.common_ui_dialog_content_tv)
    TextView mTvContent;

    private OnBtnClickListener listener;

    public DiscoverTipsDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createDialogView(Activity context) {
        mDialogView = context.getLayoutInflater().inflate(R.layout.km_ui_dialog_normal_view,null);
        ButterKnife.bind(this, mDialogView);
        mLlBackground.setClickable(true);
        return mDialogView;
    }

    @Override
    public void setData(String data) {
        super.setData(data);
        // The "APP" fallback replaces only the local copy used for display. The value given to
        // super.setData stays the original empty or null string.
        if (TextUtils.isEmpty(data)){
            data = "APP";
        }
        mTvTitle.setVisibility(View.GONE);
        //内容即标题
        mTvContent.setPadding(mTvContent.getPaddingLeft(), mContext.getResources().getDimensionPixelSize(R.dimen.dp_16), mTvContent.getPaddingRight(), mTvContent.getPaddingBottom());
        mTvContent.setGravity(Gravity.CENTER);
        // setTextSize with one argument uses scaled-pixel units, so this is 16sp.
        mTvContent.setTextSize(16);
        mTvContent.getPaint().setFakeBoldText(true);
        mTvContent.setTextColor(ContextCompat.getColor(mContext, R.color.standard_font_222));
        // For example, with data null or "", the shown text is the mine_discover_download_tips
        // string formatted with "APP".
        mTvContent.setText(String.format(mContext.getString(R.string.mine_discover_download_tips),data));
    }

    /**
     * 监听点击事件
     * @param view
     */
    @OnClick({R.id.common_ui_dialog_btn_tv_left, R.id.common_ui_dialog_btn_tv_right})
    public void onViewClick(View view){
        // The listener is optional, and with none set either button still closes the dialog.
        switch (view.getId()){
            case R.id.common_ui_dialog_btn_tv_left:
                //取消
                if (null != listener){
                    listener.onDismiss();
                }
                dismissDialog();
                break;
            case R.id.common_ui_dialog_btn_tv_right:
                //确定
                if (null != listener){
                    listener.onContinue();
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    public void  setOnClickListener(OnBtnClickListener listener){
        this.listener = listener;
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only the button it cares
     * about.
     */
    public abstract static class OnBtnClickListener {
        public void onDismiss(){}
        public void onContinue(){
        }
    }
}
