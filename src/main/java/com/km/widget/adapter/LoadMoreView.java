package com.km.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The footer a BaseMultiItemAdapter shows while it loads more items: built once, then updated
 * with the load status (loading, failed - a tap retries - or ended).
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract View createView(ViewGroup parent);

    public abstract void convert(View view, int status);
}
