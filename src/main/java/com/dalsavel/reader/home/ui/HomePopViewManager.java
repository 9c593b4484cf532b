/*
 * Manages the bookshelf edit menu, a bottom PopupWindow that slides in and out over 200 ms, plus a
 * separate bottom view whose visibility depends on login state. setEditMenuVisible builds the
 * popup on first use and then either shows it or slides it away. updateSelection keeps the delete
 * label, the select-all text and selectAllShown in step with how many items are chosen. Menu
 * clicks go to the EditMenuListener passed in, and hidePopup also reports onHide to the stored
 * callback.
 */
package com.dalsavel.reader.home.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

public class HomePopViewManager 
 implements LifecycleObserver {
    /**
     * Created on the first visible request and reused after that.
     */
    private PopupWindow popupWindow;
    private TextView deleteView;
    private TextView selectAllView;
    private FrameLayout editFrame;
    // true while the button offers "select all", i.e. not every item is selected
    private boolean selectAllShown;
    /**
     * In pixels, this is both the popup's height and the slide distance; 0 means not yet computed,
     * and the first setEditMenuVisible call fills it from 48dp.
     */
    private int menuHeight = 0;
    private View bottomView;
    private final Lifecycle lifecycle;

    /**
     * Set by every setEditMenuVisible call; only hidePopup reads it, to call onHide.
     */
    private EditMenuListener callback;
    public HomePopViewManager(@NonNull Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void hidePopup(){
        if (isPopupShowing()){
            View contentView = popupWindow.getContentView();
            contentView.setTranslationY(0);
            float tranY = menuHeight;
            // Slides down by the menu height from the resting position; the window is dismissed
            // only when the animation ends.
            contentView.animate().translationY(tranY).withEndAction(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            // onHide fires right away, before the 200 ms slide has finished.
            if (callback != null) {
                callback.onHide();
            }
        }
    }

    /**
     * Shows or hides the bookshelf edit menu at the bottom of the screen with a slide animation.
     */
    public void setEditMenuVisible(Activity activity, View parent, final boolean visible, final EditMenuListener listener) {
        // Stored first so that a later hidePopup reports to this listener.
        this.callback = listener;
        if (menuHeight == 0) {
            menuHeight = DensityUtil.dpToPx(activity, 48);
        }
        if (visible) {
            // The click handlers capture the listener from this first call, so later calls with a
            // different listener change only callback, not the buttons.
            if (popupWindow == null) {
                View menuView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_edit_menu, null);
                selectAllView = menuView.findViewById(R.id.bookshelf_edit_cancel);
                editFrame = menuView.findViewById(R.id.bookshelf_edit_framelayout);
                deleteView = menuView.findViewById(R.id.bookshelf_edit_delete);


                // The delete label starts at zero selected items.
                deleteView.setText(activity.getString(R.string.bookshelf_menu_delete, 0));
                selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // true means not every item is selected, so the tap selects all; false
                            // means it deselects all.
                            if (selectAllShown) {
                                listener.onSelectAll();
                            } else {
                                listener.onDeselectAll();
                            }
                        }
                    }
                });
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDelete();
                        }
                    }
                });

                // Full width and menuHeight tall.
                popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, menuHeight);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            final View contentView = popupWindow.getContentView();
            // A visible request while the menu is already showing slides it out, so calling with
            // visible true toggles the menu.
            if (popupWindow.isShowing()) {
                contentView.setTranslationY(0);
                float tranY = menuHeight;
                contentView.animate().translationY(tranY).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            } else {
                // The night foreground is applied on every show, before the window appears.
                CommonMethod.setNightForeground(editFrame);
                popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                // Starts one menu height below the resting position and slides up to 0.
                contentView.setTranslationY(menuHeight);
                contentView.animate().translationY(0).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }
        } else {
            // Same slide-out as hidePopup, but this path does not call onHide.
            if (isPopupShowing()) {
                final View contentView = popupWindow.getContentView();
                contentView.setTranslationY(0);
                float tranY = menuHeight;
                contentView.animate().translationY(tranY).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }).setInterpolator(new DecelerateInterpolator()).setDuration(200).start();
            }

        }
    }

    public void updateSelection(Context context, int selected, int count) {
        // For example, 3 selected of 5 shows 3 in the delete label and the select-all text, with
        // selectAllShown true; 5 of 5 switches to the cancel-select-all text with it false. A
        // negative selected skips this block but still reaches the colour check below.
        if (deleteView != null && context != null && selected >= 0) {
            deleteView.setText(context.getString(R.string.bookshelf_menu_delete, selected));
            if (selected < count) {
                selectAllShown = true;
                selectAllView.setText(context.getResources().getString(R.string.bookshelf_menu_all));
            } else {
                selectAllShown = false;
                selectAllView.setText(context.getResources().getString(R.string.user_reading_record_cancel_select_all));

            }
        }
        if (deleteView != null && context != null) {
            // Zero selected uses the no-data colour; any other value, negatives included, gets the
            // normal colour.
            if (selected == 0) {
                deleteView.setTextColor(context.getResources().getColor(R.color.edit_select_select_no_data_color));
            } else {
                deleteView.setTextColor(context.getResources().getColor(R.color.edit_select_select_color));
            }
        }
    }

    public void setBottomView(View view) {
        bottomView = view;
    }

    /**
     * Shows the bottom view (only when not logged in) or hides it.
     */
    public void setBottomVisible(boolean visible) {
        if (bottomView != null) {
            if (visible) {
                // A request to show is skipped for a logged-in user, while a request to hide
                // always applies.
                if (!CommonMethod.isLogin()) {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                bottomView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isBottomVisible() {
        return bottomView != null && bottomView.getVisibility() == View.VISIBLE;
    }

    /**
     * Both checks return false while no bottom view is set, and an INVISIBLE view counts as
     * neither visible nor hidden.
     */
    public boolean isBottomHidden() {
        return bottomView != null && bottomView.getVisibility() == View.GONE;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
    }

    public void checkStarted() {
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {}
    }

    public interface EditMenuListener {
        void onDelete();

        void onSelectAll();

        void onDeselectAll();

        void onHide();
    }

}
