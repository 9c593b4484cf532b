/*
 * Routes lifecycle events to GDTNativeUnifiedAdView. ON_RESUME calls onResume and ON_DESTROY calls
 * onDestroy, while other events and ON_ANY calls do nothing. When a MethodCallsLogger is given,
 * each call goes through only if approveCall accepts its method name, so a method already approved
 * is not called again.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class GDTNativeUnifiedAdView_LifecycleAdapter implements GeneratedAdapter {
    final GDTNativeUnifiedAdView adView;

    GDTNativeUnifiedAdView_LifecycleAdapter(GDTNativeUnifiedAdView adView) {
        this.adView = adView;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                adView.onResume();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                adView.onDestroy();
            }
        }
    }
}
