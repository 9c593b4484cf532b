/*
 * Draws a span's text as a white-on-green tag at a fixed 10sp size, with the paint's size and
 * color restored after measuring and drawing. The width cached by getSize is text width plus 8dp,
 * and getSize reports that plus another 8dp, so the rectangle drawn from x plus half the padding
 * leaves half the padding free on each side.
 */
package com.km.app.comment.custom.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.km.format.UiUtils;

public class GreenTagSpan extends ReplacementSpan {

    private float cornerRadius = UiUtils.dpToPx(2);

    private int horizontalPadding = UiUtils.dpToPx(8);

    private int verticalPadding = UiUtils.dpToPx(2);

    private float width = 0;

    private float height = 0;

    private int backgroundColor = Color.parseColor("#3BC39C");

    private int textColor = Color.parseColor("#FFFFFF");

    private float textSize = UiUtils.spToPxFloat(10);

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        this.width = paint.measureText(text, start, end) + horizontalPadding;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        this.height = (int) (metrics.descent - metrics.top + verticalPadding);
        paint.setTextSize(textSize);
        return (int) width + horizontalPadding;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        int lastTextColor = paint.getColor();
        float textSize = paint.getTextSize();
        paint.setTextSize(this.textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // Midpoint of descent and font top around baseline y, then shifted up by a quarter of (y -
        // top + metrics.top): with y=100, top=70, descent 3 and metrics.top -12 this gives 95.5 -
        // 4.5 = 91.
        float centerY = (y + metrics.descent + y + metrics.top) / 2;
        centerY = centerY - ((y - top + metrics.top) / 4);

        //背景
        paint.setColor(backgroundColor);
        int rectTop = (int) (centerY - height / 2);
        canvas.drawRoundRect(new RectF(x + horizontalPadding / 2, rectTop, x + width + horizontalPadding / 2, rectTop + height), cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);

        //文字
        float baseline = centerY + textHeight / 2 - metrics.descent - 2;
        canvas.drawText(text, start, end, x + horizontalPadding / 2 + horizontalPadding / 2, baseline, paint);
        paint.setColor(lastTextColor);
        paint.setTextSize(textSize);
    }
}
