/*
 * Vertical layout built in code. It holds a status-bar spacer that starts at zero height and,
 * below it, a full-width tab strip 44 dp tall. Once attached inside an Activity, the spacer goes
 * to StatusBarUtils with a transparent colour. getTitleBarStripLayout hands the strip to callers
 * to set up.
 */
package com.dalsavel.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.km.util.device.StatusBarUtils;

/**
 * Title bar made of a status-bar spacer and a tab strip.
 */
public class KMStripTitleBar extends LinearLayout {

    private final View mStatusBar;
    private final KMTabStripLayout mStripLayout;

    public KMStripTitleBar(Context context) {
        this(context, null);
    }

    public KMStripTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMStripTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mStatusBar = new View(context);
        addView(mStatusBar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mStripLayout = new KMTabStripLayout(context);
        // 44 dp is converted to pixels with the screen density; at density 3 the strip is 132 px
        // tall.
        addView(mStripLayout, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
    }

    public KMTabStripLayout getTitleBarStripLayout() {
        return mStripLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // When the context is not an Activity, such as a wrapped context, the status-bar call is
        // skipped.
        if (getContext() instanceof Activity) {
            StatusBarUtils.setStatusBarColor((Activity) getContext(), mStatusBar, Color.TRANSPARENT);
        }
    }
}
