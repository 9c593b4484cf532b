/*
 * Process-wide executor with two pools: execute() runs tasks on a multi-threaded worker pool,
 * while executeEvent() hands them to one thread that runs them singly in submission order. The
 * single instance is built lazily, on the first getInstance call, through the holder class.
 */
package com.lorvelix.util;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 自定义线程池
 */
public class MartialExecutor implements Executor {

    private final ThreadPoolExecutor workerPool;  //工作线程池
    private ThreadPoolExecutor eventPool;  //事件线程池

    private MartialExecutor() {
        int cpuNumber;
        try {
            cpuNumber = Runtime.getRuntime().availableProcessors();
            // At least four core threads, even where fewer processors are reported.
            cpuNumber = Math.max(cpuNumber, 4);
        } catch (Exception e) {
            //兼容处理
            cpuNumber = 4;
        }
        // With an unbounded queue, tasks wait in it once all core threads are busy; threads beyond
        // the core count are created only when the queue refuses a task.
        workerPool = new ThreadPoolExecutor(cpuNumber, cpuNumber * 2,
                15, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
        // Tasks rejected, for example after shutdown, are dropped without an exception.
        workerPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());


        eventPool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "martial_add_event");
            }
        });
        eventPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    public void executeEvent(Runnable runnable) {
        eventPool.execute(runnable);
    }

    @Override
    public void execute(Runnable runnable) {
        workerPool.execute(runnable);

    }

    public static MartialExecutor getInstance() {
        return MartialExecutor.Holder.INSTANCE;
    }


    private static class Holder {
        private static final MartialExecutor INSTANCE = new MartialExecutor();
    }

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Names threads Martial_0, Martial_1 and so on in creation order.
         */
        private int threadCounter = 0;

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "Martial_" + threadCounter++);
        }
    }
}
