package com.dalsavel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.km.widget.KMViewPagerSlidingTabStrip;

/**
 * Tab strip of the book store and module lists, with its own selected colour and text sizes.
 */
public class KMTabStripLayout extends KMViewPagerSlidingTabStrip {

    public KMTabStripLayout(Context context) {
        super(context);
    }

    public KMTabStripLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KMTabStripLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSelectedTabTextColor(int color) {
        mSelectedColor = color;
        updateTabStyles();
    }

    /**
     * Text sizes in sp of the selected tab and of the others.
     */
    public void setTextSize(int selectedSize, int normalSize) {
        mSelectedTextSize = selectedSize;
        mNormalTextSize = normalSize;
        updateTabStyles();
    }
}
