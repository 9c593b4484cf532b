/*
 * Converts a ZLColor to a packed Android ARGB int. A null colour becomes black with the requested
 * alpha, and rgb forces full opacity.
 */
package org.geometerplus.zlibrary.ui.android.util;

import android.graphics.Color;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class ZLAndroidColorUtil {
    public static int rgba(ZLColor color, int alpha) {
        return color != null ? Color.argb(alpha, color.Red, color.Green, color.Blue) : Color.argb(alpha, 0, 0, 0);
    }

    public static int rgb(ZLColor color) {
        return rgba(color, 0xFF);
    }
}
