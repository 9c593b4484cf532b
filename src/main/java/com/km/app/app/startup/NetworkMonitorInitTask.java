/*
 * Starts the network monitor on a thread-pool thread, so startup does not wait for it. Failures
 * there are swallowed.
 */
package com.km.app.app.startup;

import android.app.Application;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.core.convert.ThreadPoolManager;
import com.km.core.net.networkmonitor.NetworkMonitor;
import com.km.performance.annotations.DebugLog;

/**
 * 网络连接
 */
public class NetworkMonitorInitTask extends StartupTask {
    /**
     * Application handed to NetworkMonitor.init on the background thread.
     */
    private Application application;

    public NetworkMonitorInitTask(Application application) {
        this.application = application;
    }

    @DebugLog
    @Override
    public void run() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from init are caught and ignored, so a failure leaves the monitor
                    // uninitialized without crashing.
                    NetworkMonitor.getInstance().init(application);
                } catch (Exception e) {

                }
            }
        });
    }
}
