/*
 * Exercises StartupScheduler, the singleton that runs the app's start-up tasks. Step tasks extend
 * SyncStartupTask and PoolStep tasks extend StartupTask. Each task records its name in a shared
 * log and its thread in a map, which the tests read to tell where and in what order tasks ran. The
 * tests cover execute against start, dependencies, failing tasks, a process other than the main
 * one, and the real application's own tasks. After each test the scheduler is re-initialised with
 * the real application so the main-process state is restored.
 */
package com.km.app.app.startup.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.dalsavel.reader.app.MainApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.app.app.startup.core.task.SyncStartupTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class StartupSchedulerTest {

    /**
     * Pool threads append while the test thread reads, hence the synchronized list; the thread map
     * is concurrent for the same reason.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Thread> threads = new ConcurrentHashMap<>();
    private final StartupScheduler scheduler = StartupScheduler.getInstance();

    private class Step extends SyncStartupTask {
        final String name;

        Step(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            threads.put(name, Thread.currentThread());
            log.add(name);
        }
    }

    private class PoolStep extends StartupTask {
        final String name;

        PoolStep(String name) {
            this.name = name;
        }

        @Override
        public void run() {
            threads.put(name, Thread.currentThread());
            log.add(name);
        }
    }

    /** A slow pool task that the others depend on; it logs when it ends, then throws if told to. */
    private class Slow extends PoolStep {
        final boolean fail;

        Slow(boolean fail) {
            super("slow");
            this.fail = fail;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The 300 ms pause makes the dependants wait, so a dependant run too early would
                // log before "slow done". The interrupt flag is restored if the sleep is cut
                // short.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            log.add("slow done");
            // The throw comes after "slow done" is logged, so ordering checks against that entry
            // still hold when the task fails.
            if (fail) {
                throw new IllegalStateException("slow failed");
            }
        }
    }

    private class AfterSlow extends PoolStep {
        AfterSlow() {
            super("after slow");
        }

        @Override
        public List<Class<? extends SyncStartupTask>> dependsOn() {
            // Slow.class fits this list type only because StartupTask is itself a subtype of
            // SyncStartupTask, as the compiler requires here.
            return Collections.<Class<? extends SyncStartupTask>>singletonList(Slow.class);
        }
    }

    private class MainAfterSlow extends Step {
        MainAfterSlow() {
            super("main after slow");
        }

        @Override
        public List<Class<? extends SyncStartupTask>> dependsOn() {
            return Collections.<Class<? extends SyncStartupTask>>singletonList(Slow.class);
        }
    }

    /**
     * Polls every 10 ms for up to 5 s until every given name is in the log, then asserts, so a
     * timeout fails with the log's contents as the message.
     */
    private void awaitLog(String... names) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!log.containsAll(Arrays.asList(names)) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(log.toString(), log.containsAll(Arrays.asList(names)));
    }

    @After
    public void backToTheMainProcess() {
        // One test re-initialises the scheduler with a context that looks like another process;
        // this puts the real application back so later tests run as the main process.
        StartupScheduler.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void syncTasksRunInOrderOnTheCallingThreadAndPoolTasksOnThePool() throws Exception {
        scheduler.addSyncTask(new Step("sync 1")).addTask(new PoolStep("pool")).addTask(new Step("main"))
                .addSyncTask(new Step("sync 2")).execute();
        // execute ran only the tasks added with addSyncTask, in the order they were added. "main"
        // is also a SyncStartupTask, but it waits for start because it came through addTask.
        assertEquals(Arrays.asList("sync 1", "sync 2"), log);

        scheduler.start();
        // When start returns, "main" has already run on the calling thread, while "pool" may still
        // be running elsewhere, hence the wait for it.
        assertTrue(log.contains("main"));
        awaitLog("pool");
        assertSame(Thread.currentThread(), threads.get("sync 1"));
        assertSame(Thread.currentThread(), threads.get("sync 2"));
        assertSame(Thread.currentThread(), threads.get("main"));
        assertNotSame(Thread.currentThread(), threads.get("pool"));
    }

    @Test
    public void aTaskRunsAfterTheTasksItDependsOnEvenWhenAddedBeforeThem() throws Exception {
        // The dependants are added before Slow, so their order can only come from dependsOn, not
        // from the order of addition.
        scheduler.addTask(new AfterSlow()).addTask(new MainAfterSlow()).addTask(new Slow(false)).start();

        awaitLog("after slow", "main after slow");
        assertTrue(log.toString(), log.indexOf("slow done") < log.indexOf("after slow"));
        assertTrue(log.toString(), log.indexOf("slow done") < log.indexOf("main after slow"));
    }

    @Test
    public void aFailingTaskStopsNeitherTheOthersNorTheStart() throws Exception {
        scheduler.addSyncTask(new Step("sync fails") {
            @Override
            public void run() {
                super.run();
                throw new IllegalStateException("sync failed");
            }
        }).addSyncTask(new Step("sync after")).addTask(new Slow(true)).addTask(new AfterSlow()).start();

        // The throwing sync task neither stops the next sync task nor escapes start.
        assertTrue(log.contains("sync after"));
        // "after slow" still runs even though Slow threw after logging "slow done".
        awaitLog("after slow");
    }

    @Test
    public void inAnotherProcessOnlyTheTasksForEveryProcessRun() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // A context whose package differs from the process name, as in one of the app's other processes.
        StartupScheduler.init(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return app.getPackageName() + ".other";
            }
        });
        assertFalse(StartupScheduler.isMainProcess());
        // Starts as true, so the final assertion proves the task itself wrote false.
        final boolean[] sawMainProcess = {true};
        scheduler.addTask(new Step("main only")).addTask(new Step("every process") {
            @Override
            public boolean onlyInMainProcess() {
                return false;
            }

            @Override
            public void run() {
                super.run();
                sawMainProcess[0] = mIsMainProcess;
            }
        }).start();

        // "main only" keeps the default onlyInMainProcess and is absent from the log, so it is
        // skipped outside the main process.
        assertEquals(Collections.singletonList("every process"), log);
        assertFalse(sawMainProcess[0]);
    }

    @Test
    public void theAppsStartUpTasksDoTheirJob() throws Exception {
        // Robolectric has created MainApplication from the manifest; its pool tasks may still be running.
        long end = System.currentTimeMillis() + 5000;
        // Waits until the application's start-up has set FBReaderDataProvider and initialised
        // Fresco, idling the main looper so any work posted to it also runs.
        while ((MainApplication.FBReaderDataProvider == null || !Fresco.hasBeenInitialized())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(StartupScheduler.isMainProcess());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(MainApplication.FBReaderDataProvider);
        // RxJava's global error handler must also have been set by start-up.
        assertNotNull(RxJavaPlugins.getErrorHandler());
    }
}
