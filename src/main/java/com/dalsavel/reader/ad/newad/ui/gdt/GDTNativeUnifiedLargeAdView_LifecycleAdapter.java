/*
 * Routes the host lifecycle's events to the image ad view's onResume and onDestroy handlers; every
 * other event is ignored.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GDTNativeUnifiedLargeAdView_LifecycleAdapter implements GeneratedAdapter {
    final GDTNativeUnifiedLargeAdView adView;

    GDTNativeUnifiedLargeAdView_LifecycleAdapter(GDTNativeUnifiedLargeAdView adView) {
        this.adView = adView;
    }

    /**
     * ON_ANY calls return at once because the view has no ON_ANY handler. When a logger is given,
     * it must approve each call, so a handler that already ran for this event is not run again.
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
