/*
 * Routes lifecycle events to a BaseWebBusiness receiver. The lifecycle library finds this class by
 * the receiver's class name plus _LifecycleAdapter and calls callMethods for each event, which
 * picks the single hook matching that event.
 */
package com.dalsavel.reader.webview.business;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * 监听网页业务关联的生命周期
 */

public class BaseWebBusiness_LifecycleAdapter implements GeneratedAdapter {

    final BaseWebBusiness mReceiver;

    BaseWebBusiness_LifecycleAdapter(BaseWebBusiness receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAnyCalled, MethodCallsLogger __em) {
        // Without a logger, every matching hook runs. With a logger, a hook runs only if
        // approveCall accepts its name.
        boolean hasLogger = __em != null;
        // A call with onAnyCalled true runs only onWebAny and returns before the event checks. An
        // event-specific hook therefore runs only on a call where onAnyCalled is false.
        if (onAnyCalled) {
            if (!hasLogger || __em.approveCall("onWebAny", 1)) {
                mReceiver.onWebAny();
            }
            return;
        }

        // No branch handles Lifecycle.Event.ON_ANY as an event, so a call with that event and
        // onAnyCalled false invokes nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || __em.approveCall("onWebCreate", 1)) {
                mReceiver.onWebCreate();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || __em.approveCall("onWebStart", 1)) {
                mReceiver.onWebStart();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || __em.approveCall("onWebResume", 1)) {
                mReceiver.onWebResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || __em.approveCall("onWebPause", 1)) {
                mReceiver.onWebPause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || __em.approveCall("onWebStop", 1)) {
                mReceiver.onWebStop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || __em.approveCall("onWebDestroy", 1)) {
                mReceiver.onWebDestroy();
            }
        }
    }
}
