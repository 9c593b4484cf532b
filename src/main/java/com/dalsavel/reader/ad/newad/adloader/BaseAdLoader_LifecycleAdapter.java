/*
 * Dispatches lifecycle events to a BaseAdLoader: ON_RESUME, ON_PAUSE and ON_DESTROY call onResume,
 * onPause and onDestroy, and every other event is ignored.
 */
package com.dalsavel.reader.ad.newad.adloader;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseAdLoader_LifecycleAdapter implements GeneratedAdapter {


    final BaseAdLoader mReceiver;

    BaseAdLoader_LifecycleAdapter(BaseAdLoader receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // ON_ANY dispatches do nothing because the receiver declares no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With a logger present, the method runs only if approveCall allows it; without one it
            // always runs.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
        }
    }
}
