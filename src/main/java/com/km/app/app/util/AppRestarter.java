/*
 * Ends the app's own process, optionally after starting the first activity listed in its package
 * info.
 */
package com.km.app.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Process;

public class AppRestarter {
    /**
     * Kills the app process, first launching its first activity when relaunch is set
     */
    public static boolean restartApp(Context context, boolean relaunch) {
        try {
            ActivityInfo[] activityInfos = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_UNINSTALLED_PACKAGES).activities;
            if (activityInfos == null || activityInfos.length == 0) {
                // With no activities listed, the process is left running and false is returned,
                // whatever relaunch is.
                return false;
            }

            if (relaunch) {
                ActivityInfo activity = activityInfos[0];
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), activity.name);
                // Required when starting an activity from a context that may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // startActivity returns without waiting for the launch, so the kill follows right
            // after it.
            Process.killProcess(Process.myPid());
            return true;
        } catch (Exception e) {
            Logger.error("restart app failed");
            e.printStackTrace();
            // Any failure, such as the package lookup throwing, returns false and leaves the
            // process alive.
            return false;
        }
    }
}
