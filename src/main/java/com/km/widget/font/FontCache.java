package com.km.widget.font;

import android.graphics.Typeface;

/**
 * The custom typeface chosen for the app's text, or null for the system font.
 */
public class FontCache {

    public static Typeface customTypeface;
}
