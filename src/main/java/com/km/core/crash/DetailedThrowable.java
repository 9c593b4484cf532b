/*
 * BaseThrowable subtype with the same nullable message and cause constructor and no added
 * behaviour.
 */
package com.km.core.crash;

import android.support.annotation.Nullable;

public class DetailedThrowable extends BaseThrowable {
    public DetailedThrowable(@Nullable String error, @Nullable Throwable cause) {
        super(error, cause);
    }
}
