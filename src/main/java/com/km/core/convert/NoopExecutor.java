package com.km.core.convert;

import android.support.annotation.NonNull;

import b.a.af;

public class NoopExecutor implements SchedulerExecutor{

    public static NoopExecutor getInstance(){
        return InstanceHolder.INSTANCE;
    }


    @Override
    public af getScheduler() {
        return b.a.a.b.a_2.a();
    }

    /**
     * Commands are dropped without ever running; getScheduler still returns b.a.a.b.a_2.a().
     */
    @Override
    public void execute(@NonNull Runnable command) {

    }

    private static class InstanceHolder{
        private static final NoopExecutor INSTANCE = new NoopExecutor();
    }
}
