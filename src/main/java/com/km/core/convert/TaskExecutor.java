/*
 * Extension of Executor that adds no methods; ThreadPoolManager implements it.
 */
package com.km.core.convert;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
