/*
 * A two-button dialog built on BaseDialog. createDialogView inflates the layout and wires both
 * buttons. initView, which BaseDialog.showDialog calls on every show, refills the title, content
 * and button labels from the abstract getters. Button clicks go to the listener set by
 * setOnClickListener, or dismiss the dialog when none is set, and initData is a hook that runs
 * once, after the first build.
 */
package com.km.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalsavel.reader.R;

/**
 * Standard dialog: title, content and one or two bottom buttons, from getTitle, getContent and
 * getBottomBtnNames. Button clicks go to the listener; with none set they dismiss the dialog.
 */
public abstract class AbstractNormalDialog extends BaseDialog {

    protected View mContentView;
    protected TextView mTVTitle;
    protected TextView mTVContent;
    protected TextView mTVLeft;
    protected TextView mTVRight;

    private OnDialogClickListener mListener;
    /**
     * Set by setContent. When it is non-empty it takes priority over getContent on each refresh.
     */
    private String mContent;

    public AbstractNormalDialog(Activity context) {
        super(context);
    }

    protected abstract String getTitle();

    protected abstract String getContent();

    protected abstract String[] getBottomBtnNames();

    /**
     * Runs once, when the dialog's views have just been built.
     */
    protected void initData() {
    }

    @Override
    protected View createDialogView(Activity context) {
        mContentView = context.getLayoutInflater().inflate(R.layout.km_ui_dialog_normal_view, null);
        mTVTitle = mContentView.findViewById(R.id.common_ui_dialog_title_tv);
        mTVContent = mContentView.findViewById(R.id.common_ui_dialog_content_tv);
        mTVLeft = mContentView.findViewById(R.id.common_ui_dialog_btn_tv_left);
        mTVRight = mContentView.findViewById(R.id.common_ui_dialog_btn_tv_right);
        // Lets the dialog body take its own taps instead of passing them to the full-screen root
        // behind it.
        mContentView.findViewById(R.id.ll_dialog_normal_view_bg).setClickable(true);
        mTVLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick(v);
                } else {
                    dismissDialog();
                }
            }
        });
        mTVRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v);
                } else {
                    dismissDialog();
                }
            }
        });
        return mContentView;
    }

    @Override
    public void initView() {
        // Must be read before super.initView, which builds the views on first use. A true value
        // marks the first build, so initData runs only once.
        boolean created = mContentView == null;
        super.initView();
        if (mContentView == null) {
            return;
        }
        String title = getTitle();
        mTVTitle.setText(title);
        // An empty or null title hides the title row.
        mTVTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTVContent.setText(TextUtils.isEmpty(mContent) ? getContent() : mContent);
        String[] names = getBottomBtnNames();
        // Null or empty names keep the left label from the layout. A single name hides the right
        // button, so {"OK"} shows only the left one.
        if (names != null && names.length > 0) {
            mTVLeft.setText(names[0]);
        }
        if (names != null && names.length > 1) {
            mTVRight.setText(names[1]);
            mTVRight.setVisibility(View.VISIBLE);
        } else {
            mTVRight.setVisibility(View.GONE);
        }
        if (created) {
            initData();
        }
    }

    /**
     * Content shown in place of getContent; empty content leaves the text shown as it is.
     */
    public void setContent(String content) {
        mContent = content;
        // Before the views exist the text is only stored; initView applies it on the first show.
        if (mTVContent != null && !TextUtils.isEmpty(content)) {
            mTVContent.setText(content);
        }
    }

    public void setOnClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    public interface OnDialogClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

    public interface DialogClickListener extends OnDialogClickListener {
    }
}
