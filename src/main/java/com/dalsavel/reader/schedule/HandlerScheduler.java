/*
 * Posts delayed runnables to one Handler and keeps each one's future in a shared list until it
 * runs. That lets stop cancel the tasks still waiting and then empty the handler's queue.
 */
package com.dalsavel.reader.schedule;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs delayed tasks on a Handler's thread; stop cancels every task not yet run.
 */
public class HandlerScheduler {

    private final Handler handler;
    /**
     * Futures posted but not yet run; every read and write locks on this list itself.
     */
    private final List<HandlerScheduledFuture<Void>> pending = new ArrayList<>();

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    public ScheduledFuture<Void> schedule(Runnable runnable, long delay, TimeUnit unit) {
        final HandlerScheduledFuture<Void> future = new HandlerScheduledFuture<>(handler, runnable, null);
        synchronized (pending) {
            pending.add(future);
        }
        // The handler takes the delay in milliseconds, e.g. 2 SECONDS becomes 2000.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    // Dropped from pending before it runs, so a later stop no longer cancels a
                    // task already started.
                    pending.remove(future);
                }
                future.run();
            }
        }, unit.toMillis(delay));
        return future;
    }

    public void stop() {
        synchronized (pending) {
            for (HandlerScheduledFuture<Void> future : pending) {
                future.cancel(false);
            }
            pending.clear();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
