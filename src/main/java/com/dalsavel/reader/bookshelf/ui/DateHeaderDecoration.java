/*
 * Draws grouped date headers over a RecyclerView, asking HeaderCallback for each position's label,
 * which positions start a group, and whether there is any data. getItemOffsets reserves
 * headerHeight above position 0 and every group start, and onDrawOver paints each header bar and
 * its label into that space. The first visible child always draws, so its header sticks to the top
 * edge until the next group's first row pushes it up. When isEmpty is true, no space is reserved
 * and no headers are drawn.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;

public class DateHeaderDecoration extends RecyclerView.ItemDecoration {

    private final Paint backgroundPaint;
    private final Paint textPaint;
    private HeaderCallback callback;
    /**
     * The 30 here is overwritten in the constructor with 30dp converted to pixels.
     */
    private int headerHeight = 30;

    public DateHeaderDecoration(HeaderCallback callback) {
        super();
        this.callback = callback;
        this.headerHeight = DensityUtil.dp2px(MainApplication.getContext(), 30.0F);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(Color.parseColor("#f5f5f5"));

        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.parseColor("#999999"));
        this.textPaint.setTextSize(DensityUtil.sp2px(MainApplication.getContext(), 14.0F));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        if (callback.isEmpty()) {
            return;
        }

        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        View child;
        int top;
        // Starts as null so the first visible child always gets a header, which gives the sticky
        // top header.
        String previousHeader = null;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);
            int headerLeftMargin = DensityUtil.dp2px(MainApplication.getContext(), 15.0F);

            int position = parent.getChildAdapterPosition(child);

            // Draws only where the label differs from the previous visible child, so there is one
            // bar per visible group.
            if (!TextUtils.equals(previousHeader, callback.getHeaderText(position))) {
                previousHeader = callback.getHeaderText(position);
                final int bottom = child.getBottom();
                // Keeps a header from rising above the list top: while the child is scrolled past
                // the top, its header is held between 0 and headerHeight.
                final int bottomCanvas = Math.max(headerHeight, child.getTop());
                // Draw a rectangle on the top of the widget.
                top = bottom;
                // Example with headerHeight 90: a child at top -40 and bottom 60 whose next row
                // starts a new group gives bottomCanvas 90; 60 < 90, so top stays 60 and the bar
                // spans -30 to 60, sliding out with the row.
                if ((position + 1) < itemCount) {
                    // the header is pushed up only when the next item starts another group
                    if (TextUtils.equals(previousHeader, callback.getHeaderText(position + 1)) || bottom >= bottomCanvas) {
                        top = bottomCanvas;
                    }
                } else {
                    top = bottomCanvas;
                }
                c.drawRect(left, top - headerHeight, right, top, backgroundPaint);

                final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                // Centres the text box in the bar: with headerHeight 90, fontMetrics top -40 and
                // bottom 10, the baseline sits at top - 20 - 10, leaving 20px above and below the
                // text.
                final float y = top - (headerHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
                // x is a fixed 15dp margin and is not shifted by the list's left padding.
                c.drawText(previousHeader.toUpperCase(), headerLeftMargin, y, textPaint);
            }

        }

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);

        if (callback.isEmpty()) {
            return;
        }

        // Position 0 gets header space even when isHeaderPosition would say otherwise.
        if (position == 0 || callback.isHeaderPosition(position)) {
            outRect.top = headerHeight;
        }
    }

    /**
     * Supplies the grouping for this decoration; every position passed in is an adapter position.
     */
    public interface HeaderCallback {
        /**
         * 根据条目在列表中的位置返回header文本内容
         *
         * @param position 条目在列表中的位置
         */
        String getHeaderText(int position);

        /**
         * 根据条目在列表中的位置判断是否是header
         *
         * @param position 条目在列表中的位置
         */
        boolean isHeaderPosition(int position);

        /**
         * When true, getItemOffsets adds no space and onDrawOver draws nothing.
         */
        boolean isEmpty();
    }
}
