package com.dalsavel.reader.util;

import android.graphics.Paint;

import java.util.Vector;

/**
 * Measuring and wrapping of text drawn on the reader's pages (the book cover).
 */
public class TextMeasureUtils {

    private static final String ELLIPSIS = "…";

    /**
     * The lines that the text breaks into at the given width (a line break in the text also
     * starts a line); null for empty text.
     */
    public static Vector<String> splitLines(Paint paint, String text, int width) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Vector<String> lines = new Vector<>();
        for (String paragraph : text.split("\n")) {
            String rest = paragraph;
            while (!rest.isEmpty()) {
                int count = width > 0 ? paint.breakText(rest, true, width, null) : rest.length();
                if (count <= 0) {
                    count = 1;
                }
                lines.add(rest.substring(0, count));
                rest = rest.substring(count);
            }
        }
        return lines;
    }

    /**
     * The text cut to what fits in maxLines lines of the width, ending with an ellipsis when cut.
     */
    public static String getWrappedText(String text, Paint paint, int maxLines, int width) {
        Vector<String> lines = splitLines(paint, text, width);
        if (lines == null || lines.size() <= maxLines) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < maxLines - 1; i++) {
            builder.append(lines.get(i));
        }
        String last = lines.get(maxLines - 1);
        float available = width - paint.measureText(ELLIPSIS);
        int count = Math.max(0, paint.breakText(last, true, Math.max(0, available), null));
        builder.append(last, 0, count).append(ELLIPSIS);
        return builder.toString();
    }

    /**
     * Height (px) of the text wrapped at the width, one font spacing per line.
     */
    public static int getTextHeight(Paint paint, String text, int width) {
        Vector<String> lines = splitLines(paint, text, width);
        return lines == null ? 0 : (int) Math.ceil(lines.size() * paint.getFontSpacing());
    }
}
