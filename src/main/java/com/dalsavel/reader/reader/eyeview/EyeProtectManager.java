/*
 * Holds process-wide eye-protection overlay settings and the list of TwilightView overlays that
 * draw them. Setters, start and stop change this shared state and then invalidate every registered
 * view, whose onDraw reads the values back from this singleton. start shows overlays and stop
 * removes them, while setEyeProtect filters repeated requests and acts only when a stored
 * preference is on. isSupported decides device support from app-ops state and build properties.
 */
package com.dalsavel.reader.reader.eyeview;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class EyeProtectManager {
    private final static int DEFAULT_TEMPERATURE = 1500;  // 制暖
    private final static int DEFAULT_DIM_LEVEL = 10;     // 加深
    private final static int DEFAULT_BRIGHTNESS = 5;

    private static EyeProtectManager instance = null;
    private Context context;
    private boolean enabled = false;
    private int temperature = DEFAULT_TEMPERATURE;
    private int dimLevel = DEFAULT_DIM_LEVEL;
    private int brightness = DEFAULT_BRIGHTNESS;
    /**
     * Overlays currently shown; TwilightView.onStart adds itself here and onStop removes itself,
     * so the list changes while start and stop run.
     */
    private ArrayList<TwilightView> views = new ArrayList<TwilightView>();
    /**
     * Last value passed to setEyeProtect, null until the first call; it is updated even when the
     * preference blocks the change.
     */
    private Boolean lastEyeProtectSetting = null;

    private EyeProtectManager() {
    }

    public static EyeProtectManager getInstance() {
        if (instance == null) {
            instance = new EyeProtectManager();
        }

        return instance;
    }

    /**
     * On KitKat and later the app-ops mode decides first: mode 0 (AppOpsManager.MODE_ALLOWED)
     * clears a stored flag and returns true, mode 1 (MODE_IGNORED) returns false, and any other
     * mode, including -1 from a failed lookup, falls through to the manufacturer checks. Below
     * KitKat only the manufacturer checks apply.
     */
    public static boolean isSupported() {
        boolean supported = false;
        if (Build.MANUFACTURER.equalsIgnoreCase("") || (Build.MANUFACTURER.equals("OPPO") && Build.PRODUCT.equals(""))) {
            supported = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = getAppOpsMode();
            if (mode == 0) {
                PrefsCacheManager.getInstance().getDefaultPrefs().putBoolean("is_eye_protect_setted_in_miui", false);
                return true;
            }
            if (mode == 1) {
                return false;
            }
            if ((Build.MANUFACTURER.equals("") && !getSystemProperty("").equals(""))
                    || Build.MANUFACTURER.equals("360") || Build.MANUFACTURER.equals("OPPO")) {
                supported = true;
            }
        } else {
            if ((Build.MANUFACTURER.equals("") && !getSystemProperty("").equals(""))
                    || Build.MANUFACTURER.equals("360") || Build.MANUFACTURER.equals("OPPO")) {
                supported = true;
            }
        }
        return supported;
    }

    /**
     * Runs the getprop shell command and returns the first line it prints, or null when reading
     * fails or the command prints nothing.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Logger.tag("yangyang").error("Unable to read sysprop %s", propName);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.error("yangyang", "Exception while closing InputStream");
                }
            }
        }
        return line;
    }


    /**
     * Calls AppOpsManager.checkOp reflectively with op code 24, the calling uid and this package.
     * Returns -1 below KitKat, when the service is missing, or when the lookup or call throws, for
     * example NoSuchMethodException from getDeclaredMethod.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int getAppOpsMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager manager = (AppOpsManager) MainApplication.getContext().getSystemService(Context.APP_OPS_SERVICE);
                if (manager == null) {
                    return -1;
                }
                Method checkOp = manager.getClass().getDeclaredMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
                if (checkOp == null) {
                    return -1;
                }
                return (Integer) checkOp.invoke(manager, 24, Binder.getCallingUid(), MainApplication.getContext().getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Every new TwilightView is built on this context and uses it to find the window manager, so
     * it must be set before start.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * With no registered overlays a new TwilightView is built and shown; its onStart registers it,
     * so the refresh after enabling reaches it.
     */
    public void start() {
        if (views.size() == 0) {
            new TwilightView().onStart();
        } else {
            for (int i = 0; i < views.size(); i++) {
                views.get(i).onStart();
            }
        }
        setEnabledInternal(true);
    }

    public void stop() {
        // Walks backwards because each onStop removes its view from the list; a forward loop would
        // skip the element after each removal.
        for (int i = views.size() - 1; i >= 0; i--) {
            views.get(i).onStop();
        }
        setEnabledInternal(false);
    }

    /**
     * Example: calls with true, true, false apply true (if the preference allows), ignore the
     * repeat, then apply false. The last setting is recorded before the preference check, so a
     * repeated value stays ignored even after the preference is turned on.
     */
    public void setEyeProtect(boolean isEyeProtect) {
        if (lastEyeProtectSetting == null) {
            // first time switching into EyeProtect mode
            lastEyeProtectSetting = isEyeProtect;
        } else if (lastEyeProtectSetting == isEyeProtect) {
            // same setting, and be ignored.
            return;
        } else {
            // different setting , update EyeProtect mode, and save current setting as last setting.
            lastEyeProtectSetting = isEyeProtect;
        }

        boolean is_eye_protect = PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("is_eye_protect", false);
        if (is_eye_protect) {
            applyEyeProtect(isEyeProtect);
        }
    }

    /**
     * true stops all overlays and false starts them.
     */
    private void applyEyeProtect(boolean isEyeProtect) {
        if (isEyeProtect) {
            stop();
        } else {
            start();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    private void setEnabledInternal(boolean enabled) {
        this.enabled = enabled;
        refreshViews();
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
        refreshViews();
    }

    public int getDimLevel() {
        return dimLevel;
    }

    public void setDimLevel(int dimLevel) {
        this.dimLevel = dimLevel;
        refreshViews();
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
        refreshViews();
    }

    /**
     * Only flips the flag and redraws; no overlay is added or removed, so with none shown nothing
     * changes on screen.
     */
    public void toggle() {
        enabled = !enabled;
        refreshViews();
    }

    /**
     * The identity check keeps the same view from being registered twice.
     */
    public void addView(TwilightView view) {
        for (int i = 0, count = views.size(); i < count; i++) {
            if (view == views.get(i)) {
                return;
            }
        }
        views.add(view);
    }

    public void removeView(TwilightView view) {
        for (int i = 0; i < views.size(); i++) {
            if (view == views.get(i)) {
                views.remove(i);
            }
        }
    }

    /**
     * invalidate makes each view run onDraw again, which reads the current settings from this
     * manager.
     */
    private void refreshViews() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).invalidate();
        }
    }
}
