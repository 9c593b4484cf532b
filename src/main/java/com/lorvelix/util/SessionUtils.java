/*
 * Small helpers for the launch and common caches: a timestamp-based id, the stored app session id,
 * and the time of the last upload.
 */
package com.lorvelix.util;

import android.text.TextUtils;

import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;

public class SessionUtils {
    // 以当前时间戳生成标识
    public static String getTimestampId() {
        String id = String.valueOf(System.currentTimeMillis());
        // The id is the current time in milliseconds as a decimal string.
        return TextUtils.isEmpty(id) ? DeviceUtils.appendRandomDigits("#", 10) : id;
    }

    // 读取App会话ID，默认-1
    public static String getAppSessionId() {
        CachePrefs store = CacheRegistry.getLaunchCache();
        // "-1" means no session id has been stored in the launch cache.
        String value = store.getString("app_session_id", "-1");
        return value;
    }

    // 得到上一次上传时间
    public static long getUploadTime() {
        CachePrefs store = CacheRegistry.getCommonCache();
        // 0 means no upload time has been saved yet.
        return store.getLong("upload_time", 0L);
    }

    // 保存上一次上传的时间
    public static void saveUploadTime() {
        CachePrefs store = CacheRegistry.getCommonCache();
        store.putLong("upload_time", System.currentTimeMillis());
    }
}
