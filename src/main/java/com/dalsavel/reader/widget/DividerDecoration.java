/*
 * Reserves a fixed gap below every RecyclerView item and paints a rectangle across that gap.
 * getItemOffsets adds the space under each child, and onDraw, through drawDividers, fills it for
 * every attached child, so both depend on the spacing computed once in the constructor.
 */
package com.dalsavel.reader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.util.device.DensityUtil;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    protected final static float DEFAULT_SPACING = 20;
    protected final static String DEFAULT_COLOR = "";
    protected int spacing;

    protected Paint paint;

    public DividerDecoration(Context context, int spacingDp) {
        // Requests under 10 dp fall back to DEFAULT_SPACING, so 8 gives 20 dp while 12 stays 12
        // dp, converted to pixels.
        spacing = DensityUtil.dp2px(context, spacingDp < 10 ? DEFAULT_SPACING : spacingDp);
        paint = new Paint();
        paint.setColor(Color.parseColor(DEFAULT_COLOR));
    }


    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        drawDividers(canvas, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
    }

    protected void drawDividers(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rectangle starts below the child's bottom margin and spans the parent's width
            // inside its padding.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
