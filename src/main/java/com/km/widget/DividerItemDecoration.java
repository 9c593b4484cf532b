/*
 * Reserves room for dividers in getItemOffsets and paints them in onDraw. Both decide each child's
 * lines through hasLineAfter and its adapter position, so the space reserved and the lines drawn
 * always match. Rows stack vertically only when the orientation equals RecyclerView.VERTICAL; any
 * other value is laid out and drawn as horizontal. Every line uses the same light fill.
 */
package com.km.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line of the given height (px) after each row (VERTICAL, 1) or column (HORIZONTAL, 0) of
 * a list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean mDrawFirst;
    private final boolean mDrawLast;

    public DividerItemDecoration(Context context, int orientation, int dividerHeight) {
        // The default draws no line before the first item and one after every item, the last
        // included.
        this(context, orientation, false, true, dividerHeight);
    }

    /**
     * drawFirst adds a line before the first item too, drawLast one after the last item.
     */
    public DividerItemDecoration(Context context, int orientation, boolean drawFirst, boolean drawLast, int dividerHeight) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mDrawFirst = drawFirst;
        mDrawLast = drawLast;
        mPaint.setColor(0xFFEEEEEE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean hasLineAfter(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With mDrawLast every item gets a line; otherwise only items before the last do, so a
        // count of 5 gives lines after positions 0 to 3. A missing adapter gives a count of 0, and
        // then nothing gets a line unless mDrawLast is set.
        return mDrawLast || position < count - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int after = hasLineAfter(view, parent) ? mDividerHeight : 0;
        // The leading gap goes on position 0 only: on top in vertical lists, on the left in
        // horizontal ones.
        int before = mDrawFirst && parent.getChildAdapterPosition(view) == 0 ? mDividerHeight : 0;
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The leading line fills the gap reserved before the first item and spans the parent
            // minus its padding.
            if (mDrawFirst && parent.getChildAdapterPosition(child) == 0) {
                if (mOrientation == RecyclerView.VERTICAL) {
                    canvas.drawRect(parent.getPaddingLeft(), child.getTop() - mDividerHeight, parent.getWidth() - parent.getPaddingRight(), child.getTop(), mPaint);
                } else {
                    canvas.drawRect(child.getLeft() - mDividerHeight, parent.getPaddingTop(), child.getLeft(), parent.getHeight() - parent.getPaddingBottom(), mPaint);
                }
            }
            // Children without a trailing gap are skipped, so no line is painted over the next
            // item.
            if (!hasLineAfter(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == RecyclerView.VERTICAL) {
                // The line starts past the child's bottom margin, is mDividerHeight tall and spans
                // the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                canvas.drawRect(left, parent.getPaddingTop(), left + mDividerHeight, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
