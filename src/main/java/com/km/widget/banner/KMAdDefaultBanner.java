package com.km.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.km.widget.KMRecyclerViewBanner;

/**
 * The banner of the default (operation) ads, e.g. on the mine page.
 */
public class KMAdDefaultBanner extends KMRecyclerViewBanner {

    public KMAdDefaultBanner(Context context) {
        super(context);
    }

    public KMAdDefaultBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMAdDefaultBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
