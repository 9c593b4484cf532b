/*
 * Passes lifecycle events on to ZKAd for the Android lifecycle library. On ON_DESTROY it calls
 * onDestroy. The catch-all pass and every other event do nothing. When a MethodCallsLogger is
 * given, the call runs only if the logger approves it.
 */
package com.dalsavel.reader.ad.newad.ad.zhike;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ZKAd_LifecycleAdapter implements GeneratedAdapter {

    final ZKAd mReceiver;

    ZKAd_LifecycleAdapter(ZKAd receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
