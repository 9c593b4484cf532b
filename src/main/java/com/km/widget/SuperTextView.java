/*
 * Collects shape settings through chainable setters and builds a new GradientDrawable from them
 * only when setUseShape runs. Setters called afterwards therefore change nothing until it is
 * called again. The corner radius starts at 20 dp and the fill color at 0, which is fully
 * transparent.
 */
package com.km.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that can draw its background as a rounded shape with a solid or gradient fill.
 */
public class SuperTextView extends AppCompatTextView {

    private int mShapeSolidColor;
    private int mGradientOrientation = -1;
    private float mCornerRadius;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels here because GradientDrawable takes the radius in px;
        // setShapeCornersRadius takes px as well.
        mCornerRadius = getResources().getDisplayMetrics().density * 20;
    }

    public SuperTextView setShapeSolidColor(int color) {
        mShapeSolidColor = color;
        return this;
    }

    /**
     * -1 keeps a solid fill; 0 to 7 pick a GradientDrawable.Orientation (top-bottom first).
     */
    public SuperTextView setShapeGradientOrientation(int orientation) {
        mGradientOrientation = orientation;
        return this;
    }

    public SuperTextView setShapeCornersRadius(float radius) {
        mCornerRadius = radius;
        return this;
    }

    /**
     * Applies the shape settings as the background.
     */
    public void setUseShape() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(mCornerRadius);
        // Values outside the enum's range, the default -1 included, leave the drawable's own
        // default orientation.
        if (mGradientOrientation >= 0 && mGradientOrientation < GradientDrawable.Orientation.values().length) {
            drawable.setOrientation(GradientDrawable.Orientation.values()[mGradientOrientation]);
        }
        drawable.setColor(mShapeSolidColor);
        // Replaces any background set earlier, such as one from XML.
        setBackground(drawable);
    }
}
