/*
 * Throwable subclass, not Exception, that passes an optional message and cause straight to
 * Throwable.
 */
package com.km.core.crash;

import android.support.annotation.Nullable;

public class BaseThrowable extends Throwable {
    public BaseThrowable(@Nullable String error,@Nullable Throwable cause) {
        super(error,cause);
    }
}
