/*
 * Adds a small red dot to the shared title bar. The dot is built after the parent's views and
 * starts hidden. setIsRemind then shows or hides it, and the parent's version of that method does
 * nothing.
 */
package com.km.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Title bar with a red dot beside the right text, shown while there is something to remind of.
 */
public class KMRemindTitleBar extends KMSubPrimaryTitleBar {

    private View mRemindPoint;

    public KMRemindTitleBar(Context context) {
        super(context);
    }

    public KMRemindTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KMRemindTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onInit(Context context) {
        super.onInit(context);
        mRemindPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mRemindPoint.setBackground(dot);
        mRemindPoint.setVisibility(GONE);
        // The dot is 6dp square. The oval drawable makes it a circle. For example, at a density of
        // 2.75 it is (int) 16.5 = 16 px each way.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp(6), dp(6));
        // The dot is pinned 10dp from the row's right edge and 12dp from its top, near the right
        // text group. That group has a 16dp right margin. Because the dot is added after that
        // group, it draws on top of it.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = dp(10);
        params.topMargin = dp(12);
        mTitleLayout.addView(mRemindPoint, params);
    }

    @Override
    public void setIsRemind(boolean isRemind) {
        // Only the dot's visibility changes; the right text and the button keep their own state.
        mRemindPoint.setVisibility(isRemind ? VISIBLE : GONE);
    }
}
