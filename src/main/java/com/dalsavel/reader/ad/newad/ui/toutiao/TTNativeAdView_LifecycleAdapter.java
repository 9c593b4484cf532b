/*
 * Forwards lifecycle events from the owner to TTNativeAdView, and calls its onDestroy only for
 * ON_DESTROY.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class TTNativeAdView_LifecycleAdapter implements GeneratedAdapter {
	final TTNativeAdView target;

	TTNativeAdView_LifecycleAdapter(TTNativeAdView target) {
		this.target = target;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		// The onAny pass returns at once, since no method here handles every event.
		if (onAny) {
			return;
		}

		if (event == Lifecycle.Event.ON_DESTROY) {
			// When a logger is given, the call runs only if the logger approves it, so onDestroy
			// is not invoked twice in one dispatch.
			if (!hasLogger || logger.approveCall("onDestroy", 1)) {
				target.onDestroy();
			}
		}
	}
}
