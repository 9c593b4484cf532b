/*
 * Holds a token getter that always returns null.
 */
package com.km.core.crash;

import android.os.IBinder;

public class ActivityTokenProvider {

    public IBinder getToken() {
        return null;
    }
}
