// Stand-in for the 2345 statistics SDK's device info (com.statistic2345): a random uid kept in preferences, no IMEI.
package com.statistic2345.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class TJDeviceInfoUtil {
    public static String getUIDNoSave(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("statistic2345_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public static String getIMEINoSave(Context context) {
        return "";
    }
}
