/*
 * Decides whether KMRecyclerViewConfig treats the device as low-end. The device level is computed
 * once and cached in the default prefs as 0 or 1; later launches reuse the cached value.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DeviceLevelUtils;
import com.km.widget.render.KMRecyclerViewConfig;

/**
 * 设备等级初始化
 */
public class DeviceLevelInitTask extends StartupTask {

    @Override
    @DebugLog
    public void run() {
        try {
            // -1 means no level has been cached yet.
            int deviceLevel = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("KEY_DEVICE_LEVEL", -1);
            boolean isScroll;
            if (deviceLevel == -1) {
                isScroll = DeviceLevelUtils.getDeviceLevel(mContext) == 0;
                // Any utility result other than 0 is stored as 1; for example, a result of 2
                // stores 1 and marks the device as low-end.
                PrefsCacheManager.getInstance().getDefaultPrefs().putInt("KEY_DEVICE_LEVEL", isScroll ? 0 : 1);
            } else {
                isScroll = deviceLevel == 0;
            }
            KMRecyclerViewConfig.isLowDevice = !isScroll;
        } catch (Exception exception) {
            // Falls back to low-end mode when reading or computing the level fails.
            KMRecyclerViewConfig.isLowDevice = true;
        }
    }
}
