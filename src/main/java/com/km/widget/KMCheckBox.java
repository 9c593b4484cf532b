/*
 * Adds no behavior of its own. Each constructor hands its arguments to AppCompatCheckBox
 * unchanged, so the view acts and styles exactly like that class wherever it is placed.
 */
package com.km.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

/**
 * The app's check box.
 */
public class KMCheckBox extends AppCompatCheckBox {

    public KMCheckBox(Context context) {
        super(context);
    }

    public KMCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
