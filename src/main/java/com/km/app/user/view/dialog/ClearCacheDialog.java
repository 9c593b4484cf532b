/*
 * Confirmation dialog for clearing one kind of cache. createDialogView inflates the shared
 * normal-dialog layout and binds its views, setData picks the title and message from the entry's
 * type, and initView sets the button captions. onViewClick passes the pressed button to an
 * optional OnClearClickListener and then closes the dialog. setData and initView write into views
 * bound in createDialogView, so they only work after that binding has run.
 */
package com.km.app.user.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.model.entity.CacheRubbishBean;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;

/**
 * Function: 清除缓存弹窗
 */
public class ClearCacheDialog extends BaseDialog<CacheRubbishBean> {
    //日夜间布局
    /**
     * 日夜间模式的背景
     */
    @BindView(R.id.ll_dialog_normal_view_bg)
    View mLLBackground;
    /**
     * 标题
     */
    @BindView(R.id.common_ui_dialog_title_tv)
    protected TextView mTVTitle;
    /**
     * 内容
     */
    @BindView(R.id.common_ui_dialog_content_tv)
    protected TextView mTVContent;
    /**
     * 左边Btn，默认 "取消"
     */
    @BindView(R.id.common_ui_dialog_btn_tv_left)
    TextView mTVLeft;
    /**
     * 右边Btn，默认 "清空"
     */
    @BindView(R.id.common_ui_dialog_btn_tv_right)
    TextView mTVRight;

    /**
     * 按钮点击监听
     */
    private OnClearClickListener listener;

    public ClearCacheDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected View createDialogView(Activity context) {
        mDialogView = context.getLayoutInflater().inflate(R.layout.km_ui_dialog_normal_view, null);
        ButterKnife.bind(this, mDialogView);
        // A clickable background takes the touches that land on it, so they don't pass through to
        // the views beneath the card.
        mLLBackground.setClickable(true);
        return mDialogView;
    }

    @Override
    public void setData(CacheRubbishBean data) {
        // data must not be null, because its type field is read right after it is passed up. Only
        // the exact string "book_cache" selects the book-cache texts. Any other type, null
        // included, gets the ad-cache texts.
        super.setData(data);

        if ("book_cache".equals(data.type)) {
            mTVTitle.setText(mContext.getString(R.string.setting_clear_book_cache));
            mTVContent.setText(mContext.getString(R.string.setting_clear_book_cache_info));
        } else {
            mTVTitle.setText(mContext.getString(R.string.setting_clear_ad_cache));
            mTVContent.setText(mContext.getString(R.string.setting_clear_ad_cache_info));
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTVRight.setText(mContext.getString(R.string.setting_clear));
        mTVLeft.setText(mContext.getString(R.string.cancel));
        mTVContent.setGravity(Gravity.CENTER);
    }

    @OnClick({R.id.common_ui_dialog_btn_tv_left, R.id.common_ui_dialog_btn_tv_right})
    public void onViewClick(View view) {
        // Each branch notifies the listener first and then dismisses. With no listener set, either
        // button still closes the dialog.
        switch (view.getId()) {
            case R.id.common_ui_dialog_btn_tv_left:
                if (listener != null) {
                    listener.onDismiss();
                }
                dismissDialog();
                break;
            case R.id.common_ui_dialog_btn_tv_right:
                if (listener != null) {
                    listener.onClearCache();
                }
                dismissDialog();
                break;
        }
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.listener = listener;
    }

    /**
     * onClearCache belongs to the right button and onDismiss to the left one, and each is called
     * just before the dialog closes.
     */
    public interface OnClearClickListener {
        void onClearCache();

        void onDismiss();
    }
}
