/*
 * Turns the shared title bar into the main-screen style: it lets the parent build the views, hides
 * the back button, and shows a 20sp bold title centred in the bar.
 */
package com.km.widget.titlebar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

/**
 * Title bar of the main screens: a large bold title at the left and no back button unless a
 * screen sets one.
 */
public class KMPrimaryTitleBar extends KMSubPrimaryTitleBar {

    public KMPrimaryTitleBar(Context context) {
        super(context);
    }

    public KMPrimaryTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMPrimaryTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        // The parent builds every view first; the lines below only restyle the ones it made.
        super.onInit(context);
        mLeftButton.setVisibility(GONE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title is given the full row height and centred gravity, so its text sits vertically
        // centred in the 48dp row. CENTER_IN_PARENT keeps it horizontally centred.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setLayoutParams(params);
    }
}
