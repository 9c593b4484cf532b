/*
 * Records the time of an uncaught crash in the launch cache, then passes the crash to the default
 * handler that was installed before init.
 */
package com.lorvelix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CachePrefs store;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    // 应用崩溃检测处理
    public void init(Context context) {
        // The previous handler has to be captured before this one replaces it, or the crash could
        // not be forwarded.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        store = CacheRegistry.getLaunchCache();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        saveAppEndStamp();
        defaultHandler.uncaughtException(thread, throwable);
    }

    // 记录应用结束时间
    private void saveAppEndStamp() {
        SharedPreferences.Editor editor = store.getEditor();
        editor.putLong("app_end_stamp", System.currentTimeMillis());
        // commit writes synchronously, which matters here because the process ends once the
        // previous handler runs, and an asynchronous apply might not finish in time.
        editor.commit();
    }
}
