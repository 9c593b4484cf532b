/*
 * Extends Throwable directly, not BaseThrowable, passing a nullable message and cause unchanged to
 * super.
 */
package com.km.core.crash;

import android.support.annotation.Nullable;

public class WrappedThrowable extends Throwable {
    public WrappedThrowable(@Nullable String error,@Nullable Throwable cause) {
        super(error,cause);
    }
}
