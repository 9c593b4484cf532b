/*
 * Passes lifecycle events from the observed owner on to a BaseAdPloy. Resume, pause and destroy
 * each call the matching abstract method, and every other event does nothing.
 */
package com.dalsavel.reader.ad.ploy;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseAdPloy_LifecycleAdapter implements GeneratedAdapter {

    final BaseAdPloy target;

    BaseAdPloy_LifecycleAdapter(BaseAdPloy target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Catch-all passes are ignored because BaseAdPloy has no handler that takes any event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always goes through; with one, the method runs only if the
            // logger approves that method name for this pass.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                target.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
            return;
        }
    }
}
