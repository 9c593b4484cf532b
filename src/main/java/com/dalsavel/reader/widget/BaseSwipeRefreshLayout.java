/*
 * Pull-to-refresh layout that gives up a gesture once it turns mostly horizontal. It records where
 * the touch went down. On a move whose horizontal distance passes both the touch slop and the
 * vertical distance, it declines to intercept for the rest of that gesture. Otherwise
 * SwipeRefreshLayout decides.
 */
package com.dalsavel.reader.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh layout that leaves mostly horizontal drags to its children.
 */
public class BaseSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int mTouchSlop;
    private float mStartX;
    private float mStartY;
    /**
     * True from the moment a move is judged horizontal until the gesture ends or a new one starts.
     */
    private boolean mHorizontalDrag;

    public BaseSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public BaseSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeColors(0xFFFCC800);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mHorizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mHorizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - mStartX);
                float dy = Math.abs(ev.getY() - mStartY);
                // Example with a slop of 8: a move of 20 right and 10 down counts as horizontal,
                // while 5 right and 3 down stays under the slop, so refresh can still take the
                // gesture.
                if (dx > mTouchSlop && dx > dy) {
                    mHorizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action clear the flag.
                mHorizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
