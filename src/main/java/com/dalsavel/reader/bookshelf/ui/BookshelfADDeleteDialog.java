/*
 * Shows a bottom-anchored dialog fragment that asks whether to remove a bookshelf promotional
 * slot, with confirm, cancel and a VIP option. showDialog dismisses any dialog already under TAG,
 * attaches the caller's DeleteCallback and shows the new one through showSafely. Each button first
 * notifies the callback, and the VIP button also opens VIP payment; every button and the back key
 * end in closeDialog. A scale-and-fade animator is built in onViewCreated, started in onResume and
 * cancelled in onDestroy. The ButterKnife binding made in onCreateView is released in
 * onDestroyView.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

/**
 * 描述:删除广告弹窗
 */
public class BookshelfADDeleteDialog extends DialogFragment {
    public static final String TAG = "BookshelfADDeleteDialog";

    @BindView(R.id.bookshelf_delete_ad_cancel)
    TextView mBookShelfDeleteCancel;

    @BindView(R.id.bookshelf_delete_ad)
    TextView mBookShelfDeleteOk;

    @BindView(R.id.bookshelf_delete_vip)
    TextView mBookShelfVIP;

    private ObjectAnimator animator;

    Unbinder unbinder;
    private DeleteCallback listener;

    public BookshelfADDeleteDialog() {
    }

    public interface DeleteCallback {
        void onConfirm();
        void onVipClick();
        void onCancel();
    }

    /**
     * Returns true only when show() ran without throwing; the listener is set before showing so
     * the first click can reach it.
     */
    public static boolean showDialog(FragmentManager manager, DeleteCallback callback) {
        boolean result = false;
        if (manager != null) {
            Fragment prev = manager.findFragmentByTag(TAG);
            // Dismisses an earlier instance under the same tag so a repeat call does not stack a
            // second copy.
            if (prev != null && prev instanceof DialogFragment) {
                ((DialogFragment) prev).dismiss();
            }
            BookshelfADDeleteDialog dialog = new BookshelfADDeleteDialog();
            dialog.setListener(callback);
            result = dialog.showSafely(manager);
        }
        return result;
    }

    public void setListener(DeleteCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Acts only if a Dialog already exists at this point; otherwise the title feature is left
        // as is.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_delete_ad_dialog, container);
        // ButterKnife fills the three TextView fields from this view; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        if (AppNightModeObservable.getInstance().isNightMode()) {
            // Night mode lays a dark foreground over the whole view; day mode passes 0 to
            // CommonMethod.setForeground.
            CommonMethod.setForeground(view, R.drawable.bookshelf_pop_window_background_night);
        } else {
            CommonMethod.setForeground(view, 0);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            initAnimator(view);
            mBookShelfVIP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens VIP payment with an empty second argument, then notifies and closes,
                    // so the dialog goes away while the new screen starts.
                    Router.startVipPay(getActivity(),"");
                    if (listener != null) {
                        listener.onVipClick();
                    }
                    closeDialog();
                }
            });

            mBookShelfDeleteCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                    closeDialog();
                }
            });

            mBookShelfDeleteOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    closeDialog();
                }
            });
        } else {
            closeDialog();
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    // Consumes the back key so that closeDialog runs instead of the default
                    // cancel; onCancel is not called on this path.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeDialog();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The attributes object only carries width and height into setLayout: full screen
                // width in pixels and content height. With BOTTOM gravity and zero decor padding,
                // the panel therefore sits edge to edge at the bottom.
                ViewGroup.LayoutParams lp = window.getAttributes();
                lp.width = getResources().getDisplayMetrics().widthPixels;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(lp.width, lp.height);
            }
        }
    }

    public void closeDialog() {
        // Because state loss is allowed, dismissing after onSaveInstanceState does not throw.
        dismissAllowingStateLoss();
    }

    /**
     * 初始化动画
     */
    private void initAnimator(View contentView) {
        if (contentView != null) {
            // Grows from half size and full transparency; OvershootInterpolator(1) pushes the
            // values slightly past their end before they settle within 200 ms.
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f, 1f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            animator = ObjectAnimator.ofPropertyValuesHolder(contentView, pvhAlpha, pvhScaleX, pvhScaleY).setDuration(200);
            animator.setInterpolator(new OvershootInterpolator(1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting here replays the entrance each time the fragment resumes, not only on first
        // show.
        if(animator!=null)
            animator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            // Stops a running animation so it does not keep updating a view that is being torn
            // down.
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    /**
     * 仅在 Activity 未结束、未销毁且 FragmentManager 可用时显示弹窗
     */
    public boolean showSafely(FragmentManager manager) {
        boolean result = false;
        // isDestroyed exists only from API 17, hence the version check. For a new instance not yet
        // attached, getActivity() is null, so both activity checks pass and the FragmentManager
        // test decides.
        if ((getActivity() == null || !getActivity().isFinishing()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || getActivity() == null || !getActivity().isDestroyed())) {
            if (null != manager && !manager.isDestroyed()) {
                try {
                    show(manager, TAG);
                    // show() only schedules a transaction, so true means it was accepted, not that
                    // the dialog is visible yet; any exception is swallowed and yields false.
                    result = true;
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the generated binding throws if this runs twice.
        unbinder.unbind();
    }
}
