/*
 * Adapts a Callable or Runnable into a ScheduledFuture by handing run, cancel, the state checks
 * and both get methods to an inner FutureTask. The work runs on whatever thread calls run, and get
 * blocks until that run ends.
 */
package com.dalsavel.reader.schedule;

import android.os.Handler;
import android.support.annotation.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 包装Handler的FutureTask
 */
public class HandlerScheduledFuture<V> implements RunnableFuture<V>, ScheduledFuture<V> {

    private final Handler handler;
    private final FutureTask<V> futureTask;

    public HandlerScheduledFuture(Handler handler, Callable<V> callable) {
        this.handler = handler;
        this.futureTask = new FutureTask<V>(callable);
    }
    /**
     * get returns result, which may be null, once the runnable finishes normally.
     */
    public HandlerScheduledFuture(Handler handler, Runnable runnable, @Nullable V result) {
        this.handler = handler;
        this.futureTask = new FutureTask<V>(runnable, result);
    }

    @Override
    public int compareTo(Delayed o) {
        // Ordering and delay queries always throw UnsupportedOperationException, so this object
        // cannot be sorted by delay.
        return compareDelayed((Delayed)o);
    }

    @Override
    public long getDelay(TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    public int compareDelayed(Delayed delayed) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void run() {
        futureTask.run();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A task cancelled before it runs is skipped by run, and get then throws
        // CancellationException.
        return futureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return futureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
        return futureTask.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        // An exception thrown by the task reaches the caller wrapped in ExecutionException.
        return futureTask.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return futureTask.get(timeout, unit);
    }
}
