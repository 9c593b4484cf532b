/*
 * Forwards each lifecycle event of an observed owner to an abstract handle method that subclasses
 * implement, and keeps its host only through a weak reference. ON_ANY fires for every event, so
 * handleAny runs alongside whichever specific handler the event triggers.
 */
package com.km.app.marketing;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public abstract class BaseActivitiesManager<V> implements LifecycleObserver {

  /**
   * Weak so the manager does not keep the host alive; getHost returns null once the host has been
   * collected, so callers must check.
   */
  private WeakReference<V> host;

  public BaseActivitiesManager(V host) {
    this.host = new WeakReference<>(host);
  }

  @Nullable public V getHost() {
    return host.get();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onLifecycleOwnerCreate() {
    handleCreate();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onLifecycleOwnerResume() {
    handleResume();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onLifecycleOwnerStart() {
    handleStart();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onLifecycleOwnerStop() {
    handleStop();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onLifecycleOwnerPause() {
    handlePause();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onLifecycleOwnerDestroy() {
    handleDestroy();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  public void onLifecycleOwnerAny() {
    handleAny();
  }

  public abstract void handleCreate();

  public abstract void handleStart();

  public abstract void handleResume();

  public abstract void handlePause();

  public abstract void handleStop();

  public abstract void handleDestroy();

  public abstract void handleAny();
}
