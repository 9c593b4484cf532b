/*
 * Builds one equal-width TextView per title in a horizontal row and marks one of them as current.
 * changTab recolors and bolds that tab, and dispatchDraw paints a short bar under it. A tap
 * selects the tab first and then calls the callback. Code that follows the page's scroll calls
 * changTab directly, which does not fire the callback. mCurrentPosition is the one piece of state
 * shared by the tab styling and the indicator drawing.
 */
package com.km.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a nested-scrolling page (no ViewPager): tapping a tab selects it and tells the
 * callback, which scrolls the page; changTab selects a tab from the page's scroll position.
 */
public class KMNestedSlidingTabStrip extends LinearLayout {

    /**
     * Holds its own copy of the titles, so later changes to the caller's list show only after
     * setTabList runs again.
     */
    private final List<SpannableStringBuilder> mTitles = new ArrayList<>();
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnItemClickCallBack mOnItemClickCallBack;
    private int mCurrentPosition;

    public KMNestedSlidingTabStrip(Context context) {
        this(context, null);
    }

    public KMNestedSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMNestedSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(0xFFFCC800);
    }

    public void setTabList(List<SpannableStringBuilder> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; edits to it show only after notifyDataSetChanged rebuilds
     * the tabs.
     */
    public List<SpannableStringBuilder> getTitles() {
        return mTitles;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch, so any listener or style set on the old tabs is lost.
        removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            // A final copy of the index is captured by the listener, so each tab reports its own
            // position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    changTab(position);
                    if (mOnItemClickCallBack != null) {
                        mOnItemClickCallBack.onItemClick(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the strip.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A current position past the new list resets to 0; for example, being on tab 4 when only
        // 3 titles remain. With no titles it stays 0 and nothing is styled.
        if (mCurrentPosition >= mTitles.size()) {
            mCurrentPosition = 0;
        }
        changTab(mCurrentPosition);
    }

    public void changTab(int position) {
        // Stores the position without a range check. A value with no matching child leaves every
        // tab unstyled as selected, and no bar is drawn because getChildAt returns null.
        mCurrentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? 0xFF222222 : 0xFF666666);
            tab.setTypeface(Typeface.defaultFromStyle(i == position ? Typeface.BOLD : Typeface.NORMAL));
        }
        // Redraws so dispatchDraw moves the bar under the new tab.
        invalidate();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
        mOnItemClickCallBack = callBack;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the bar sits on top of the tab backgrounds.
        super.dispatchDraw(canvas);
        View current = getChildAt(mCurrentPosition);
        if (current != null) {
            float density = getResources().getDisplayMetrics().density;
            float center = (current.getLeft() + current.getRight()) / 2f;
            // The bar is 20 dp wide and 3 dp tall, centered under the tab and resting on the
            // strip's bottom edge. At density 2, a tab from 100 to 300 px gets a bar from 180 to
            // 220 px.
            canvas.drawRect(center - 10 * density, getHeight() - 3 * density, center + 10 * density, getHeight(), mIndicatorPaint);
        }
    }

    public interface OnItemClickCallBack {
        void onItemClick(int position);
    }
}
