/*
 * Draws a span's text as a rounded colored label. getSize reserves the measured text width plus
 * 10dp and caches it, and draw fills a rounded rectangle of that cached width behind the text, so
 * draw depends on getSize having run first for the same text.
 */
package com.km.app.comment.custom.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.km.format.UiUtils;

public class ColorTagSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;
    private float cornerRadius = UiUtils.dpToPx(4);
    private int baselineOffset = UiUtils.dpToPx(1);
    private int textOffsetX = UiUtils.dpToPx(5);
    private int horizontalPadding = UiUtils.dpToPx(10);
    private int width = 0;
    /**
     * Pixels trimmed from the bottom of the background rectangle; 0 unless the three-argument
     * constructor sets it.
     */
    private float bottomInset = 0;

    public ColorTagSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public ColorTagSpan(int backgroundColor, int textColor, float inset) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.bottomInset = inset;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int) paint.measureText(text, start, end) + horizontalPadding;
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The shared paint's color is saved and restored so text drawn after the label keeps its
        // own color.
        int lastTextColor = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom - bottomInset), cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + textOffsetX, y - baselineOffset, paint);
        paint.setColor(lastTextColor);
    }
}
