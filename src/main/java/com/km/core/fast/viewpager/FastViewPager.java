/*
 * A pager view with no behaviour of its own; both constructors pass straight to ViewPager, so it
 * can be built in code or inflated from layout XML.
 */
package com.km.core.fast.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager that shows FastPagerAdapter pages.
 */
public class FastViewPager extends ViewPager {

    public FastViewPager(Context context) {
        super(context);
    }

    public FastViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
