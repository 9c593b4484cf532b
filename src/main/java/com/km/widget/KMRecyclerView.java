/*
 * Adds no behavior of its own. Each constructor hands its arguments to RecyclerView unchanged, so
 * the view acts exactly like that class wherever it is placed.
 */
package com.km.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's RecyclerView.
 */
public class KMRecyclerView extends RecyclerView {

    public KMRecyclerView(Context context) {
        super(context);
    }

    public KMRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
