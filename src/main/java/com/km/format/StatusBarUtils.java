/*
 * Controls an Activity window's status and navigation bars. It toggles immersive fullscreen flags,
 * makes the status bar transparent and colors the strip behind it, reads bar heights from the
 * platform's dimen resources, and detects a navigation bar from display metrics. Most entry points
 * that change the window check isMarshmallowOrLater first and do nothing below API 23. Static
 * state is shared between calls: setStatusBarColor records the color that resetStatusBarColor, and
 * so clearStatusBarTranslucent, applies again, while translucentEnabled gates setStatusBarColor.
 */
package com.km.format;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalsavel.reader.R;

/**
 * desc   : 状态栏工具类
 *
 */
public class StatusBarUtils {

    private static final int PLACEHOLDER_VALUE = -123;
    /**
     * Starts as a color resource id, not a color value; setStatusBarColor overwrites it with
     * whatever it is given.
     */
    private static int statusBarColor = R.color.color_ffffff;
    private static int currentStatusBarColor = statusBarColor;

    /**
     * Once this is false, setStatusBarColor returns right after recording the color. It is cleared
     * by setTranslucentEnabled, or by setStatusBarColor itself below API 23.
     */
    private static boolean translucentEnabled = true;

    public static void setTranslucentEnabled(boolean value) {
        translucentEnabled = value;
    }

    /**
     * 状态栏、导航栏都设置透明，并隐藏掉
     *
     * @param activity
     */
    public static void setStatusBarTranslucent(final Activity activity) {
        if (isMarshmallowOrLater()) {
            // These flags hide both bars and let the layout extend under them; with
            // IMMERSIVE_STICKY, a swipe shows the bars only briefly.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * 取消状态栏、导航栏都透明，并取消隐藏
     *
     * @param activity
     */
    public static void clearStatusBarTranslucent(final Activity activity) {
        if (isMarshmallowOrLater()) {
            // SYSTEM_UI_FLAG_VISIBLE clears the flags set by setStatusBarTranslucent, and then the
            // remembered color is applied again.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            resetStatusBarColor(activity);
        }
    }

    public static void resetStatusBarColor(final Activity activity) {
        setStatusBarColor(activity, statusBarColor);
    }

    public static void setStatusBarColor(final Activity activity, final int color) {
        // The color is stored before any guard, so even a rejected call changes what
        // resetStatusBarColor applies later. Rejected calls are those with a null activity, a
        // value of 0 or below, or translucency disabled.
        statusBarColor = color;
        currentStatusBarColor = color;
        if (null == activity || color <= 0 || !translucentEnabled) {
            return;
        }
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            translucentEnabled = false;
            return;
        }
        // A height of 0 means the status_bar_height dimen was not found, and the window is left
        // unchanged.
        if (getStatusBarHeight(activity) <= 0) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // The window's setStatusBarColor only takes effect while this flag is set and
            // FLAG_TRANSLUCENT_STATUS is clear.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !hasImmersiveBackground(activity)) {
            // setSystemUiVisibility replaces the whole flag set, so this drops LAYOUT_STABLE from
            // the call above. It also switches to dark status bar icons, unless the immersive
            // background view is in the layout.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static boolean hasImmersiveBackground(Activity activity) {
        // Searches the activity's current view hierarchy, so the result only means something after
        // setContentView.
        return null != activity.findViewById(R.id.immersize_img_bg);
    }

    /**
     * 隐藏状态栏
     *
     * @param activity
     */
    public static void hideStatusBar(Activity activity) {
        if (isMarshmallowOrLater()) {
            hideStatusBarFor(activity, "hideStatusBar");
        }
    }

    public static void hideStatusBarFor(Activity activity, String tag) {
        // Unlike hideStatusBar, this has no API level check; the flags hide the status bar and
        // keep a stable layout that extends under it.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 设置默认状态栏
     *
     * @param activity
     */
    public static void setStatusBarDefaultColor(Activity activity) {
        applyStatusBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff));
    }

    /**
     * 设置状态栏背景色，并为内容区域留出状态栏高度
     *
     * @param activity
     * @param colorId
     */
    public static void applyStatusBarColor(Activity activity, @ColorInt int colorId) {
        if (isMarshmallowOrLater()) {
            // This is the android.R.id.content frame. Its first child is the activity's root
            // layout, or null when the frame is empty, in which case the padding branch runs.
            ViewGroup decorView = activity.findViewById(android.R.id.content);
            View viewRoot = decorView.getChildAt(0);
            final int statusBarHeight = getStatusBarHeight(activity);
            if (null != viewRoot && viewRoot instanceof CoordinatorLayout) {
                final CoordinatorLayout coordinatorLayout = (CoordinatorLayout) viewRoot;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    coordinatorLayout.setFitsSystemWindows(false);
                    decorView.setBackgroundColor(colorId);
                    boolean needSetPadding = decorView.getPaddingTop() < statusBarHeight;
                    if (needSetPadding) {
                        decorView.setPadding(0, statusBarHeight, 0, 0);
                        coordinatorLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                coordinatorLayout.requestLayout();
                            }
                        });
                    }
                } else {
                    // The CoordinatorLayout paints the status bar area itself, so no padding is
                    // added.
                    coordinatorLayout.setStatusBarBackgroundColor(colorId);
                }
            } else {
                // Pads the content frame by the status bar height and fills it with the color,
                // which then shows through the transparent bar set by applyStatusBarFlags.
                // setPadding replaces the earlier padding, so repeated calls do not stack.
                decorView.setPadding(0, statusBarHeight, 0, 0);
                decorView.setBackgroundColor(colorId);
            }
            applyStatusBarFlags(activity);
        }
    }

    /**
     * 设置透明状态栏的窗口标识
     *
     * @param activity
     */
    private static void applyStatusBarFlags(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, and the result then stays
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * clearParentBackground
     *
     * @param activity
     */
    public static void clearParentBackground(Activity activity) {
        ViewGroup decorView = activity.findViewById(android.R.id.content);
        if (isMarshmallowOrLater()) {
            // Moves up to the content frame's parent and gives that parent's first child the
            // color_ffffff resource as its background; the checks cover a missing or empty parent.
            decorView = (ViewGroup) decorView.getParent();
            if (null != decorView && decorView.getChildCount() > 0) {
                View viewRoot = decorView.getChildAt(0);
                viewRoot.setBackgroundResource(R.color.color_ffffff);
            }
        }
    }

    /**
     * 获取导航栏高度
     *
     * @param activity
     * @return
     */
    public static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        // Returns 0 when no navigation bar is detected or the dimen is missing.
        if (hasNavigationBar(activity)) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * 是否存在虚拟按键
     *
     * @param activity
     * @return
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean hasNavigationBar = false;
        if (isMarshmallowOrLater()) {
            boolean hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            // A device with neither a permanent menu key nor a hardware back key is taken to use
            // on-screen navigation.
            if (!hasMenuKey && !hasBackKey) {
                hasNavigationBar = true;
            } else {
                Display display = activity.getWindowManager().getDefaultDisplay();

                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // 真实屏幕的分辨率
                    display.getRealMetrics(realDisplayMetrics);
                }

                int realHeight = realDisplayMetrics.heightPixels;
                int realWidth = realDisplayMetrics.widthPixels;

                DisplayMetrics displayMetrics = new DisplayMetrics();

                // 屏幕显示的分辨率
                display.getMetrics(displayMetrics);
                int displayHeight = displayMetrics.heightPixels;
                int displayWidth = displayMetrics.widthPixels;

                // getRealMetrics measures the full panel, while getMetrics excludes system
                // decorations. For example, a real size of 1080×2340 against 1080×2214 leaves 126
                // pixels and yields true.
                hasNavigationBar = (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;

            }
        }
        return hasNavigationBar;
    }

    /**
     * Watches the visible window frame of contentView and resizes the view through
     * contentLayoutParams when that frame shrinks or grows sharply.
     */
    public static class ContentResizeHelper {
        private View contentView;
        private FrameLayout.LayoutParams contentLayoutParams;
        private int originalHeight = 0;
        /**
         * Holds the last visible height seen; a relayout happens only when a new value differs
         * from it.
         */
        private int usableHeight;

        private void adjustContentHeight() {
            int usableHeightNow = computeUsableHeight();
            if (usableHeightNow != usableHeight) {
                int rootViewHeight = contentView.getRootView().getHeight();
                int heightDifference = rootViewHeight - usableHeightNow;
                // A drop of more than a quarter of the root height counts as the keyboard being
                // shown. For example, a root of 2000 with 1200 visible gives 800 > 500, so the
                // height becomes 1200; smaller drops restore originalHeight.
                if (heightDifference > (rootViewHeight / 4)) {
                    // Keyboard shown.
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                } else {
                    // Keyboard hidden.
                    contentLayoutParams.height = originalHeight;
                }
                contentView.requestLayout();
                usableHeight = usableHeightNow;
            }
        }

        private int computeUsableHeight() {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            return (r.bottom - r.top);
        }
    }
}
