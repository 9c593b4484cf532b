package com.dalsavel.reader.readerad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of an ad in the reader. The ad flow tells it whether scrolling may bring the ad up.
 */
public class AdLayout extends FrameLayout {
    private boolean triggerAdInScrollingEnable;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerAdInScrollingEnable(boolean enable) {
        this.triggerAdInScrollingEnable = enable;
    }

    public boolean isTriggerAdInScrollingEnable() {
        return triggerAdInScrollingEnable;
    }
}
