package com.km.app.app.startup.core.task;

/**
 * A start-up task that the scheduler runs on its pool unless it overrides runOnMainThread().
 */
public abstract class StartupTask extends SyncStartupTask {

    @Override
    public boolean runOnMainThread() {
        return false;
    }
}
