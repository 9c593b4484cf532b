/*
 * Routes lifecycle events to a BDRewardVideoAd: ON_RESUME calls onResume and ON_PAUSE calls
 * onPause, while the any-event pass returns at once and other events do nothing.
 */
package com.dalsavel.reader.ad.newad.ad.baidu;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BDRewardVideoAd_LifecycleAdapter implements GeneratedAdapter {

    final BDRewardVideoAd target;

    BDRewardVideoAd_LifecycleAdapter(BDRewardVideoAd receiver) {
        this.target = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger validator) {
        boolean hasLogger = validator != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a MethodCallsLogger is given, its approveCall decides whether the call runs;
            // without one the call always runs.
            if (!hasLogger || validator.approveCall("onResume", 1)) {
                this.target.onResume();
                return;
            }
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || validator.approveCall("onPause", 1)) {
                this.target.onPause();
                return;
            }
        }
    }
}
