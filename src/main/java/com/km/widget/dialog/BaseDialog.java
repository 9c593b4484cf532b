package com.km.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * A dialog drawn as a full-screen view over the activity's content. The view is built on the
 * first show (createDialogView, then bound), and showing or dismissing toggles its visibility.
 */
public abstract class BaseDialog<T> {

    protected Activity mContext;

    protected View mDialogView;

    protected T mData;

    /**
     * Whether showDialog was called since the last dismissDialog.
     */
    protected boolean mIsShow;

    private boolean mViewAdded;

    public BaseDialog(Activity context) {
        mContext = context;
    }

    protected abstract View createDialogView(Activity context);

    protected void initView() {
        if (mViewAdded) {
            return;
        }
        View view = createDialogView(mContext);
        if (view == null) {
            return;
        }
        mDialogView = view;
        // The dialog is modal: touches on it never reach the page below.
        view.setClickable(true);
        ButterKnife.bind(this, view);
        ViewGroup root = mContext.findViewById(android.R.id.content);
        if (view.getParent() == null && root != null) {
            root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mViewAdded = true;
    }

    public void showDialog() {
        mIsShow = true;
        initView();
        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);
            mDialogView.bringToFront();
        }
    }

    public void dismissDialog() {
        mIsShow = false;
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);
        }
    }

    public boolean isShow() {
        return mDialogView != null && mDialogView.getParent() != null && mDialogView.getVisibility() == View.VISIBLE;
    }

    public View getDialogView() {
        return mDialogView;
    }

    public void setData(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }

    /**
     * Takes the dialog's view off the screen for good.
     */
    public void removeDialog() {
        if (mDialogView != null && mDialogView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mDialogView.getParent()).removeView(mDialogView);
        }
        mViewAdded = false;
    }
}
