/*
 * Forwards lifecycle events to the HomePopViewManager method of the same stage: create, start,
 * resume, pause or stop. ON_DESTROY and the onAny pass call nothing. When a MethodCallsLogger is
 * given, approveCall decides by method name whether each method runs, so one method is not called
 * twice for a single event.
 */
package com.dalsavel.reader.home.ui;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class HomePopViewManager_LifecycleAdapter
 implements GeneratedAdapter {
  final HomePopViewManager manager;

  HomePopViewManager_LifecycleAdapter(HomePopViewManager manager) {
    this.manager = manager;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The manager has no any-event handlers, so the onAny pass returns at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // Without a logger, the method runs unconditionally.
      if (!hasLogger || logger.approveCall("create", 1)) {
        manager.create();
      }
    }
    else if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("start", 1)) {
        manager.start();
      }
    }
    else if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("resume", 1)) {
        manager.resume();
      }
    }
    else if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pause", 1)) {
        manager.pause();
      }
    }
    else if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
        manager.stop();
      }
    }
  }
}
