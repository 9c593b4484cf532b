/*
 * Finds the current process's name, from Application.getProcessName on Android P and later,
 * otherwise by matching this pid against the running-process list. The first non-empty result is
 * cached in a static field for later calls. isMainProcess compares that name with the package
 * name.
 */
package com.km.app.app.startup.task.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {

    private static String processName;

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = null;
        // VERSION_CODES.P is API 28; on older releases the process list is the only source.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (TextUtils.isEmpty(name)) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Either step may yield null; the loop then finds nothing and name stays null.
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        // Only a non-empty name is cached, so a failed lookup is tried again on the next call.
        if (!TextUtils.isEmpty(name)) {
            processName = name;
        }
        return name;
    }

    /**
     * The main process carries the package name; when the name can't be read, the process counts
     * as the main one.
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // A process declared with a suffix is named like "pkg:push", which differs from "pkg" and
        // so is not main.
        return TextUtils.isEmpty(name) || name.equals(context.getPackageName());
    }
}
