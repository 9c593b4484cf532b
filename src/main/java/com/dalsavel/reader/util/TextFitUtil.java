package com.dalsavel.reader.util;

import android.graphics.Paint;

/**
 * Fits one line of the reader's page text (head, title, footer) into a width, cutting it with an
 * ellipsis when it is too long.
 */
public class TextFitUtil {

    private static final String ELLIPSIS = "…";

    public static String fitText(Paint paint, String text, int width) {
        if (text == null || text.isEmpty() || width <= 0 || paint.measureText(text) <= width) {
            return text == null ? "" : text;
        }
        float available = width - paint.measureText(ELLIPSIS);
        if (available <= 0) {
            return "";
        }
        int count = paint.breakText(text, true, available, null);
        return text.substring(0, count) + ELLIPSIS;
    }

    public static String fitHeadText(Paint paint, String text, int width) {
        return fitText(paint, text, width);
    }
}
