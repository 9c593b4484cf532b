package com.km.app.app.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Keeps the core thread count between 2 and 4. For example, 8 CPUs give min(7, 4) = 4, and 2
     * CPUs give max(2, 1) = 2.
     */
    private final static int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private final static int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final static int KEEP_ALIVE_SECONDS = 10;
    private static volatile TaskExecutor instance;
    private static ThreadPoolExecutor executor;

    private TaskExecutor() {

    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // The queue has no bound, so new tasks wait in it and no thread is added past
                    // CORE_POOL_SIZE. execute needs getInstance called first, since that creates
                    // the executor; it is set before instance, so no thread sees one without the other.
                    executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                    instance = new TaskExecutor();
                }
            }

        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
