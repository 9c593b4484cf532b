/*
 * Tells whether the app may draw overlay windows, through one shared instance whose two query
 * methods give the same answer.
 */
package com.km.c.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw over other apps, which the eye-protection filter needs.
 */
public class SettingsPermissionChecker {

    private static class InstanceHolder {
        private static final SettingsPermissionChecker INSTANCE = new SettingsPermissionChecker();
    }

    public static SettingsPermissionChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean hasPermission(Context context) {
        // Below Android 6.0 the overlay permission comes with installation, so only later versions
        // ask Settings.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public boolean isSettingsPermissionGranted(Context context) {
        return hasPermission(context);
    }
}
