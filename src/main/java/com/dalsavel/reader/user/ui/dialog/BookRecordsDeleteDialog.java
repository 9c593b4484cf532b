/*
 * Shows the same delete prompt as BookRecordDeleteDialog, but built on BaseDialog rather than a
 * fragment. createDialogView inflates and binds the layout, showDialog makes it visible and plays
 * a fresh grow-and-fade entrance, and dismissDialog hides it and stops the animation. The cancel
 * and OK buttons each hide the dialog first and then tell the listener, if one is set.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 阅读记录页的删除书籍弹窗
 */
public class BookRecordsDeleteDialog extends BaseDialog {

    @BindView(R.id.ll_dialog)
    LinearLayout mDialogLayout;
    @BindView(R.id.view_dialog_shade)
    View mViewShade;
    @BindView(R.id.book_shelf_delete_info)
    TextView mBookShelfDeleteTitle;


    protected View mDialogView;
    private OnBookDeleteListener mListener;
    private ObjectAnimator mObjectAnimator;

    public void setOnDeleteListener(OnBookDeleteListener listener) {
        this.mListener = listener;
    }

    public BookRecordsDeleteDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Needs createDialogView to have run first, because the title view is bound there and is null
     * before that.
     */
    public void setTitle(String title) {
        mBookShelfDeleteTitle.setText(title);
    }

    @Override
    protected View createDialogView(Activity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogView = inflater.inflate(R.layout.reading_record_delete_books_dialog, null);
        ButterKnife.bind(this, mDialogView);

        // A clickable shade consumes taps, so touches on it do not fall through to views
        // underneath.
        mViewShade.setClickable(true);
        if (AppNightModeObservable.getInstance().isNightMode()) {
            CommonMethod.setForeground(mDialogView, R.drawable.bookshelf_dialog_background_night);
        } else {
            CommonMethod.setForeground(mDialogView, 0);
        }
        return mDialogView;
    }

    @Override
    public void showDialog() {
        // initView runs on every show before the view is made visible, and a new animator replaces
        // the previous one each time.
        initView();
        if (mDialogView != null) {
            mDialogView.setVisibility(View.VISIBLE);
            addAnimator(mDialogLayout);
        }
    }

    private void addAnimator(View view) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5F, 1.0F);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5F, 1.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5F, 1.0F);
        // Animates the dialog layout, not the shade, from half size and half opacity to full over
        // 200 ms, starting at once.
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY).setDuration(200);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.start();
    }

    @Override
    public void dismissDialog() {
        if (mDialogView != null) {
            mDialogView.setVisibility(View.GONE);
            // Stopping the entrance keeps it from animating a view that is already hidden.
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
                mObjectAnimator.removeAllListeners();
            }
        }
    }

    @OnClick(R.id.book_shelf_delete_cancel)
    void cancel() {
        // Hiding happens before the callback, so the listener runs with the dialog already closed.
        dismissDialog();
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    @OnClick(R.id.book_shelf_delete_ok)
    void delete() {
        dismissDialog();
        if (mListener != null) {
            mListener.deleteBooks();
        }
    }


    public interface OnBookDeleteListener {
        void deleteBooks();

        void onCancel();
    }
}
