/*
 * Hides and shows the status and navigation bars through window flags and the decor view's system
 * UI visibility flags; the Activity overloads take the activity's window and route to
 * hideStatusBar, hideSystemUI or showSystemUI. Each setSystemUiVisibility call replaces the whole
 * flag set, so the last call wins.
 */
package com.km.util.device;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows and hides the system bars. keepNavigation leaves the navigation bar alone and acts on the
 * status bar only.
 */
public class FullScreenUtils {

    /**
     * Told when the navigation bar appears or goes, with its height in pixels.
     */
    public interface NavBarStateListener {
        void onNavigationBarState(boolean show, int barHeight);
    }

    /**
     * The layout flags let content lay out as if the bars were gone, so it does not jump when they
     * hide or show; sticky immersive lets a swipe reveal the bars briefly before they hide again.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void hideSystemUI(Window window) {
        window.getDecorView().setSystemUiVisibility(IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void showSystemUI(Window window) {
        // Clears the window flag set by hideStatusBar, which setSystemUiVisibility alone would
        // leave in place.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout flags stay, so content keeps drawing behind the now visible bars.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void hideStatusBar(Window window) {
        // Sets a window flag only; the navigation bar and the visibility flags are left as they
        // are.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void hideBars(Activity activity, boolean keepNavigation) {
        if (keepNavigation) {
            hideStatusBar(activity.getWindow());
        } else {
            hideSystemUI(activity.getWindow());
        }
    }

    public static void showBars(Activity activity, boolean keepNavigation) {
        showSystemUI(activity.getWindow());
    }

    public static void applyFullScreen(Activity activity, boolean keepNavigation) {
        hideBars(activity, keepNavigation);
    }

    public static void applyFullScreen(Window window, Activity activity) {
        // Sets both the window flag and the immersive flags, so the status bar is hidden by both
        // mechanisms.
        hideStatusBar(window);
        hideSystemUI(window);
    }

    public static void enterFullScreen(Window window, Activity activity) {
        applyFullScreen(window, activity);
    }

    public static void setFullScreen(Activity activity, boolean keepNavigation) {
        hideBars(activity, keepNavigation);
    }
}
