/*
 * Passes lifecycle events to HomeYoungManager. ON_CREATE calls its onCreate, and the any-event
 * pass does nothing. When a call logger is present, the call runs only if the logger approves it.
 */
package com.km.app.home.view;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class HomeYoungManager_LifecycleAdapter implements GeneratedAdapter {
  final HomeYoungManager manager;

  HomeYoungManager_LifecycleAdapter(HomeYoungManager manager) {
    this.manager = manager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onCreate", 1)) {
        manager.onCreate();
        return;
      }
    }
  }
}
