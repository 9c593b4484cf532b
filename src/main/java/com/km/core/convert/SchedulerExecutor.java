/*
 * Executor that also hands out an RxJava Scheduler through getScheduler.
 */
package com.km.core.convert;

import io.reactivex.Scheduler;

import java.util.concurrent.Executor;

public interface SchedulerExecutor extends Executor{
    Scheduler getScheduler();
}
