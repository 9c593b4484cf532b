/*
 * Forwards lifecycle events from the activity to KSExpressAdGroupImageView. Only a specific
 * ON_DESTROY event, and not the on-any pass, reaches its onDestroy.
 */
package com.dalsavel.reader.ad.newad.ui.kuaishou;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class KSExpressAdGroupImageView_LifecycleAdapter implements GeneratedAdapter {
    final KSExpressAdGroupImageView view;

    KSExpressAdGroupImageView_LifecycleAdapter(KSExpressAdGroupImageView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            // If a MethodCallsLogger is supplied, the call goes ahead only when the logger
            // approves it, which keeps onDestroy from running twice for one event.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.view.onDestroy();
            }
        }
    }
}
