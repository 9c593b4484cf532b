/*
 * BaseThrowable subtype that only forwards a nullable message and cause to its parent.
 */
package com.km.core.crash;

import android.support.annotation.Nullable;

public class NestedThrowable extends BaseThrowable {
    public NestedThrowable(@Nullable String error, @Nullable Throwable cause) {
        super(error, cause);
    }
}
