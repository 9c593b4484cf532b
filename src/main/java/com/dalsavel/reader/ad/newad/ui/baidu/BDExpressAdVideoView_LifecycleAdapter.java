/*
 * Forwards lifecycle events to BDExpressAdVideoView, reacting only to ON_DESTROY by calling its
 * onDestroy. Nothing runs when hasLastCallMethods is true, and when a logger is given the call
 * runs only if the logger approves it.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BDExpressAdVideoView_LifecycleAdapter implements GeneratedAdapter {
    final BDExpressAdVideoView view;

    BDExpressAdVideoView_LifecycleAdapter(BDExpressAdVideoView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasLastCallMethods,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (hasLastCallMethods) return;
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger, approveCall keys on the name and call type, so onDestroy runs once
            // per event dispatch.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
        }
    }
}
