/*
 * Draws a span's text as a small gray tag at a fixed 10sp size regardless of the surrounding text
 * size. getSize switches the paint to that size, measures the text plus 6dp and the full font
 * height plus 2dp, caches both, and restores the size; draw reuses the cached width and height, so
 * it relies on getSize having run first.
 */
package com.km.app.comment.custom.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.km.format.UiUtils;

public class GrayTagSpan extends ReplacementSpan {

    private float cornerRadius = UiUtils.dpToPx(2);

    private int horizontalPadding = UiUtils.dpToPx(6);

    private int verticalPadding = UiUtils.dpToPx(2);

    private float width = 0;

    private float height = 0;

    private int backgroundColor = Color.parseColor("#ebebeb");

    private int textColor = Color.parseColor("#999999");

    private float textSize = UiUtils.spToPxFloat(10);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        this.width = paint.measureText(text, start, end) + horizontalPadding;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        this.height = (int) (metrics.bottom - metrics.top + verticalPadding);
        paint.setTextSize(textSize);
        return (int) width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        int lastTextColor = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // Places the tag's center half a text height above the line baseline y, so the tag is
        // raised rather than resting on the baseline.
        float centerY = y - textHeight / 2;
        //背景
        paint.setColor(backgroundColor);
        int rectTop = (int) (centerY - height / 2);
        canvas.drawRoundRect(new RectF(x, rectTop, x + width, rectTop + height), cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);

        //文字
        float baseline = centerY + textHeight / 2 - metrics.descent;
        // horizontalPadding is an int, so halving it drops an odd pixel.
        canvas.drawText(text, start, end, x + horizontalPadding / 2, baseline, paint);
        paint.setColor(lastTextColor);
        paint.setTextSize(textSize);
    }
}
