package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The catalogue's pager (chapters and bookmarks): tabs switch the pages, a horizontal swipe
 * inside the slide panel does not, so that it can close the panel.
 */
public class CatalogViewPager extends ViewPager {
    public CatalogViewPager(Context context) {
        super(context);
    }

    public CatalogViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
