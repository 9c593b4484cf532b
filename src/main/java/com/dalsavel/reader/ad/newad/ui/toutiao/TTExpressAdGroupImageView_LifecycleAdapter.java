/*
 * Passes the host activity's lifecycle events to TTExpressAdGroupImageView, where ON_DESTROY is
 * the only event that leads to a call, to onDestroy. The onAny pass returns at once, and when a
 * MethodCallsLogger is present onDestroy runs only if approveCall allows it.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class TTExpressAdGroupImageView_LifecycleAdapter implements GeneratedAdapter {

    final com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdGroupImageView view;

    TTExpressAdGroupImageView_LifecycleAdapter(com.dalsavel.reader.ad.newad.ui.toutiao.TTExpressAdGroupImageView eventAdapter) {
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
