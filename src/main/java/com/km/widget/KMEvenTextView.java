/*
 * Chains the shorter constructors into the three-argument one, which turns on inter-word
 * justification after the normal text view setup.
 */
package com.km.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * TextView whose lines are spread evenly across its width (justified).
 */
public class KMEvenTextView extends AppCompatTextView {

    public KMEvenTextView(Context context) {
        this(context, null);
    }

    public KMEvenTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMEvenTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The justification API exists only from Android O, so older devices keep the unjustified
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
