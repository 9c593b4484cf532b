/*
 * Registers itself as the pager's page-change listener and builds equal-width tabs from the
 * adapter's page titles inside a scrolling row. onPageScrolled stores the page and its fraction,
 * so onDraw can slide the indicator between two tabs. onPageSelected restyles the tabs and scrolls
 * the row to center the new one. setViewPager must run before notifyDataSetChanged can find any
 * pages. A tab tap calls the callback before it switches the page.
 */
package com.km.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip that follows a ViewPager: one tab per page title, the selected tab bold with an
 * indicator line under it that moves as the pager scrolls. Tapping a tab selects its page.
 */
public class KMViewPagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Colors and sizes read by updateTabStyles; sizes are in sp. Subclasses may change them and
     * then call updateTabStyles again.
     */
    protected int mNormalColor = 0xFF666666;
    protected int mSelectedColor = 0xFF222222;
    protected int mNormalTextSize = 15;
    protected int mSelectedTextSize = 15;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private OnItemClickCallBack mOnItemClickCallBack;
    private int mCurrentPosition;
    /**
     * The fraction, from 0 up to 1, of the way from mCurrentPosition to the next page, as the
     * pager reports it.
     */
    private float mCurrentOffset;
    private boolean mClickable = true;

    public KMViewPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public KMViewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMViewPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Filling the viewport lets the weighted tabs stretch across the full width.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(0xFFFCC800);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing first keeps the strip from being registered twice when the same pager is set
        // again.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Reads the current page before building the tabs, so the right tab is styled as selected.
        mCurrentPosition = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        // With no pager or no adapter there are zero tabs, and onDraw then draws nothing.
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mClickable) {
                        return;
                    }
                    if (mOnItemClickCallBack != null) {
                        mOnItemClickCallBack.onItemClick(position);
                    }
                    // If the page changes, the pager calls onPageSelected, and that call restyles
                    // the tabs.
                    mViewPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row equally among the tabs.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabStyles();
    }

    protected void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            // Selection depends only on mCurrentPosition, so it must be set before this runs.
            boolean selected = i == mCurrentPosition;
            tab.setTextColor(selected ? mSelectedColor : mNormalColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mSelectedTextSize : mNormalTextSize);
            tab.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Lets the tabs be tapped and the pager be swiped (true), or neither (false).
     */
    public void setScrollbleOrClick(boolean enable) {
        // Only a CustomViewPager can have swiping turned off; with any other pager, only the taps
        // are blocked.
        mClickable = enable;
        if (mViewPager instanceof CustomViewPager) {
            ((CustomViewPager) mViewPager).setScrollLeftRight(enable);
        }
    }

    public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
        mOnItemClickCallBack = callBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child to measure, so no bar is drawn.
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        // During a drag from page 2 toward page 3, the pager reports position 2 plus the fraction,
        // so the bar is placed between tabs 2 and 3.
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (mCurrentOffset > 0 && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            // Moves both edges the given fraction toward the next tab. A tab at 0 to 200 moving
            // toward one at 200 to 400 with offset 0.25 gives 50 to 250, centered at 150.
            left += (next.getLeft() - left) * mCurrentOffset;
            right += (next.getRight() - right) * mCurrentOffset;
        }
        float density = getResources().getDisplayMetrics().density;
        float center = (left + right) / 2;
        float halfWidth = 10 * density;
        // The bar is 20 dp wide and 3 dp tall on the bottom edge. It uses the tabs' content
        // coordinates, so it scrolls along with them.
        canvas.drawRect(center - halfWidth, getHeight() - 3 * density, center + halfWidth, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called many times while scrolling; only a redraw is needed here, because the styles
        // change on selection.
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // Clearing the offset puts the bar exactly under the chosen tab until the next scroll
        // report.
        mCurrentOffset = 0;
        updateTabStyles();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so the selected tab sits centered. HorizontalScrollView clamps the value at
            // either end, such as the negative value computed for the first tab.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnItemClickCallBack {
        void onItemClick(int position);
    }
}
