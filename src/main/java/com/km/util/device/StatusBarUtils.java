/*
 * Makes the status bar transparent with content drawn beneath it, chooses dark or light icons, and
 * sizes a view supplied by the caller to the bar height so layouts can reserve the space.
 * initStatusBar sets the window flags and then calls setDarkStatusBar; heights come from
 * DensityUtil.getStatusBarHeight.
 */
package com.km.util.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Transparent status bar over the content, with a placeholder view of the bar's height and dark or
 * light status bar icons.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return DensityUtil.getStatusBarHeight(context);
    }

    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only applies when the translucent flag is clear and the flag for
        // drawing system bar backgrounds is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // setDarkStatusBar writes the visibility flags again and adds the light-status-bar flag on
        // Android 6 and later; below that the icons stay light.
        setDarkStatusBar(activity, true);
    }

    public static void resetStatusBar(Activity activity) {
        // Zero clears every flag, including the layout and light-icon ones, so content goes back
        // below the bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * dark: dark icons on a light bar.
     */
    public static void setDarkStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // Replaces all visibility flags, so any hide-navigation or fullscreen flags set elsewhere
        // are dropped.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setDarkStatusBar(activity, dark);
    }

    /**
     * Sizes the placeholder view to the status bar and gives it the color.
     */
    public static void setStatusBarColor(Activity activity, View statusBarView, int color) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        int height = getStatusBarHeight(activity);
        // A view that has no layout params yet keeps its height, and only the color is applied.
        if (params != null) {
            params.height = height;
            statusBarView.setLayoutParams(params);
        }
        statusBarView.setBackgroundColor(color);
    }
}
