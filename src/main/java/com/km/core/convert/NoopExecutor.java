/*
 * Singleton SchedulerExecutor that hands out RxJava's Android main-thread scheduler from
 * getScheduler while its execute runs nothing.
 */
package com.km.core.convert;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

public class NoopExecutor implements SchedulerExecutor{

    public static NoopExecutor getInstance(){
        return InstanceHolder.INSTANCE;
    }


    @Override
    public Scheduler getScheduler() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    /**
     * Commands are dropped without ever running; getScheduler still returns AndroidSchedulers.mainThread().
     */
    @Override
    public void execute(@NonNull Runnable command) {

    }

    /**
     * The JVM initialises this holder only when getInstance first reads it, so the one instance is
     * built lazily.
     */
    private static class InstanceHolder{
        private static final NoopExecutor INSTANCE = new NoopExecutor();
    }
}
