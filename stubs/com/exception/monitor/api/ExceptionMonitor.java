// Stand-in for the exception-monitor SDK (com.exception): keeps the reports in memory and logs them.
package com.exception.monitor.api;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ExceptionMonitor {
    private static final List<EMElement> REPORTS = new ArrayList<>();
    private static boolean enabled;

    public static void register(Application application, String appKey, boolean enable, int level) {
        enabled = enable;
    }

    public static synchronized void report(EMElement element) {
        if (enabled) {
            REPORTS.add(element);
            Log.i("ExceptionMonitor", "code " + element.code + " level " + element.level + " " + element.value);
        }
    }
}
