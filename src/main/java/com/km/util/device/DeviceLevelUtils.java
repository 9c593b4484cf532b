/*
 * Classifies the device once per process from total RAM and core count and caches the result in a
 * static field, so later calls ignore their context.
 */
package com.km.util.device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device class from memory and cores: 0 low, 1 middle, 2 high.
 */
public class DeviceLevelUtils {

    private static int level = -1;

    public static int getDeviceLevel(Context context) {
        if (level < 0) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                manager.getMemoryInfo(info);
            }
            long totalMb = info.totalMem / (1024 * 1024);
            int cores = Runtime.getRuntime().availableProcessors();
            // && binds before ||, so the device is low when RAM is known and under 2 GB, or when
            // it has two cores or fewer. With no memory service totalMb is 0, so six cores give
            // level 1.
            if (totalMb > 0 && totalMb < 2048 || cores <= 2) {
                level = 0;
            } else if (totalMb < 4096 || cores < 8) {
                level = 1;
            } else {
                level = 2;
            }
        }
        return level;
    }
}
