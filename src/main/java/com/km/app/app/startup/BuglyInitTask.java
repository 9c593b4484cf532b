/*
 * Sets up Bugly crash reporting with the constructor's channel, but only when privacy tips are
 * accepted and SDK switch "2" is enabled. A crash callback is attached to the strategy before
 * Bugly.init receives it. For each crash, the callback returns the ad manager's memory snapshot as
 * extra report data. For crash type 4 or an OutOfMemoryError, it adds Java and native heap figures
 * in megabytes.
 */
package com.km.app.app.startup;

import android.os.Debug;

import com.km.app.app.config.sdk.SdkSwitchManager;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.util.CommonMethod;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuglyInitTask extends StartupTask {

    /**
     * Channel name passed to the strategy through setAppChannel before init.
     */
    private String channel;

    public BuglyInitTask(String channel) {
        this.channel = channel;
    }

    @Override
    @DebugLog
    public boolean runOnMainThread() {
        // Returns whatever StartupTask decides, so thread placement is the same as in the base
        // class.
        return super.runOnMainThread();
    }

    @Override
    public void run() {
        if (CommonMethod.isPrivacyTipsAccepted() && SdkSwitchManager.getInstance().isEnabled("2")) {
            final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
            strategy.setAppChannel(channel);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

                // Runs when a crash is being handled and supplies extra key/value data. Any
                // exception here, including a null errorType reaching contains, makes it return
                // null, so the report carries no extras.
                @Override
                public synchronized Map<String, String> onCrashHandleStart(final int crashType, final String errorType,
                                                                           final String errorMessage, final String errorStack) {
                    Map<String, String> map;
                    try {
                        map = AdManager.getInstance().getAdMemorySnapshot();
                        if (map == null) {
                            map = null;
                        }
                        // Either test is enough: crash type 4 with any errorType, or an errorType
                        // such as "java.lang.OutOfMemoryError" with any crash type.
                        if (crashType == 4 || errorType.contains("OutOfMemoryError")) {
                            if (map == null) {
                                // Needed when the ad manager returned no snapshot, so the heap
                                // keys still have a map to go into.
                                map = new LinkedHashMap<>();
                            }
                            // 获取应用可用最大内存
                            float memory = Runtime.getRuntime().maxMemory() / 1024f / 1024f;
                            // 获取应用已用内存
                            float usedMemory = (Runtime.getRuntime().totalMemory() -
                                    Runtime.getRuntime().freeMemory()) / 1024f / 1024f;
                            // Megabyte values are stored as float strings; for example, a
                            // maxMemory of 268435456 bytes gives "256.0". The "totalMemory" key
                            // holds the heap limit, not the currently reserved heap.
                            map.put("totalMemory", memory + "");
                            map.put("userMemory", usedMemory + "");

                            // Native heap size and the allocated part of it, converted to
                            // megabytes the same way as above.
                            float maxMemory = Debug.getNativeHeapSize() / 1024f / 1024f;
                            float currentUsedMemory = Debug.getNativeHeapAllocatedSize() / 1024f / 1024f;
                            map.put("nativeHeapAllocatedSize", currentUsedMemory + "");
                            map.put("nativeHeapSize", maxMemory + "");
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return map;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    // Adds no binary extras; the default implementation decides the result.
                    return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
                }
            });
            // The strategy built above, with its channel and callback, only takes effect through
            // this call.
            Bugly.init(mContext, "YOUR_BUGLY_APP_ID", false, strategy);
            Bugly.setIsDevelopmentDevice(mContext, false);
        }
    }
}
