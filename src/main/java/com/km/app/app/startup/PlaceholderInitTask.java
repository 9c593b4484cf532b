/*
 * Startup task with an empty run, so it does no work when scheduled. It only stores the
 * application passed in.
 */
package com.km.app.app.startup;

import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.MainApplication;

/**
 * @description 占位任务
 */
public class PlaceholderInitTask extends StartupTask {

    MainApplication application;

    public PlaceholderInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @DebugLog
    @Override
    public void run() {

    }
}
