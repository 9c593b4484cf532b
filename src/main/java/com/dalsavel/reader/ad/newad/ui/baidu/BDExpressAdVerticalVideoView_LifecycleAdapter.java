/*
 * Routes lifecycle events to the vertical video view; only ON_DESTROY is handled, and it calls
 * target.onDestroy.
 */
package com.dalsavel.reader.ad.newad.ui.baidu;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BDExpressAdVerticalVideoView_LifecycleAdapter implements GeneratedAdapter {
  final BDExpressAdVerticalVideoView target;

  BDExpressAdVerticalVideoView_LifecycleAdapter(BDExpressAdVerticalVideoView target) {
    this.target = target;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The target has no any-event handler, so this pass does nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // When a logger is present, onDestroy runs only if the logger approves the call.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        target.onDestroy();
      }
    }
  }
}
