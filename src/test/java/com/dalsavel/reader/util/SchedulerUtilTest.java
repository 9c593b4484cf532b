/*
 * Checks that with SchedulerUtil.applySchedulers a stream's work runs on an RxJava io thread and
 * its result arrives on the main looper's thread. The subscriber records the worker thread and the
 * looper it was delivered on. The test idles the main looper until that delivery happens.
 */
package com.dalsavel.reader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
public class SchedulerUtilTest {

    @Test
    public void workRunsOnAnIoThreadAndTheResultComesOnTheMainThread() throws Exception {
        final List<Object> seen = new ArrayList<>();
        Observable.fromCallable(new Callable<Thread>() {
            @Override
            public Thread call() {
                return Thread.currentThread();
            }
        }).compose(SchedulerUtil.<Thread>applySchedulers()).subscribe(new Consumer<Thread>() {
            @Override
            public void accept(Thread worker) {
                seen.add(worker);
                seen.add(Looper.myLooper());
            }
        });
        // Delivery is posted to the main looper, which runs it only when idled, so the loop idles
        // it every 10 ms for up to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (seen.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread worker = (Thread) seen.get(0);
        assertTrue(worker.getName(), worker.getName().startsWith("RxCachedThreadScheduler"));
        assertNotEquals(Looper.getMainLooper().getThread(), worker);
        assertEquals(Looper.getMainLooper(), seen.get(1));
    }
}
