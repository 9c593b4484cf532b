/*
 * Collects app and device attributes into one JSON object for reports. Channel, app key and
 * project name are looked up by the same key, first in the unique cache and then in the manifest
 * meta-data. The version name is kept in a static field after the first successful read. The
 * first-launch time comes from the common cache.
 */
package com.lorvelix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Stays empty while the package lookup fails, so later calls retry it.
     */
    public static String cachedVersionName = "";

    /**
     * 获取设备信息.
     *
     * @param context context
     * @return JSONObject
     */
    public static JSONObject getDeviceInfo(Context context) {

        JSONObject jSONObject = new JSONObject();
        try {
            // A JSONException stops filling, and the keys already put are still returned.
            jSONObject.put("appversion", getAppVersion(context));
            jSONObject.put("versioncode", getVersionCode(context));
            jSONObject.put("sdkversion", "1.0");
            jSONObject.put("channel", getChannel(context));
            jSONObject.put("devicemodel", getDeviceModel());
            jSONObject.put("os", "Android");
            jSONObject.put("osversion", getOsVersion());
            jSONObject.put("resolution", getResolution(context));
            jSONObject.put("projectname", getProjectName(context));
            jSONObject.put("packagename", getPackageName(context));
            jSONObject.put("battery", getBatteryLevel(context));
            jSONObject.put("sdkua", getUserAgent(context));
            jSONObject.put("access", AccessUtils.getAccessType(context));
            jSONObject.put("brand", Build.BRAND);
            long firstUseTime = getFirstLaunchTime(context);
            // The default of -1 when nothing is stored means firstlaunch is left out of the
            // object.
            if (firstUseTime > 0) {
                jSONObject.put("firstlaunch", firstUseTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * 获取渠道.
     *
     * @return channel
     */
    public static String getChannel(Context context) {
        return getConfigValue(context, "channel");
    }

    // app key
    public static String getAppKey(Context context) {
        return getConfigValue(context, "app_key");
    }

    // 项目名
    public static String getProjectName(Context context) {
        return getConfigValue(context, "project_name");
    }

    // 获取app版本，用packinfo方式
    public static String getAppVersion(Context context) {
        try {
            if (TextUtils.isEmpty(cachedVersionName)) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                cachedVersionName = packageInfo.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cachedVersionName;

    }

    // 应用版本编码
    public static String getVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // On failure the result is "0".
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(versionCode);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width and height in pixels joined by '*', for example 1080*2340.
        return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;

    }

    // 包名
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    // 获取设备剩余多少电量，需要Api21 Android5.0支持
    public static int getBatteryLevel(Context context) {
        // Returns 0 below LOLLIPOP or when the battery service is unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }

        }
        return 0;
    }

    // 获取用户ua
    public static String getUserAgent(Context context) {
        String ua = "";
        try {
            // System.getProperty returns null when http.agent is unset, so the result can be null.
            ua = System.getProperty("http.agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ua;
    }

    public static String getConfigValue(Context context, String key) {
        // Returns null for a null context or an empty key, but "" when nothing is found.
        if (context != null && !TextUtils.isEmpty(key)) {
            CachePrefs store = CacheRegistry.getUniqueCache();
            String value = store.getString(key, "");
            // A cached value takes priority, and the manifest meta-data with the same key is the
            // fallback.
            if (TextUtils.isEmpty(value)) { // 缓存中没有则读取清单meta-data

                return getMetaData(context, key);
            }
            return value;
        }
        return null;
    }

    public static String getMetaData(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {

            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo ai = null;
                try {
                    ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Returns "" when the app info, its meta-data bundle or the key is missing.
                if (ai == null || ai.metaData == null || !ai.metaData.containsKey(key)) {
                    return "";
                }
                // toString turns non-string meta-data into text, so an integer 12 comes back as
                // "12".
                return ai.metaData.get(key).toString();
            }
            return "";
        }
        return null;
    }

    // 获取首次启动APP的时间戳，没有时为-1
    public static long getFirstLaunchTime(Context context) {
        CachePrefs store = CacheRegistry.getCommonCache();
        // Returns -1 when no first-launch time was stored.
        return store.getLong("firstInitTime", -1L);
    }

}
