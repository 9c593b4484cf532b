/*
 * Process-wide executor that passes every execute call to one ThreadPoolExecutor whose threads
 * come from a private factory. The single instance is built lazily through a holder class, and
 * getExecutor and getThreadFactory expose the pool and factory.
 */
package com.km.core.convert;

import android.support.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager implements TaskExecutor {


    private static final long KEEP_ALIVE_SECONDS = 10L;

    private static final int MIN_THREADS = 4;

    private final ThreadPoolExecutor executor;

    // 线程工厂的实例变量
    private final ThreadFactory threadFactory;

    public ThreadPoolManager(){
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Core size is at least 4: two processors give 4 core and 8 maximum threads, eight
        // processors give 8 and 16.
        int cap = Math.max(availableProcessors, MIN_THREADS);
        threadFactory = new FastCatThreadFactory();
        // Threads above the core count end after 10 idle seconds; the LinkedBlockingQueue has no
        // capacity bound, and DiscardPolicy drops rejected tasks without throwing, so callers get
        // no signal.
        executor = new ThreadPoolExecutor(
                cap, // corePoolSize
                cap * 2, // maxPoolSize
                KEEP_ALIVE_SECONDS, // keepAliveTime
                TimeUnit.SECONDS, // unit
                new LinkedBlockingQueue<>(), // workQueue
                threadFactory, // threadFactory
                new ThreadPoolExecutor.DiscardPolicy() // handler: rejected tasks are discarded
        );
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    public static ThreadPoolManager getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder{
        private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    @Override
    public void execute(@NonNull Runnable command) {
        executor.execute(command);
    }


    private static class FastCatThreadFactory implements ThreadFactory {

        private int counter = 0;
        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Post-increment names the first thread FastCat_0, the next FastCat_1.
            return new Thread(r,"FastCat_"+counter++);
        }
    }
}
