package com.lorvelix.util;

import android.util.Log;

import com.lorvelix.policy.Switches;

/**
 * log 工具.
 */
public class Logger {

    /**
     * All three methods do nothing unless Switches.enabled is set, stack traces included.
     */
    public static void info(String tag, String string) {
        if (Switches.enabled) {
            Log.i(tag, string);
        }
    }

    public static void error(String tag, String string) {
        if (Switches.enabled) {
            Log.e(tag, string);
        }
    }

    public static void logException(Exception exception) {
        if (Switches.enabled) {
            exception.printStackTrace();
        }
    }
}
