/*
 * Turns the main button's default look into an outline: white fill, a 1 dp border in the main
 * button's fill colour, and accent-coloured text. The KMMainButton constructor applies these
 * through the overrides.
 */
package com.km.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Secondary button: outlined in the main colour.
 */
public class KMSubButton extends KMMainButton {

    public KMSubButton(Context context) {
        super(context);
    }

    public KMSubButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMSubButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected GradientDrawable createBackground() {
        GradientDrawable drawable = super.createBackground();
        drawable.setColor(Color.WHITE);
        // The width is the density cast to int, so 1 dp rounds down to whole pixels: density 2.75
        // gives 2 px.
        drawable.setStroke((int) getResources().getDisplayMetrics().density, 0xFFFCC800);
        return drawable;
    }

    @Override
    protected int getTextColor() {
        return 0xFFFCA000;
    }
}
