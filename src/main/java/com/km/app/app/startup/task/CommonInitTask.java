package com.km.app.app.startup.task;

import com.km.app.app.startup.RxErrorInitTask;
import com.km.app.app.startup.core.task.StartupTask;

/**
 * Common set-up that the other tasks don't do: the global RxJava error handler.
 */
public class CommonInitTask extends StartupTask {

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public void run() {
        new RxErrorInitTask().run();
    }
}
