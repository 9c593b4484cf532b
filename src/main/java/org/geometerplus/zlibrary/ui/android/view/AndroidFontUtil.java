/*
 * Caches typefaces by file path in a static map, guarded by the class lock. A null, empty or
 * missing path returns null and is never cached.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.graphics.Typeface;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads font files into typefaces once each.
 */
public final class AndroidFontUtil {
    private static final Map<String, Typeface> ourCache = new HashMap<>();

    public static synchronized Typeface typeface(String path) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        Typeface typeface = ourCache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromFile(path);
            ourCache.put(path, typeface);
        }
        return typeface;
    }

    /**
     * After clearing, the next request for each path loads the font from disk again.
     */
    public static synchronized void clearFontCache() {
        ourCache.clear();
    }
}
