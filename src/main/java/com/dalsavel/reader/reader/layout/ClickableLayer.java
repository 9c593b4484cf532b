package com.dalsavel.reader.reader.layout;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * A rectangle drawn on a page bitmap that may take taps.
 */
public abstract class ClickableLayer {
    public interface TouchListener {
        boolean onTouch(float x, float y);
    }

    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    private TouchListener touchListener;

    protected ClickableLayer(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public RectF getRect() {
        return new RectF(left, top, right, bottom);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public abstract void draw(Canvas canvas);

    /**
     * Gives a tap inside the rectangle to the listener.
     */
    public boolean handleTouch(float x, float y) {
        return touchListener != null && getRect().contains(x, y) && touchListener.onTouch(x, y);
    }
}
