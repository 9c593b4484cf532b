package com.dalsavel.reader.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView without the extra font padding above the first and below the last line, so its line
 * spacing is what the layout sets.
 */
public class KMLineSpaceTextView extends AppCompatTextView {

    public KMLineSpaceTextView(Context context) {
        this(context, null);
    }

    public KMLineSpaceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMLineSpaceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
    }
}
