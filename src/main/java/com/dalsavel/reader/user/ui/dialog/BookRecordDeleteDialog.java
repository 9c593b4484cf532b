/*
 * A DialogFragment that asks whether to delete books. showDeleteDialog dismisses any earlier
 * instance found under TAG, then shows a new one with the given listener and title. showDialog
 * refuses to show into a finishing or destroyed activity or manager. onStart sizes the window, and
 * onCreateView inflates and binds the layout. onViewCreated wires the buttons and builds a
 * grow-and-fade entrance that onResume plays, and onDestroyView unbinds. Either button and the
 * back key all end in dismiss.
 */
package com.dalsavel.reader.user.ui.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalsavel.reader.R;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 阅读记录页的删除书籍弹窗
 */
public class BookRecordDeleteDialog extends DialogFragment {
    @BindView(R.id.book_shelf_delete_info)
    TextView mBookShelfDeleteTitle;
    @BindView(R.id.book_shelf_delete_cancel)
    TextView mBookShelfDeleteCancel;
    @BindView(R.id.book_shelf_delete_ok)
    TextView mBookShelfDeleteOk;
    public static final String TAG = "BookRecordDeleteDialog";
    Unbinder unbinder;

    /**
     * Set only through setOnDeleteListener before showing. It is a plain field, so a fragment
     * recreated by the framework starts with it null.
     */
    private OnBookDeleteListener onDeleteListener;
    private String mTitle;
    private ObjectAnimator mObjectAnimator;

    /**
     * @param manager 注意使用标签移除旧fragment，避免叠加
     */
    public static boolean showDeleteDialog(FragmentManager manager, OnBookDeleteListener listener, String title) {
        if (manager == null) {
            return false;
        }
        Fragment lastFragment = manager.findFragmentByTag(TAG);
        if (lastFragment != null && lastFragment instanceof DialogFragment) {
            ((DialogFragment) lastFragment).dismiss();
        }
        BookRecordDeleteDialog deleteDialog = new BookRecordDeleteDialog();
        deleteDialog.setOnDeleteListener(listener);
        deleteDialog.setTitle(title);
        // On a fresh fragment getActivity() is still null, so showDialog's activity checks pass
        // and only the manager check decides.
        return deleteDialog.showDialog(manager);
    }

    public void setOnDeleteListener(OnBookDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Makes the dialog 78% of the screen width and as tall as its content; a 1080 px wide
            // screen gives (int) 842.4 = 842 px.
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.78f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Back is handled and consumed here, so it closes the dialog through dismiss even
            // though setCancelable(false) is set later. onDeleteListener.onCancel is not called on
            // this path.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialogCancel();
                        return true;
                    }
                    return false;
                }
            });
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            // Window features must be requested before the content view is attached, which
            // DialogFragment does after onCreateView returns. The transparent background removes
            // the default window frame so only the inflated layout is drawn.
            window.requestFeature(Window.FEATURE_NO_TITLE);

            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        View view = inflater.inflate(R.layout.reading_record_delete_dialog, container);
        // The bound fields are null before this call and again after onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, view);

        mBookShelfDeleteTitle.setText(mTitle);
        if (AppNightModeObservable.getInstance().isNightMode()) {
            // Night mode lays a dark drawable over the whole view; day mode passes 0.
            CommonMethod.setForeground(view, R.drawable.bookshelf_dialog_background_night);
        } else {
            CommonMethod.setForeground(view, 0);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //取消按返回键直接退出
        setCancelable(false);
        // The animator is only built here. onResume starts it, so the entrance plays again
        // whenever the fragment resumes.
        // A recreated dialog has lost its listener and title, so it is closed instead of shown.
        if (view != null && (savedInstanceState == null || onDeleteListener != null)) {
            addAnimator(view);
            // Both buttons notify the listener if one is set and then dismiss, so a missing
            // listener still closes the dialog.
            mBookShelfDeleteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onCancel();
                    }
                    dialogCancel();
                }
            });
            mBookShelfDeleteOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.deleteBooks();
                    }
                    dialogCancel();
                }
            });
        } else {
            dialogCancel();
        }

    }

    public void dialogCancel() {
        dismiss();
    }

    private void addAnimator(View view) {
        if (view == null) {
            return;
        }
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.5F, 1.0F);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5F, 1.0F);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5F, 1.0F);
        // Alpha and both scales go from 0.5 to 1 in 200 ms at constant speed; starting the
        // animator is left to onResume.
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY).setDuration(200);
        mObjectAnimator.setInterpolator(new LinearInterpolator());


    }

    @Override
    public void onResume() {
        super.onResume();
        if (mObjectAnimator != null) {
            mObjectAnimator.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mObjectAnimator != null) {
            // Cancels a running entrance so it does not keep animating a view that is being torn
            // down.
            mObjectAnimator.cancel();
            mObjectAnimator.removeAllListeners();
        }
    }

    public boolean showDialog(FragmentManager fm) {
        // Every check must pass before show is called. The activity must be absent or not
        // finishing, and either the platform is below API 17 (where isDestroyed is unavailable) or
        // the activity is not destroyed. The manager must also be present and not destroyed.
        if (getActivity() == null || !getActivity().isFinishing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || getActivity() == null || !getActivity().isDestroyed()) {
                if (fm != null && !fm.isDestroyed()) {
                    try {
                        // Any exception thrown by show becomes a false return instead of
                        // propagating.
                        show(fm, TAG);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                }

            }
        }
        return false;
    }

    public interface OnBookDeleteListener {
        void deleteBooks();

        void onCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
