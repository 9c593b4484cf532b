/*
 * Receives either a data value or an error, each possibly null, from
 * LoaderLiveData.observeCallback.
 */
package com.km.core.fast.loader;

import android.support.annotation.Nullable;

public interface DataCallback<T> {
    void onData(@Nullable T t);

    void onError(@Nullable Throwable throwable);
}
