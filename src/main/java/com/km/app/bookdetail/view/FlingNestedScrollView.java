package com.km.app.bookdetail.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The book detail's outer scroll view. A downward fling that reaches the bottom, where the
 * comment list starts, goes on in that inner list; scroll changes are reported to the listener.
 */
public class FlingNestedScrollView extends NestedScrollView {

    private RecyclerView innerRecyclerView;
    private ScrollChangeListener scrollChangeListener;
    private int pendingFlingVelocity;

    public interface ScrollChangeListener {
        void onScrollChanged(FlingNestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public FlingNestedScrollView(Context context) {
        super(context);
    }

    public FlingNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInnerRecyclerView(RecyclerView innerRecyclerView) {
        this.innerRecyclerView = innerRecyclerView;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public void fling(int velocityY) {
        pendingFlingVelocity = velocityY > 0 ? velocityY : 0;
        super.fling(velocityY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pendingFlingVelocity = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (pendingFlingVelocity > 0 && !canScrollVertically(1)) {
            if (innerRecyclerView != null) {
                // about half the speed is left once the outer view has run out of room
                innerRecyclerView.fling(0, pendingFlingVelocity / 2);
            }
            pendingFlingVelocity = 0;
        }
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * Stops a running fling where it is.
     */
    public void stopScroll() {
        pendingFlingVelocity = 0;
        smoothScrollBy(0, 0);
    }
}
