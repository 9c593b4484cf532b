/*
 * Forwards lifecycle events from the host activity to the video view's onResume and onDestroy;
 * every other event is dropped.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GDTNativeUnifiedLargeVideoView_LifecycleAdapter implements GeneratedAdapter {
    final GDTNativeUnifiedLargeVideoView adView;

    GDTNativeUnifiedLargeVideoView_LifecycleAdapter(GDTNativeUnifiedLargeVideoView adView) {
        this.adView = adView;
    }

    /**
     * Returns on ON_ANY, since the view handles no such event. When a logger is given, it must
     * approve each call, which stops a handler from running twice for one event.
     */
    @Override
    public void callMethods(LifecycleOwner source,
            Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                adView.onResume();
            }
        }
        else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                adView.onDestroy();
            }
        }
    }
}
