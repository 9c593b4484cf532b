package org.geometerplus.android.fbreader.config;

import android.content.Context;

import org.geometerplus.zlibrary.core.options.Config;

/**
 * Connects the reader's settings store to the application; settings are kept in preferences, so
 * the store is ready at once.
 */
public final class ConfigShadow {
    private final Context myContext;

    public ConfigShadow(Context context) {
        myContext = context;
        Config.Instance();
    }

    public Context getContext() {
        return myContext;
    }
}
