/*
 * Caches the status bar height and the top cutout inset in static fields; initScreen or refresh
 * fills them and the getters read them. getStatusBarHeight fills itself from the application
 * context on first use if refresh has not run. setupDialog separately makes a dialog window full
 * width and lets it extend into the cutout.
 */
package com.km.util.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.dalsavel.reader.app.MainApplication;

/**
 * Screen facts kept after initScreen/refresh: status bar height and the display cutout ("groove").
 */
public class ScreenUtil {

    /**
     * -1 marks a height not yet read; a real height is 0 or more.
     */
    private static int statusBarHeight = -1;
    private static int grooveHeight;

    public static void initScreen(Activity activity) {
        refresh(activity);
    }

    public static void refresh(Context context) {
        statusBarHeight = DensityUtil.getStatusBarHeight(context);
        // Only an Activity on Android 9 or later updates the cutout; otherwise the last value,
        // initially 0, stays.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decor = ((Activity) context).getWindow().getDecorView();
            // This is null until the decor view is attached, which sets the groove height to 0, so
            // refresh has to run after the window is attached.
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            grooveHeight = cutout == null ? 0 : cutout.getSafeInsetTop();
        }
    }

    public static int getStatusBarHeight() {
        if (statusBarHeight < 0) {
            statusBarHeight = DensityUtil.getStatusBarHeight(MainApplication.getContext());
        }
        return statusBarHeight;
    }

    public static int getGrooveHeight() {
        return grooveHeight;
    }

    /**
     * Full-width dialog window that may draw into the cutout area.
     */
    public static void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Short-edges mode lets the window extend into the cutout along the short screen
            // edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
    }
}
