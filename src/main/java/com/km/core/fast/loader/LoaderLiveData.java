/*
 * MutableLiveData that adds an error channel to one DataCallback at a time: observeCallback sets
 * that callback, forwards each LiveData value to its onData, and clears it when the owner is
 * destroyed. postError calls onError on the caller's thread if a callback is set, otherwise keeps
 * only the latest error for the next observeCallback.
 */
package com.km.core.fast.loader;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class LoaderLiveData<T> extends MutableLiveData<T> {

    private Throwable pendingError;
    private DataCallback<T> observer;

    public void postError(Throwable throwable) {

        if (observer != null) {
            observer.onError(throwable);
            pendingError = null;
        } else {
            pendingError = throwable;
        }
    }

    public void observeCallback(@NonNull LifecycleOwner owner, @NonNull DataCallback<T> callback) {

        this.observer = callback;
        owner.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                // A later observeCallback may have replaced the field, so only the callback this
                // observer registered is cleared.
                if (observer == callback) {
                    observer = null;
                }
                owner.getLifecycle().removeObserver(this);
            }
        });
        // Deliver an error that was posted before a callback was attached.
        if (pendingError != null) {
            callback.onError(pendingError);
            pendingError = null;
        }
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                callback.onData(t);
            }
        });
    }

}
