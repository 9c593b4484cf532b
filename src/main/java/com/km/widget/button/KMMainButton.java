/*
 * A centred, clickable text button whose rounded background and text colour come from
 * createBackground and getTextColor, which subclasses override. The constructor applies them only
 * when XML attributes or a style gave no background. setStyleType later replaces both with one of
 * four presets.
 */
package com.km.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * The app's main (filled, rounded) button.
 */
public class KMMainButton extends AppCompatTextView {

    public static final int STYLE_MAIN = 1;
    public static final int STYLE_SUB = 2;
    public static final int STYLE_SMALL_MAIN = 3;
    public static final int STYLE_SMALL_SUB = 4;

    public KMMainButton(Context context) {
        this(context, null);
    }

    public KMMainButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMMainButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        // These hooks run inside the constructor chain, so a subclass override cannot rely on the
        // subclass's own fields, which are not initialised yet.
        if (getBackground() == null) {
            setBackground(createBackground());
            setTextColor(getTextColor());
        }
    }

    /**
     * 1 filled, 2 outlined, 3 filled small, 4 outlined small.
     */
    public void setStyleType(int styleType) {
        float density = getResources().getDisplayMetrics().density;
        boolean small = styleType == STYLE_SMALL_MAIN || styleType == STYLE_SMALL_SUB;
        boolean outlined = styleType == STYLE_SUB || styleType == STYLE_SMALL_SUB;
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in dp converted to pixels: at density 2 it is 24 px for the small styles
        // and 40 px otherwise.
        drawable.setCornerRadius(density * (small ? 12 : 20));
        if (outlined) {
            drawable.setColor(Color.WHITE);
            // The stroke is 1 dp truncated to whole pixels, so density 1.5 gives 1 px.
            drawable.setStroke((int) density, 0xFFFCC800);
            setTextColor(0xFFFCA000);
        } else {
            // STYLE_MAIN, STYLE_SMALL_MAIN and any unknown value reach this branch and get a
            // filled button.
            drawable.setColor(0xFFFCC800);
            setTextColor(Color.parseColor("#222222"));
        }
        setBackground(drawable);
    }

    protected GradientDrawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(getResources().getDisplayMetrics().density * 20);
        drawable.setColor(0xFFFCC800);
        return drawable;
    }

    protected int getTextColor() {
        return Color.parseColor("#222222");
    }
}
