/*
 * Switches an Activity's requested orientation. Each landscape request is paired with
 * StatusBarUtils.setStatusBarTranslucent and each portrait request with clearStatusBarTranslucent.
 * The static autoRotateAllowed flag is shared state: forcePortrait clears it, requestPortrait and
 * restoreAutoRotate set it, and isAutoRotateOn is true only when both this flag and the system
 * auto-rotate setting are on.
 */
package com.km.format;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;

public class OrientationUtils {

    private static boolean autoRotateAllowed = true;

    /**
     * 判断当前方向
     *
     * @param activity 所在activity
     * @return 是否是竖屏
     */
    public static boolean isPortrait(Activity activity) {
        // A null activity counts as portrait, so requestPortrait(null) does nothing. Otherwise it
        // is enough for either the current configuration or the requested orientation to be
        // portrait.
        return activity == null
            || activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
            || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    /**
     * 恢复为竖屏
     */
    public static void requestPortrait(Activity activity) {
        // Acts only when isPortrait is false, so the flag is not re-enabled while the activity is
        // already portrait.
        if (!isPortrait(activity)) {
            // 取消沉浸式效果
            StatusBarUtils.clearStatusBarTranslucent(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 切换为竖屏时,开启自动旋转状态
            setAutoRotateAllowed(true);
        }
    }

    /**
     * 强制为竖屏
     *
     * @param activity 所在activity
     */
    public static void forcePortrait(Activity activity) {
        // 恢复为竖屏
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 取消沉浸式效果
        StatusBarUtils.clearStatusBarTranslucent(activity);
        // After this call, requestPortrait alone will not restore auto-rotation, because the
        // activity already requests portrait; only restoreAutoRotate or setAutoRotateAllowed(true)
        // does.
        setAutoRotateAllowed(false);
    }

    /**
     * 判断当前是否为横屏
     */
    public static boolean isLandscape(Activity activity) {
        // Looks only at the requested orientation, not at the configuration, and needs a non-null
        // activity.
        return (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
            (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ||
            (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * 强制横屏
     */
    public static void requestLandscape(Activity activity) {
        if (!isLandscape(activity)) {
            StatusBarUtils.setStatusBarTranslucent(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 强制横屏
     */
    public static void requestSensorLandscape(Activity activity) {
        // Compares only against sensor landscape, so an activity fixed at plain landscape is still
        // switched here.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            StatusBarUtils.setStatusBarTranslucent(activity);

            //传感器横屏，支持矫正
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * 强制反向横屏
     */
    public static void requestReverseLandscape(Activity activity) {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            StatusBarUtils.setStatusBarTranslucent(activity);

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * 恢复自动旋转标识
     *
     * @param activity Activity实例
     */
    public static void restoreAutoRotate(Activity activity) {
        // The activity argument is not read; only the shared flag is reset.
        setAutoRotateAllowed(true);
    }

    /**
     * 系统是否打开了自动旋转
     *
     * @param context 上下文
     * @return 是否打开了自动旋转
     */
    public static boolean isAutoRotateOn(Context context) {
        boolean systemRotateOn = false;
        try {
            // The setting must equal 1. A missing setting throws before the flag is read, and the
            // method then returns false.
            systemRotateOn = (Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION) == 1) && autoRotateAllowed;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return systemRotateOn;
    }

    /**
     * 是否允许自动旋转
     *
     * @param autoRotateAllowed 是否允许自动旋转
     */
    public static void setAutoRotateAllowed(boolean autoRotateAllowed) {

        OrientationUtils.autoRotateAllowed = autoRotateAllowed;
    }
}
