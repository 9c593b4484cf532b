/*
 * Keeps the main button's 20 dp rounded shape from super.createBackground but repaints the fill
 * light and uses the darker accent colour for the text. The KMMainButton constructor applies both
 * hooks.
 */
package com.km.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Reverse-coloured button: light fill with the main colour as text.
 */
public class KMReserveButton extends KMMainButton {

    public KMReserveButton(Context context) {
        super(context);
    }

    public KMReserveButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMReserveButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected GradientDrawable createBackground() {
        GradientDrawable drawable = super.createBackground();
        // Only the fill changes; the radius set by the parent stays.
        drawable.setColor(0xFFFFF8E0);
        return drawable;
    }

    @Override
    protected int getTextColor() {
        return 0xFFFCA000;
    }
}
