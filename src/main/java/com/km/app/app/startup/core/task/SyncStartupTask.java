package com.km.app.app.startup.core.task;

import android.content.Context;

import com.dalsavel.reader.app.MainApplication;

import java.util.List;

/**
 * A start-up task. StartupScheduler sets mContext and mIsMainProcess before run(); a task run
 * directly keeps the application context and counts as main process. By default it runs on the
 * scheduling thread, in the main process only, with no dependencies.
 */
public abstract class SyncStartupTask implements Runnable {

    protected Context mContext = MainApplication.getContext();
    protected boolean mIsMainProcess = true;

    public boolean runOnMainThread() {
        return true;
    }

    public boolean onlyInMainProcess() {
        return true;
    }

    /**
     * Task classes of the same scheduler that must finish before this one runs.
     */
    public List<Class<? extends SyncStartupTask>> dependsOn() {
        return null;
    }

    public void setContext(Context context, boolean isMainProcess) {
        mContext = context;
        mIsMainProcess = isMainProcess;
    }
}
