/*
 * Underlines every text of the view by setting a flag on its paint instead of using spans, so text
 * set later is underlined too.
 */
package com.km.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView drawn with an underline.
 */
public class UnderlineTextView extends AppCompatTextView {

    public UnderlineTextView(Context context) {
        this(context, null);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnderlineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ORs the flag in so the paint's other flags stay set; antialiasing smooths the glyphs and
        // the drawn line.
        getPaint().setFlags(getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getPaint().setAntiAlias(true);
    }
}
