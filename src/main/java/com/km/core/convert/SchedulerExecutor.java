package com.km.core.convert;

import b.a.af;

import java.util.concurrent.Executor;

/**
 * An Executor that also exposes an af through getScheduler().
 */
public interface SchedulerExecutor extends Executor{
    af getScheduler();
}
