/*
 * Centres a 40 dp indeterminate progress bar in a frame that is clickable, so while shown it takes
 * taps meant for the content below. Changing the frame's own visibility shows or hides the bar
 * too, keeping the spinner shown only while the frame is visible.
 */
package com.km.widget.loading;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator floating over the content; the animation runs while it is visible.
 */
public class KMFloatingLoadingView extends FrameLayout {

    private ProgressBar mProgressBar;

    public KMFloatingLoadingView(Context context) {
        this(context, null);
    }

    public KMFloatingLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMFloatingLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(size, size, Gravity.CENTER));
        setClickable(true);
    }

    /**
     * Starts (true) or stops (false) the loading animation, showing or hiding the indicator.
     */
    public void controlAnimation(boolean start) {
        // The animation is controlled only through the bar's visibility.
        mProgressBar.setVisibility(start ? VISIBLE : GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Guards against calls made before the constructor has created the bar.
        if (mProgressBar != null) {
            // INVISIBLE and GONE both hide the bar.
            controlAnimation(visibility == VISIBLE);
        }
    }
}
