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
        if (getBackground() == null) {
            setBackground(createBackground());
            setTextColor(getTextColor());
        }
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
