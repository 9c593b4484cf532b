/*
 * Draws a rounded rectangle and, on top of it, a centred text layer that covers the same
 * rectangle. Taps are checked by the inherited handleTouch against the button's own rectangle, not
 * the label's.
 */
package com.dalsavel.reader.reader.layout.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dalsavel.reader.reader.layout.ClickableLayer;
import com.dalsavel.reader.reader.layout.PaintStyles;
import com.dalsavel.reader.reader.layout.ReaderDimens;

/**
 * A rounded button with a centred label.
 */
public class ButtonLayer extends ClickableLayer {
    private final TextLayer label;
    private Paint paint = PaintStyles.accentBorderPaint;

    public ButtonLayer(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
        label = new TextLayer(left, top, right, bottom);
        label.setCentered(true);
        label.setPaint(PaintStyles.accentTextPaint);
    }

    public void setText(String text) {
        label.setText(text);
    }

    /**
     * A null paint is ignored, so the border paint is never null when draw runs.
     */
    public void setPaint(Paint paint) {
        if (paint != null) {
            this.paint = paint;
        }
    }

    public void setTextPaint(Paint paint) {
        label.setPaint(paint);
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = getRect();
        // The border is drawn first and the label second, so the text stays visible over the
        // shape.
        canvas.drawRoundRect(rect, ReaderDimens.radius, ReaderDimens.radius, paint);
        label.draw(canvas);
    }
}
