/*
 * Static logging facade in which every method body is empty or forwards to log(String), which is
 * empty, so no call produces output.
 */
package com.km.core.log;

import android.content.Context;

public class Logger {

    public static void log(String info){
    }

    public static void log(Context context,String info){
    }

    public static void logError(String info){
    }

    public static void logDebug(String info){
        log(info);
    }

    public static void logEvent(String info) {
        log(info);
    }
}
