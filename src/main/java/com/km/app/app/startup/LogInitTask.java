/*
 * Initializes the app Logger with false as its only setting.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.util.Logger;

public class LogInitTask extends StartupTask {


    @DebugLog
    @Override
    public void run() {
        Logger.init(false);
    }

}
