/*
 * Builds a vertical bar in code: a spacer view on top, then a 44dp row in which the tab strip
 * takes the spare width beside a 44dp-wide search button. The strip and the button are exposed for
 * callers to wire up. Once the bar is attached, the spacer is handed to StatusBarUtils if the
 * context is an Activity.
 */
package com.km.app.bookstore.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.util.device.StatusBarUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.widget.KMTabStripLayout;

/**
 * The book store's title bar: a status-bar spacer over the channel tab strip and a search button.
 */
public class BookstoreStripTitleBar extends LinearLayout {

    private final View statusBar;
    private final KMTabStripLayout stripLayout;
    private final ImageView searchView;

    public BookstoreStripTitleBar(Context context) {
        this(context, null);
    }

    public BookstoreStripTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookstoreStripTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        statusBar = new View(context);
        // Starts with height 0; its only later use is the StatusBarUtils call in
        // onAttachedToWindow.
        addView(statusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        stripLayout = new KMTabStripLayout(context);
        // Zero width with weight 1 lets the strip take whatever width the search button leaves.
        row.addView(stripLayout, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        searchView = new ImageView(context);
        searchView.setImageResource(R.drawable.search_related_search);
        // Sizes are dp times density, truncated to int. At density 3, the padding is 36px in a
        // 132px button, leaving 60px for the icon.
        int padding = (int) (12 * density);
        searchView.setPadding(padding, padding, padding, padding);
        row.addView(searchView, new LayoutParams((int) (44 * density), LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
    }

    public KMTabStripLayout getBookStoreStripLayout() {
        return stripLayout;
    }

    public View getBookStoreStripTitleSearch() {
        return searchView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // StatusBarUtils takes an Activity; with any other context the spacer is left as built.
        if (getContext() instanceof Activity) {
            StatusBarUtils.setStatusBarColor((Activity) getContext(), statusBar, Color.TRANSPARENT);
        }
    }
}
