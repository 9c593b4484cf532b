/*
 * Checks that RequestHelper.applyExecutorToMain runs an Observable's work on a worker thread whose
 * name starts with FastCat_ and delivers the value on the main looper. The subscriber records the
 * worker's name and the delivering thread's looper. The test then idles the Robolectric main
 * looper until something arrives or five seconds pass.
 */
package com.km.repository.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

@RunWith(RobolectricTestRunner.class)
public class RxSchedulersTest {

    @Test
    public void theModelsWorkRunsOnTheAppsThreadPoolAndTheResultComesOnTheMainThread() throws Exception {
        final List<Object> seen = new ArrayList<>();
        RequestHelper.getInstance().applyExecutorToMain(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // Returns the name of whichever thread runs the callable, so the assertion below
                // can check it against the pool's prefix.
                return Thread.currentThread().getName();
            }
        })).subscribe(new Consumer<String>() {
            @Override
            public void accept(String workerName) {
                seen.add(workerName);
                // Looper.myLooper() is null on a thread without a looper; when the value is
                // delivered on the main thread, it is the main looper.
                seen.add(Looper.myLooper());
            }
        });
        // Under Robolectric the main looper only runs posted work when idle() is called, and the
        // 10 ms sleep gives the worker time to finish. If five seconds pass with nothing seen,
        // seen.get(0) throws IndexOutOfBoundsException.
        long end = System.currentTimeMillis() + 5000;
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The message argument shows the actual thread name when the prefix check fails.
        assertTrue(String.valueOf(seen.get(0)), String.valueOf(seen.get(0)).startsWith("FastCat_"));
        assertEquals(Looper.getMainLooper(), seen.get(1));
    }
}
