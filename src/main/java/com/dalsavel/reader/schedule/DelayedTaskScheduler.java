/*
 * Runs delayed or repeating tasks either on a single-thread ScheduledThreadPoolExecutor or through
 * a HandlerScheduler built on an Android Handler. The Handler constructor creates no executor, so
 * the executor methods create one on first use; with one thread, executor tasks run one at a time.
 */
package com.dalsavel.reader.schedule;

import android.os.Handler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 延迟任务调度器
 */

public class DelayedTaskScheduler {
    private ScheduledExecutorService executor;
    private HandlerScheduler handlerScheduler;
    public DelayedTaskScheduler(Handler handler) {
        if(handler != null) {
            handlerScheduler = new HandlerScheduler(handler);
        }
    }

    public DelayedTaskScheduler() {
        executor = new ScheduledThreadPoolExecutor(1);
    }

    //普通调度器执行
    public void schedule(final Runnable command, final long delay, final TimeUnit unit) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.schedule(command, delay, unit);
    }

    public void scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public void scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }
    
    //handler调度器执行
    public void scheduleOnHandler(final Handler handler, final Runnable runnable, final long delay, final TimeUnit timeUnit) {
        // The handler argument is used only if no HandlerScheduler exists yet; otherwise it is
        // ignored and the existing one is used.
        if(handlerScheduler == null) {
            handlerScheduler = new HandlerScheduler(handler);
        }
        handlerScheduler.schedule(runnable, delay, timeUnit);
    }

    //关闭普通调度器
    public void shutdown() {
        // The shut-down executor is kept, not set to null, so later executor calls are not given a
        // new one.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
    }

    //关闭handler调度器
    public void shutdownHandler() {
        if(handlerScheduler != null) {
            handlerScheduler.stop();
        }
    }
}
