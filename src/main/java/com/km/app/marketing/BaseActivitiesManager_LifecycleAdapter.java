/*
 * Dispatches lifecycle events to a BaseActivitiesManager's annotated methods without reflection.
 * The lifecycle library calls callMethods once with onAny false for the specific event and once
 * with onAny true. Each event therefore reaches its specific handler and onLifecycleOwnerAny in
 * separate calls.
 */
package com.km.app.marketing;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseActivitiesManager_LifecycleAdapter implements GeneratedAdapter {

    final BaseActivitiesManager manager;

    BaseActivitiesManager_LifecycleAdapter(BaseActivitiesManager manager) {
        this.manager = manager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // When a logger is supplied, a method runs only if approveCall allows its name; a null
        // logger lets every matching call through.
        boolean hasLogger = logger != null;
        if (onAny) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerAny", 1)) {
                manager.onLifecycleOwnerAny();
            }
            return;
        }

        // Events with no branch here, such as ON_ANY passed with onAny false, call nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerCreate", 1)) {
                manager.onLifecycleOwnerCreate();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerResume", 1)) {
                manager.onLifecycleOwnerResume();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerStart", 1)) {
                manager.onLifecycleOwnerStart();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerStop", 1)) {
                manager.onLifecycleOwnerStop();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerPause", 1)) {
                manager.onLifecycleOwnerPause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onLifecycleOwnerDestroy", 1)) {
                manager.onLifecycleOwnerDestroy();
            }
        }
    }
}
