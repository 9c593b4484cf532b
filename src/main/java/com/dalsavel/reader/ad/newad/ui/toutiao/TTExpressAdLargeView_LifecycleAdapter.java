/*
 * Routes the host activity's lifecycle events to TTExpressAdLargeView, where only ON_DESTROY
 * triggers a call, to onDestroy, and the onAny pass returns at once. With a MethodCallsLogger
 * present, onDestroy runs only if approveCall allows it; without one, it runs directly.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class TTExpressAdLargeView_LifecycleAdapter implements GeneratedAdapter {

    final com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdLargeView view;

    TTExpressAdLargeView_LifecycleAdapter(com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdLargeView eventAdapter) {
        this.view = eventAdapter;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
        }
    }
}
