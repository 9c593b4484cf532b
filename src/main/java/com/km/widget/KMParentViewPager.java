package com.km.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager that holds pages with their own horizontal scrolling children: a child that can
 * still scroll keeps the gesture.
 */
public class KMParentViewPager extends ViewPager {

    public KMParentViewPager(Context context) {
        super(context);
    }

    public KMParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
