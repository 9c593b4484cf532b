/*
 * Forwards lifecycle events to BookDetailFootView, calling destroy only for ON_DESTROY.
 */
package com.km.app.bookdetail.view;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BookDetailFootView_LifecycleAdapter implements GeneratedAdapter {
    final BookDetailFootView view;

    BookDetailFootView_LifecycleAdapter(BookDetailFootView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny && event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, destroy is called only if the logger approves the call, so it
            // is not invoked twice for one event.
            if (!hasLogger || logger.approveCall("destroy", 1)) {
                this.view.destroy();
            }
        }
    }
}
