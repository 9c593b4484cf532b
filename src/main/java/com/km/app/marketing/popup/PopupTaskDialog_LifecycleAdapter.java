/*
 * Routes ON_CREATE and ON_DESTROY from the host's lifecycle to the dialog's onCREATE and
 * onDestroyed, which clear and set its destroyed flag.
 */
package com.km.app.marketing.popup;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class PopupTaskDialog_LifecycleAdapter implements
        GeneratedAdapter {

    final PopupTaskDialog dialog;

    PopupTaskDialog_LifecycleAdapter(PopupTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The dialog has no ON_ANY method, so the onAny pass does nothing; other events likewise
        // fall through both branches.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroyed", 1)) {
                dialog.onDestroyed();
            }
        } else if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCREATE", 1)) {
                dialog.onCREATE();
            }
        }
    }
}
