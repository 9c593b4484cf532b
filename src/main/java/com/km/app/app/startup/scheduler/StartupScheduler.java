/*
 * Keeps two task lists guarded by the instance lock; execute and start each take a snapshot of a
 * list and clear it, then run the tasks outside the lock. start sorts its batch so that
 * dependencies come first and gives each task class one CountDownLatch, sized to the number of
 * tasks of that class. Each task awaits the latches of the classes it depends on and counts down
 * its own latch on every exit. The process check is cached in a static Boolean, and it uses the
 * init context when init ran first, otherwise MainApplication's.
 */
package com.km.app.app.startup.scheduler;

import android.content.Context;
import android.util.Log;

import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.app.app.startup.task.util.ProcessUtils;
import com.dalsavel.reader.app.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs start-up tasks. Tasks added with addSyncTask run in order on the calling thread at
 * execute(); tasks added with addTask run at start(), in dependency order, on the calling thread
 * when runOnMainThread() is true and on a pool otherwise. A failing task is logged and the others
 * go on.
 */
public class StartupScheduler {

    private static final String TAG = "StartupScheduler";
    private static volatile StartupScheduler instance;
    /**
     * Created on first use by getExecutor, under the class lock.
     */
    private static volatile ExecutorService executor;
    private static Context appContext;
    /**
     * Boxed so that null means not yet known; init or the first isMainProcess call fills it, and
     * later calls reuse it.
     */
    private static Boolean mainProcess;

    /**
     * Both lists are touched only while holding this instance's lock.
     */
    private final List<SyncStartupTask> syncTasks = new ArrayList<>();
    private final List<SyncStartupTask> tasks = new ArrayList<>();

    public static void init(Context context) {
        // Falls back to the given context only when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainProcess = ProcessUtils.isMainProcess(appContext);
    }

    public static StartupScheduler getInstance() {
        if (instance == null) {
            synchronized (StartupScheduler.class) {
                if (instance == null) {
                    instance = new StartupScheduler();
                }
            }
        }
        return instance;
    }

    public static boolean isMainProcess() {
        if (mainProcess == null) {
            Context context = getContext();
            // With no context at all the process counts as main, so main-only tasks still run.
            mainProcess = context == null || ProcessUtils.isMainProcess(context);
        }
        return mainProcess;
    }

    private static Context getContext() {
        return appContext != null ? appContext : MainApplication.getContext();
    }

    private static ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (StartupScheduler.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    // At least two threads even on a single-core device; e.g. 8 processors give 8
                    // threads.
                    executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()),
                            new ThreadFactory() {
                                @Override
                                public Thread newThread(Runnable runnable) {
                                    // Threads are named startup-1, startup-2, and so on; as
                                    // daemons they never keep the process alive.
                                    Thread thread = new Thread(runnable, "startup-" + count.incrementAndGet());
                                    thread.setDaemon(true);
                                    return thread;
                                }
                            });
                }
            }
        }
        return executor;
    }

    public synchronized StartupScheduler addTask(SyncStartupTask task) {
        tasks.add(task);
        return this;
    }

    public synchronized StartupScheduler addSyncTask(SyncStartupTask task) {
        syncTasks.add(task);
        return this;
    }

    /**
     * Runs the tasks added with addSyncTask, in the order added, on the calling thread.
     */
    public void execute() {
        List<SyncStartupTask> list;
        synchronized (this) {
            // Snapshotting before running means a task that calls addSyncTask while running adds
            // to the next execute rather than altering the list being iterated.
            list = new ArrayList<>(syncTasks);
            syncTasks.clear();
        }
        for (SyncStartupTask task : list) {
            // A null latch map means dependsOn is ignored for sync tasks.
            runTask(task, null);
        }
    }

    /**
     * Runs the pending sync tasks, then the tasks added with addTask.
     */
    public void start() {
        execute();
        List<SyncStartupTask> list;
        synchronized (this) {
            list = sortByDependencies(tasks);
            tasks.clear();
        }
        // One latch per class, counted by how many tasks of that class are in the batch; e.g. two
        // tasks of class A give A a latch of 2, so a dependent of A waits for both.
        final Map<Class<?>, CountDownLatch> latches = new HashMap<>();
        Map<Class<?>, Integer> counts = new HashMap<>();
        for (SyncStartupTask task : list) {
            Integer count = counts.get(task.getClass());
            counts.put(task.getClass(), count == null ? 1 : count + 1);
        }
        for (Map.Entry<Class<?>, Integer> entry : counts.entrySet()) {
            latches.put(entry.getKey(), new CountDownLatch(entry.getValue()));
        }
        for (final SyncStartupTask task : list) {
            // Main-thread tasks run inline in sorted order; one whose dependency runs on the pool
            // blocks the calling thread until that dependency finishes.
            if (task.runOnMainThread()) {
                runTask(task, latches);
            } else {
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        runTask(task, latches);
                    }
                });
            }
        }
    }

    private void runTask(SyncStartupTask task, Map<Class<?>, CountDownLatch> latches) {
        try {
            // A class absent from this batch has no latch, so a dependency on it is skipped rather
            // than waited on.
            if (latches != null && task.dependsOn() != null) {
                for (Class<? extends SyncStartupTask> dependency : task.dependsOn()) {
                    CountDownLatch latch = latches.get(dependency);
                    if (latch != null) {
                        latch.await();
                    }
                }
            }
            boolean isMain = isMainProcess();
            // A main-only task in another process is skipped, yet its latch still counts down in
            // finally, so its dependents don't wait forever.
            if (isMain || !task.onlyInMainProcess()) {
                task.setContext(getContext(), isMain);
                task.run();
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "task " + task.getClass().getName() + " failed", throwable);
        } finally {
            if (latches != null) {
                // Runs on success, skip and failure alike, which is what releases the tasks
                // waiting on this class.
                CountDownLatch latch = latches.get(task.getClass());
                if (latch != null) {
                    latch.countDown();
                }
            }
        }
    }

    /**
     * Keeps the order added, except that a task comes after the tasks of the classes it depends on.
     */
    private static List<SyncStartupTask> sortByDependencies(List<SyncStartupTask> input) {
        // Repeatedly takes the first remaining task that waits for no other remaining task; e.g.
        // the list [B depends on A, A] yields [A, B], while [A, C] keeps its order.
        List<SyncStartupTask> remaining = new ArrayList<>(input);
        List<SyncStartupTask> sorted = new ArrayList<>(input.size());
        while (!remaining.isEmpty()) {
            SyncStartupTask next = null;
            for (SyncStartupTask candidate : remaining) {
                if (!waitsFor(candidate, remaining)) {
                    next = candidate;
                    break;
                }
            }
            if (next == null) {
                // a cycle: keep the rest in the order added
                sorted.addAll(remaining);
                break;
            }
            remaining.remove(next);
            sorted.add(next);
        }
        return sorted;
    }

    private static boolean waitsFor(SyncStartupTask task, List<SyncStartupTask> remaining) {
        List<Class<? extends SyncStartupTask>> dependencies = task.dependsOn();
        if (dependencies == null) {
            return false;
        }
        for (SyncStartupTask other : remaining) {
            // Skipping the task itself means a class A task depending on A does not wait for
            // itself, though another remaining A task still makes it wait.
            if (other != task && dependencies.contains(other.getClass())) {
                return true;
            }
        }
        return false;
    }
}
