/*
 * Converts between dp, sp and pixels using the context's display metrics, reads screen and status
 * bar sizes, and sets the activity window's brightness. The brightness setters clamp an int level
 * and turn it into the 0..1 window fraction that setWindowBrightness writes into the window
 * attributes; useSystemBrightness writes the no-override value instead. The translucency helpers
 * use the public API on Android 11 and later, and reflective calls to hidden Activity methods
 * before that.
 */
package com.km.util.device;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Unit conversions, screen size and window brightness (levels 0-255; system brightness when none
 * is set).
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the truncating cast rounds to the nearest pixel: 10dp at density 2.75
        // is 27.5, and adding 0.5 gives 28.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp results grow with it while dp
        // results do not.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; an id of 0 means the resource is absent, which
        // gives a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The window's own level if one is set, else the system setting.
     */
    public static int getScreenBrightness(Activity activity) {
        // The window value is a fraction from 0 to 1 when an override is set and negative when
        // none is, so 0.5 reports as 127.
        float level = activity.getWindow().getAttributes().screenBrightness;
        if (level >= 0) {
            return (int) (level * 255);
        }
        try {
            // The system setting is already on the 0-255 scale; if it cannot be read, the method
            // returns 125.
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return 125;
        }
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        // The level is clamped to 1..255 before dividing, so 0 becomes 1/255 and 300 becomes 1.0;
        // this path never sends a fraction of 0 to the window.
        setWindowBrightness(activity, Math.max(1, Math.min(255, brightness)) / 255f);
    }

    public static void setBrightness(Activity activity, int brightness) {
        setScreenBrightness(activity, brightness);
    }

    public static void setBrightness(Activity activity) {
        useSystemBrightness(activity);
    }

    public static void useSystemBrightness(Activity activity) {
        setWindowBrightness(activity, WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    public static void resetBrightness(Activity activity) {
        useSystemBrightness(activity);
    }

    private static void setWindowBrightness(Activity activity, float level) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes object is edited and then passed back through setAttributes, which is
        // what makes the window apply the change.
        params.screenBrightness = level;
        window.setAttributes(params);
    }

    public static void applyFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Makes the activity's window translucent, so the one below shows while it slides.
     */
    public static void convertToTranslucent(Activity activity) {
        // On Android 11 and later the public setTranslucent does the work.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
            return;
        }
        try {
            Class<?> listener = null;
            // The nested listener type is not public, so it is found by name; if nothing matches,
            // the method lookup below throws and the catch leaves the window as it was.
            for (Class<?> c : Activity.class.getDeclaredClasses()) {
                if (c.getSimpleName().contains("TranslucentConversionListener")) {
                    listener = c;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent", listener,
                    android.app.ActivityOptions.class);
            method.setAccessible(true);
            // Both arguments are null: no completion listener and no options.
            method.invoke(activity, null, null);
        } catch (Throwable ignored) {
        }
    }

    public static void convertFromTranslucent(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            activity.setTranslucent(false);
            return;
        }
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable ignored) {
        }
    }
}
