/*
 * Lays a horizontal RecyclerView with page snapping under a row of dots, and reports item indexes
 * back through the two listener interfaces. With more than one item, the adapter claims
 * Integer.MAX_VALUE positions and starts far from 0. Every position maps to an item by modulo,
 * which makes the banner loop. mCurrentIndex is the shared cursor: the play task advances it, the
 * scroll listener resyncs it after a swipe settles, and updateIndicator reads it. setPlaying uses
 * mPlaying to keep at most one play task pending.
 */
package com.km.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.km.widget.imageview.KMImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner paging through its items, one image each (the image URL comes from the
 * OnSwitchRvBannerListener). It loops, plays by itself every few seconds while attached, shows
 * dots for the current item and reports taps with the item's index.
 */
public class KMRecyclerViewBanner extends FrameLayout {

    /**
     * Delay in milliseconds before the first move and between later moves.
     */
    private static final long PLAY_INTERVAL = 3000;

    private final RecyclerView mRecyclerView;
    private final LinearLayout mIndicatorLayout;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Bound to the main looper, so the play task runs on the UI thread where the RecyclerView may
     * be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mData = new ArrayList<>();
    private OnSwitchRvBannerListener mOnSwitchRvBannerListener;
    private OnRvBannerClickListener mOnRvBannerClickListener;
    private boolean mAutoPlaying = true;
    private boolean mBannerCanClick = true;
    /**
     * True while a play task is posted, which prevents posting a second one.
     */
    private boolean mPlaying;
    /**
     * A raw adapter position, not an item index; take it modulo the item count to get the item.
     */
    private int mCurrentIndex;

    private final Runnable mPlayTask = new Runnable() {
        @Override
        public void run() {
            // Each run moves one page ahead and posts itself again. Rescheduling stops once the
            // data has one item or fewer, or autoplay is off.
            if (mData.size() > 1 && mAutoPlaying) {
                mRecyclerView.smoothScrollToPosition(++mCurrentIndex);
                updateIndicator();
                mHandler.postDelayed(this, PLAY_INTERVAL);
            }
        }
    };

    public KMRecyclerViewBanner(Context context) {
        this(context, null);
    }

    public KMRecyclerViewBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KMRecyclerViewBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping lands every fling or drag on a whole page, so settled positions line up with
        // items.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(new BannerAdapter());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The index is read back only when scrolling settles. A user swipe therefore moves
                // the dots, and the next autoplay step continues from where the user stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // NO_POSITION appears when no item is fully visible, and the old index is then
                    // kept.
                    int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (position != RecyclerView.NO_POSITION && position != mCurrentIndex) {
                        mCurrentIndex = position;
                        updateIndicator();
                    }
                }
            }
        });
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // The dots float 6 dp above the bottom edge, over the images.
        indicatorParams.bottomMargin = dp(6);
        addView(mIndicatorLayout, indicatorParams);
    }

    private int dp(float value) {
        // The result is truncated, so at density 1.5, dp(6) is 9 and dp(3) is 4.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setRvBannerData(List<?> data) {
        // Stops autoplay first, so no task fires while the data and position are being swapped.
        setPlaying(false);
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        mIndicatorLayout.removeAllViews();
        // Dots appear only for two or more items; a single item shows no dots and does not loop.
        if (mData.size() > 1) {
            for (int i = 0; i < mData.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
                params.leftMargin = dp(3);
                params.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, params);
            }
            // Starts at a multiple of the item count, so the position modulo the size is 0. With 4
            // items the start is 4000, which shows item 0 with 4000 positions of room to swipe
            // back.
            mCurrentIndex = mData.size() * 1000;
        } else {
            mCurrentIndex = 0;
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // Jumps to the start position without animation.
        mRecyclerView.scrollToPosition(mCurrentIndex);
        updateIndicator();
        // Restarts autoplay only when attached; otherwise onAttachedToWindow starts it later.
        if (getWindowToken() != null) {
            setPlaying(true);
        }
    }

    private void updateIndicator() {
        int count = mIndicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Lights dot number mCurrentIndex modulo the dot count, so index 4005 with 4 dots
            // lights dot 1. With no dots the loop body never runs, so the modulo by zero is never
            // reached.
            dot.setColor(i == mCurrentIndex % count ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Starts only when autoplay is on, there are several items and no task is pending. Stops only
     * when a task is pending, so repeated calls change nothing.
     */
    private synchronized void setPlaying(boolean playing) {
        if (mAutoPlaying && playing && mData.size() > 1 && !mPlaying) {
            mHandler.postDelayed(mPlayTask, PLAY_INTERVAL);
            mPlaying = true;
        } else if (!playing && mPlaying) {
            mHandler.removeCallbacks(mPlayTask);
            mPlaying = false;
        }
    }

    public void setAutoPlaying(boolean autoPlaying) {
        mAutoPlaying = autoPlaying;
        // Turning autoplay off also cancels a pending task; turning it on starts one if the other
        // conditions hold.
        setPlaying(autoPlaying);
    }

    public void setBannerCanClick(boolean canClick) {
        mBannerCanClick = canClick;
    }

    public void setOnSwitchRvBannerListener(OnSwitchRvBannerListener listener) {
        mOnSwitchRvBannerListener = listener;
        // Rebinds the visible pages so they load images from the new listener.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setOnRvBannerClickListener(OnRvBannerClickListener listener) {
        mOnRvBannerClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes autoplay each time the view is attached again.
        setPlaying(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super's detach removes the pending task, so it neither runs nor keeps
        // this view reachable from the handler afterwards.
        setPlaying(false);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KMImageView imageView = new KMImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Center-crop fills each page edge to edge.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Maps the huge adapter position back to an item, so position 4006 with 4 items gives
            // index 2. With one item, every position maps to 0.
            final int index = position % mData.size();
            if (mOnSwitchRvBannerListener != null) {
                ((KMImageView) holder.itemView).setImageURI(mOnSwitchRvBannerListener.getBannerImage(index));
            }
            // The listener is rebuilt on each bind, so a recycled view always reports the item it
            // now shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mBannerCanClick is checked at tap time, so setBannerCanClick also affects
                    // pages that are already bound.
                    if (mBannerCanClick && mOnRvBannerClickListener != null) {
                        mOnRvBannerClickListener.onItemClick(index);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // With two or more items, the huge count lets the loop run without reaching an end;
            // zero or one item keeps the true count.
            return mData.size() > 1 ? Integer.MAX_VALUE : mData.size();
        }
    }

    public interface OnSwitchRvBannerListener {
        /**
         * Receives the item index, not the adapter position.
         */
        String getBannerImage(int position);
    }

    public interface OnRvBannerClickListener {
        void onItemClick(int position);
    }
}
