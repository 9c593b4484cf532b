/*
 * Draws one string into a rectangle. The string is always centred vertically by its font height,
 * and centred horizontally only when centered is set, which is the default.
 */
package com.dalsavel.reader.reader.layout.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalsavel.reader.reader.layout.ClickableLayer;

/**
 * One line of text in a rectangle, left aligned or centred, vertically centred.
 */
public class TextLayer extends ClickableLayer {
    private String text = "";
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean centered = true;

    public TextLayer(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public void setText(String text) {
        this.text = text != null ? text : "";
    }

    public String getText() {
        return text;
    }

    public void setPaint(Paint paint) {
        if (paint != null) {
            this.paint = paint;
        }
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    /**
     * Where the text is drawn.
     */
    public RectF getTextRect() {
        // The width is capped at the rectangle's width, so a string wider than the rectangle
        // starts at left in either mode.
        float width = Math.min(paint.measureText(text), right - left);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Font ascent is negative, so descent minus ascent gives the full line height.
        float height = metrics.descent - metrics.ascent;
        float x = centered ? left + (right - left - width) / 2 : left;
        float y = top + (bottom - top - height) / 2;
        return new RectF(x, y, x + width, y + height);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = getTextRect();
        // The baseline sits -ascent below the box top. For example, a 0 to 100 rectangle with
        // ascent -30 and descent 10 gives height 40, box top 30 and baseline 60.
        canvas.drawText(text, rect.left, rect.top - paint.getFontMetrics().ascent, paint);
    }
}
