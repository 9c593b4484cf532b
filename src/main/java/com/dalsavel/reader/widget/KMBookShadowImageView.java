/*
 * Book cover image view that adds nothing to KMShadowImageView. Its three constructors pass
 * straight through, so it can be built in code or inflated with or without a default style.
 */
package com.dalsavel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.km.widget.imageview.KMShadowImageView;

/**
 * Book cover image with a shadow edge.
 */
public class KMBookShadowImageView extends KMShadowImageView {

    public KMBookShadowImageView(Context context) {
        super(context);
    }

    public KMBookShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMBookShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
