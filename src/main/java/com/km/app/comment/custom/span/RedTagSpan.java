/*
 * Draws a span's text as an outlined red tag at a fixed 12sp size. getSize measures the text at
 * that size, caches width plus 10dp and ascent-to-descent height plus 4dp, and restores the paint
 * size; draw strokes a 1px rounded border of the cached size and writes the text inside it, so
 * draw relies on getSize having run first.
 */
package com.km.app.comment.custom.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.km.format.UiUtils;

public class RedTagSpan extends ReplacementSpan {

    private float cornerRadius = UiUtils.dpToPx(4);

    private float horizontalPadding = UiUtils.dpToPx(10);

    private float verticalPadding = UiUtils.dpToPx(4);

    private float width = 0;

    private float height = 0;

    private int backgroundColor = Color.parseColor("#FF4242");

    /**
     * Same color as the border, so text and outline match.
     */
    private int textColor = Color.parseColor("#FF4242");

    private float textSize = UiUtils.spToPxFloat(12);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        this.width = paint.measureText(text, start, end) + horizontalPadding;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        this.height = (int) (metrics.descent - metrics.ascent + verticalPadding);
        paint.setTextSize(textSize);
        return (int) width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int lastTextColor = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        float centerY = (y + metrics.descent + y + metrics.top) / 2;
        // The quarter shift uses y plus the font's top offset; with y=60 and metrics.top=-14 it
        // moves the center up by 11.5.
        centerY = centerY - ((y + metrics.top) / 4);
        //背景
        Paint.Style oldStyle = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        int rectTop = (int) (centerY - height / 2);
        // Border and text are both offset 1px right of x.
        canvas.drawRoundRect(new RectF(x + 1, rectTop, x + width + 1, rectTop + height), cornerRadius, cornerRadius, paint);
        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldWidth);
        paint.setColor(textColor);

        //文字
        float baseline = centerY + textHeight / 2 - metrics.descent;
        canvas.drawText(text, start, end, x + 1 + horizontalPadding / 2, baseline, paint);
        paint.setColor(lastTextColor);
        paint.setTextSize(textSize);
    }
}
