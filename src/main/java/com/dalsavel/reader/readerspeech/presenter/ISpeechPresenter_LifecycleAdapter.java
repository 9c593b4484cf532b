/*
 * Routes lifecycle events to the matching ISpeechPresenter method by comparing the event with each
 * of the four handled kinds. When a MethodCallsLogger is supplied, it consults the logger first so
 * that a method already called for this event is skipped.
 */
package com.dalsavel.reader.readerspeech.presenter;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ISpeechPresenter_LifecycleAdapter implements GeneratedAdapter {

    /**
     * Fixed by the package-private constructor for the adapter's whole lifetime.
     */
    final ISpeechPresenter presenter;

    ISpeechPresenter_LifecycleAdapter(ISpeechPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Dispatches for ON_ANY do nothing, because no presenter method listens for every event.
        if (onAny) {
            return;
        }

        // Only create, resume, stop and destroy are handled; ON_START and ON_PAUSE match no branch
        // and do nothing.
        if (event == Lifecycle.Event.ON_CREATE) {
            // approveCall returns false when this method name was already recorded for the current
            // dispatch. That way a presenter reached through more than one adapter runs once; with
            // no logger the call always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.presenter.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.presenter.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.presenter.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.presenter.onDestroy();
            }
            return;
        }
    }
}
