/*
 * Adds a gap before every list item except the first by setting only its left offset, so the space
 * falls between items and never at the list's edges.
 */
package com.dalsavel.reader.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space of the given dp between the items of a horizontal list.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpacing;

    public SpacingItemDecoration(Context context, int spacingDp) {
        // Converts dp to pixels by the screen density, and the cast truncates, e.g. 3 dp at
        // density 2.75 is 8.25, stored as 8 px.
        mSpacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and RecyclerView.NO_POSITION (-1) both get no offset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpacing;
        }
    }
}
