/*
 * Routes lifecycle events of the host to GDTNativeUnifiedVerticalVideoView, calling onResume on
 * ON_RESUME and onDestroy on ON_DESTROY. The logger, when present, approves each call, so the same
 * method runs once per event even if several adapters are consulted.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GDTNativeUnifiedVerticalVideoView_LifecycleAdapter implements GeneratedAdapter {

    final GDTNativeUnifiedVerticalVideoView target;

    GDTNativeUnifiedVerticalVideoView_LifecycleAdapter(GDTNativeUnifiedVerticalVideoView target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean isAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // No handler listens for any-event, so that pass does nothing.
        if (isAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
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
