/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. attach
 * registers a global layout listener on the first child of android.R.id.content. On each layout
 * pass the listener measures the visible window frame and, if its height changed, sets that
 * child's height to fit above the keyboard or back to -1 (MATCH_PARENT). setContentHeight skips
 * unchanged heights, requests a layout and posts COMPLETE_REMEASUREMENT. attach must run after the
 * content view is set, and that child must use FrameLayout.LayoutParams.
 */
package com.km.app.comment.display;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.km.format.StatusBarUtils;
import com.dalsavel.reader.eventbus.EventBusManager;

/**
 * 输入法键盘的适配器
 */
public class SoftInputAdjuster {

    private int statusBarHeight = 0;
    private int previousVisibleHeight = 0;

    private View contentView;
    private FrameLayout.LayoutParams contentParams;

    /**
     * The instance stays reachable through the listener it registers, so callers need not hold it.
     */
    public static void attach(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    private SoftInputAdjuster(final Activity activity) {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(activity);
        final FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int displayHeight = content.getHeight();
                int visibleHeight = getVisibleHeight();
                // Layout passes triggered by setContentHeight itself leave the visible height the
                // same and so do nothing further.
                if (visibleHeight != previousVisibleHeight) {
                    previousVisibleHeight = visibleHeight;
                    int diffValue = displayHeight - visibleHeight;
                    // In multi-window mode any positive gap shrinks the content to the visible
                    // height. Full screen needs a gap above a quarter of the display: with height
                    // 2000 a 400 px gap is ignored, while an 800 px gap gives 2000 - 800 +
                    // statusBarHeight on KitKat and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                        if (diffValue > 0) {
                            setContentHeight(displayHeight - diffValue);
                        } else {
                            setContentHeight(-1);
                        }
                    } else {
                        if (diffValue > displayHeight / 4) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                setContentHeight(displayHeight - diffValue + statusBarHeight);
                            } else {
                                setContentHeight(displayHeight - diffValue);
                            }
                        } else {
                            setContentHeight(-1);
                        }
                    }
                }
            }
        });
    }

    private void setContentHeight(int contentHeight) {
        // Skipping equal heights avoids a needless layout and a duplicate event.
        if (contentParams.height != contentHeight) {
            contentParams.height = contentHeight;
            contentView.requestLayout();
            EventBusManager.sendEventBus(EventBusManager.COMPLETE_REMEASUREMENT, null);
        }
    }

    private int getVisibleHeight() {
        Rect visibleFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleFrame);
        return (visibleFrame.bottom - visibleFrame.top);
    }
}
