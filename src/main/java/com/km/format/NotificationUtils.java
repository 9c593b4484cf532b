/*
 * Reports whether the app may post notifications by calling the hidden
 * AppOpsManager.checkOpNoThrow, through reflection, with the OP_POST_NOTIFICATION op code, the
 * application's uid and the package taken from MainApplication. Below KitKat it returns true
 * without checking. Any reflective failure is logged and reported as false.
 */
package com.km.format;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过反射检查应用的通知权限是否开启
 */

public class NotificationUtils {

    public static boolean isNotificationEnabled() {
        boolean isOpened = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) MainApplication.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = MainApplication.getInstance().getApplicationInfo();
            String pkg = MainApplication.getInstance().getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                // Class.forName on AppOpsManager's own name resolves to that same class; the
                // method and field lookups below throw when the platform lacks them, and that
                // lands in the catch.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);

                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                isOpened = ((int) checkOpNoThrowMethod.invoke(appOpsManager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                Logger.log(e.getMessage(), new Object[0]);
                isOpened = false;
            }
        }
        return isOpened;
    }

}
