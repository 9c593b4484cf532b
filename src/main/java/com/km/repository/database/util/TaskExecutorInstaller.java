/*
 * Replaces the Architecture Components task executor's delegate so that disk IO work runs inside a
 * try/catch. Any Throwable from that work goes to the supplied callback instead of escaping on the
 * executor thread. Main-thread posting and main-thread checks pass straight through to a
 * DefaultTaskExecutor. Only tasks submitted after installation are wrapped.
 */
package com.km.repository.database.util;

import android.annotation.SuppressLint;
import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.DefaultTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.support.annotation.NonNull;

/**
 * 替换架构组件的任务执行器，
 * 捕获磁盘 IO 任务中抛出的异常并交给回调处理
 */

@SuppressLint("RestrictedApi")
public class TaskExecutorInstaller {

    public static void installTaskExecutor(final ErrorCallback callback) {
        ArchTaskExecutor taskExecutor = ArchTaskExecutor.getInstance();
        if (taskExecutor != null) {
            taskExecutor.setDelegate(new TaskExecutor() {
                // Its own DefaultTaskExecutor supplies the actual disk IO pool and main-thread
                // handler.
                DefaultTaskExecutor delegate = new DefaultTaskExecutor();

                @Override
                public void executeOnDiskIO(@NonNull final Runnable runnable) {
                    delegate.executeOnDiskIO(new Runnable() {
                        @Override
                        public void run() {
                            // With a null callback, the Throwable is caught and dropped, and the
                            // task simply ends.
                            try {
                                runnable.run();
                            } catch (Throwable e) {
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }
                        }
                    });
                }

                @Override
                public void postToMainThread(@NonNull Runnable runnable) {
                    // Main-thread runnables are not wrapped, so their exceptions propagate as
                    // usual.
                    delegate.postToMainThread(runnable);
                }

                @Override
                public boolean isMainThread() {
                    return delegate.isMainThread();
                }
            });
        }
    }

    public interface ErrorCallback {
        void onError(Throwable t);
    }
}
