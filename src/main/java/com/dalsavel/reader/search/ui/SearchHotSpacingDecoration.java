/*
 * Adds an 8dp gap after each hot-word cell, on its right and bottom only, converted to pixels once
 * when built.
 */
package com.dalsavel.reader.search.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.util.device.DensityUtil;

/**
 * Even gaps between the hot words of the search home grid.
 */
public class SearchHotSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SearchHotSpacingDecoration(Context context) {
        spacing = DensityUtil.dpToPx(context, 8.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay 0, so neighbouring cells are split by exactly one gap.
        outRect.set(0, 0, spacing, spacing);
    }
}
