/*
 * Sets up the SmAntiFraud device-fingerprint SDK and exposes its device id along with the app's
 * first install time. init picks the channel: the caller's value if it is non-empty, else the one
 * saved in default shared preferences, else defaultChannel. It also reads a first-launch flag,
 * passes both with the organization id to SmAntiFraud.create, then saves the flag as false along
 * with the channel. The static initialized flag links init to getDeviceId, which queries the SDK
 * only after init has run.
 */
package com.h.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ishumei.smantifraud.SmAntiFraud;

public class AntiFraudHelper {
    /**
     * Set only at the end of init, so getDeviceId never asks the SDK for an id before init has
     * run.
     */
    private static boolean initialized = false;
    private static final String organization = "YOUR_ORGANIZATION_ID";
    private static final String firstLaunchKey = "IS_FIRST_LAUNCH";
    private static final String channelKey = "CHANNEL_KEY";
    private static final String empty = "";


    public static void init(Context context, String channel, String defaultChannel) {
        if (context == null)
            return;

        //init channel and isFirst
        if (TextUtils.isEmpty(channel))
            channel = getChannel(context, defaultChannel);
        // The flag defaults to true when the key was never written. A fresh install reports true
        // once, and every later run reports false once saveLaunchState has stored it.
        boolean isFirst = isFirstLaunch(context);

        try {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setOrganization(organization);
            option.setChannel(channel);
            option.setFirst(isFirst);

            SmAntiFraud.create(context, option);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This runs after create, so the current run is still reported as first. Saving the
        // resolved channel means a later init with an empty channel reuses it instead of falling
        // back to defaultChannel.
        saveLaunchState(context, false, channel);
        initialized = true;
    }


    /**
     * Returns the name of the running process whose pid equals this process's pid. It returns an
     * empty string when nothing matches, or when the lookup throws, for example iterating a null
     * process list.
     */
    private static String getRunningProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return empty;
    }


    private static boolean isFirstLaunch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(firstLaunchKey, true);
    }


    private static String getChannel(Context context, String defaultChannel) {
        // A stored channel takes precedence; defaultChannel is returned only when no channel has
        // been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(channelKey, defaultChannel);
    }


    private static void saveLaunchState(Context context, boolean state, String channel) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(firstLaunchKey, state);
        editor.putString(channelKey, channel);
        editor.apply();
    }


    /**
     * Returns an empty string before init, or when the SDK yields null or an empty id, so callers
     * never get null.
     */
    public static String getDeviceId() {
        String deviceId = empty;
        if (initialized) {
            String temp = SmAntiFraud.getDeviceId();
            if (!TextUtils.isEmpty(temp))
                deviceId = temp;
        }
        return deviceId;
    }


    /**
     * Returns 0 when context is null or the package lookup throws. Otherwise it returns
     * PackageInfo.firstInstallTime, in milliseconds since the epoch.
     */
    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0L;
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                firstInstallTime = packageInfo.firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return firstInstallTime;
    }
}
