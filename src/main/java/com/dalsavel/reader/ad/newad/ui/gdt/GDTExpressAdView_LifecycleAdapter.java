/*
 * Routes lifecycle events to GDTExpressAdView. ON_ANY calls return at once, and ON_DESTROY calls
 * onDestroy unless a non-null MethodCallsLogger refuses the call because onDestroy was already
 * approved.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GDTExpressAdView_LifecycleAdapter implements GeneratedAdapter {
    final GDTExpressAdView adView;

    GDTExpressAdView_LifecycleAdapter(GDTExpressAdView adView) {
        this.adView = adView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                adView.onDestroy();
            }
        }
    }
}
