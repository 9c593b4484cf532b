/*
 * Runs a bottom edit bar with a select-all toggle and a delete button, sliding it in and out by
 * animating the content view's translationY between 0 and the bar height. show builds the
 * PopupWindow on its first edit-mode call and keeps the inflated views in fields. updateCount
 * later rewrites their labels and sets allSelected, which the toggle's click handler reads to
 * choose between deselecting and selecting all. hide and the non-edit branch of show both slide
 * the bar down and dismiss the window when the animation ends.
 */
package com.km.app.home.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.home.ui.HomePopViewManager;
import com.dalsavel.reader.util.CommonMethod;

public class HomeYoungPopManager implements LifecycleObserver {

    private PopupWindow popupWindow;
    private TextView deleteButton;
    private FrameLayout editFrame;
    private TextView cancelButton;
    /**
     * Set only by updateCount and true when every item is selected, so the next toggle click
     * deselects instead of selecting.
     */
    private boolean allSelected;
    /**
     * 0 means not yet measured. show fills it once with 48 dp in pixels from the first activity it
     * gets, and it is both the window height and the slide distance.
     */
    private int popupHeight = 0;
    private final Lifecycle lifecycle;
    /**
     * Replaced on every show call but used only by hide. The two click handlers keep the listener
     * passed to the show call that built the window.
     */
    private HomePopViewManager.EditMenuListener listener;

    public HomeYoungPopManager(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        if(lifecycle != null) {
            lifecycle.addObserver(this);
        }
    }

    /**
     * Does nothing unless the window exists and is showing. Resetting translationY to 0 first
     * makes the slide start from the fully shown position, even if an entry animation is still
     * running.
     */
    public void hide() {
        if(isPopupShowing()) {
            View view = popupWindow.getContentView();
            view.setTranslationY(0);
            view.animate()
                    .translationY(popupHeight)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Dismissing in the end action keeps the window alive until the bar
                            // has slid fully out of view.
                            popupWindow.dismiss();
                        }
                    })
                    .setInterpolator(new DecelerateInterpolator())
                    .setDuration(200)
                    .start();
            // onHide fires at once, while the exit animation is still running.
            if(listener != null) {
                listener.onHide();
            }
        }
    }

    /**
     * With editMode true, each call toggles the bar: it slides out if already showing, otherwise
     * it appears at the bottom of parentView and slides up. With editMode false it only slides out
     * a visible bar and, unlike hide, never calls onHide.
     */
    public void show(Activity activity, View parentView, boolean editMode, HomePopViewManager.EditMenuListener editListener) {
        listener = editListener;
        if(popupHeight == 0) {
            popupHeight = DensityUtil.dpToPx( activity, 48f);
        }
        if(editMode) {
            if(popupWindow == null) {
                View view = LayoutInflater.from(activity).inflate(R.layout.bookshelf_edit_menu, null);
                cancelButton = view.findViewById(R.id.bookshelf_edit_cancel);
                editFrame = view.findViewById(R.id.bookshelf_edit_framelayout);
                deleteButton = view.findViewById(R.id.bookshelf_edit_delete);
                deleteButton.setText(activity.getString(R.string.bookshelf_menu_delete, 0));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(editListener != null) {
                            if(allSelected) {
                                editListener.onDeselectAll();
                            } else {
                                editListener.onSelectAll();
                            }
                        }
                    }
                });
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(editListener != null) {
                            editListener.onDelete();
                        }
                    }
                });
                // -1 is MATCH_PARENT, so the bar spans the full width and is exactly popupHeight
                // tall.
                popupWindow = new PopupWindow(view, -1, popupHeight);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            // 动画
            View view = popupWindow.getContentView();
            if(popupWindow.isShowing()) {
                view.setTranslationY(0);
                view.animate()
                        .translationY(popupHeight)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        })
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(200)
                        .start();
            } else {
                CommonMethod.setNightForeground(editFrame);
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                // The view is pushed down by its own height right after the window appears, so the
                // upward slide starts fully hidden.
                view.setTranslationY(popupHeight);
                view.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(200)
                        .start();
            }
        } else {
            if(isPopupShowing()) {
                View view = popupWindow.getContentView();
                view.setTranslationY(0);
                view.animate()
                        .translationY(popupHeight)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        })
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(200)
                        .start();
            }
        }
    }

    /**
     * With a non-null context and selectSize >= 0, the labels and allSelected follow from
     * comparing against totalSize. 3 of 5 gives false and the select-all label, and 5 of 5 gives
     * true. 0 of 0 also gives true because 0 < 0 fails. Before the first edit-mode show the views
     * are null and nothing changes.
     */
    public void updateCount(Context context, int selectSize, int totalSize) {
        if(deleteButton != null && context != null) {
            if(selectSize >= 0) {
                deleteButton.setText(context.getString(R.string.bookshelf_menu_delete, selectSize));
                if(selectSize < totalSize) {
                    allSelected = false;
                    cancelButton.setText(context.getResources().getString(R.string.bookshelf_menu_all));
                } else {
                    allSelected = true;
                    cancelButton.setText(context.getResources().getString(R.string.user_reading_record_cancel_select_all));
                }
            }
        }
        // Runs apart from the checks above, so a negative selectSize still recolours the button;
        // only 0 picks the no-data colour.
        if (deleteButton != null){
            if(selectSize == 0) {
                deleteButton.setTextColor(context.getResources().getColor(R.color.edit_select_select_no_data_color));
            } else {
                deleteButton.setTextColor(context.getResources().getColor(R.color.edit_select_select_color));
            }
        }
    }

    /**
     * False until show has run in edit mode, because the window is created lazily there.
     */
    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
