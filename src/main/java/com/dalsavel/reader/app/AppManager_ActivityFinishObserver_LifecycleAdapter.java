/*
 * Forwards lifecycle events to an ActivityFinishObserver without reflection, using the
 * GeneratedAdapter contract of the lifecycle library. It ignores the ON_ANY pass and, on
 * ON_DESTROY, calls observer.onDestroy, but only when no logger is given or the logger approves
 * the call.
 */
package com.dalsavel.reader.app;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppManager_ActivityFinishObserver_LifecycleAdapter implements GeneratedAdapter {

    final AppManager.ActivityFinishObserver observer;

    AppManager_ActivityFinishObserver_LifecycleAdapter(AppManager.ActivityFinishObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY handler, so that dispatch pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                observer.onDestroy();
                return;
            }
        }
    }
}
