/*
 * A bottom bar for the reader that shows either a slogan image or an ad frame with a close button,
 * over a background tint chosen by the saved bg_index preference. On layout, its first two
 * children are taken as the slogan ImageView and the ad FrameLayout. The close view comes
 * separately through setCloseAdView. A preference listener registered in the constructor keeps the
 * colors in step and is removed on detach. hide calls a registered ResetListener only when the bar
 * really goes from shown to gone.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.eventbus.EventBusManager;

public class ReaderBottomLayoutWidget extends RelativeLayout {
    /**
     * Close button supplied from outside. It stays null until setCloseAdView runs, so every use
     * checks it first.
     */
    private View mCloseAdView;

    public interface ResetListener {
        void reset();
    }

    private ResetListener mBottomSloganLayoutReset;

    public ReaderBottomLayoutWidget(@NonNull Context context) {
        this(context, null);
    }

    public ReaderBottomLayoutWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderBottomLayoutWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private BackgroundChangeListener mBackgroundChangeListener;//背景色变化监听

    /**
     * Last applied bg_index. The preference listener compares against it to skip recoloring when
     * nothing changed.
     */
    private int mBackgroundIndex; //当前背景色索引

    @ColorInt
    int mBackgroundColor; //背景颜色

    /**
     * Color filter applied to the slogan image on every draw so the image matches the background.
     */
    @ColorInt
    int mFilterColor;

    private ImageView mSloganView;
    private FrameLayout mADFrameLayout;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // While the bar has fewer than two children, the cached fields keep their previous values,
        // which start as null. With two or more children, index 0 must be an ImageView and index 1
        // a FrameLayout, or the casts throw.
        if (this.getChildCount() < 2) {
            return;
        }
        mSloganView = (ImageView) getChildAt(0);
        mADFrameLayout = (FrameLayout) getChildAt(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The background is painted before the children so they draw on top of it. The slogan
        // filter is reapplied on every frame because the preference listener can change the colors
        // at any time.
        canvas.drawColor(mBackgroundColor);
        if (mSloganView != null) {
            mSloganView.setColorFilter(mFilterColor);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBackgroundChangeListener != null) {
            PrefsCacheManager.getInstance().unregisterDefaultListeners(new String[]{"bg_index"}, mBackgroundChangeListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the slogan is visible, the bar intercepts every touch, so none reach the children.
        // Otherwise normal interception applies.
        return (mSloganView != null && mSloganView.getVisibility() == VISIBLE) ? true : super.onInterceptTouchEvent(ev);
    }

    public void show() {

    }

    public void hide() {
        // Visibility is read before hiding so that the reset callback fires only on a real
        // transition. For example, calling hide twice resets once.
        int visibility = getVisibility();
        setVisibility(GONE);
        if (mCloseAdView != null) {
            mCloseAdView.setVisibility(GONE);
        }
        if (visibility != GONE) {
            // 回调重置方法
            if (mBottomSloganLayoutReset != null) {
                mBottomSloganLayoutReset.reset();
            }
        }
    }

    /**
     * Switches to ad mode: it hides the slogan, shows the ad frame and the close button, then
     * makes the bar itself visible. Each step changes a view only when that view is in the
     * opposite state.
     */
    public void displayAD() {
        if (mSloganView != null && mSloganView.getVisibility() == VISIBLE) {
            mSloganView.setVisibility(View.GONE);
        }
        if (mADFrameLayout != null && mADFrameLayout.getVisibility() == GONE) {
            mADFrameLayout.setVisibility(VISIBLE);
        }
        if (mCloseAdView != null && mCloseAdView.getVisibility() == GONE) {
            mCloseAdView.setVisibility(VISIBLE);
        }
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * The view passed in must not be null, because a click listener is attached at once. A click
     * only posts the close-bottom-ad event through EventBusManager and does not hide anything
     * here.
     */
    public void setCloseAdView(View mCloseAdView) {
        this.mCloseAdView = mCloseAdView;
        this.mCloseAdView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.sendFBReaderEvent(EventBusManager.ReaderEvent.READER_CODE_CLOSE_READER_BOTTOM_AD_FOR_SECONDS, null);
            }
        });
    }

    public void displaySlogan() {
        // Acts only while the bar is VISIBLE. When it is hidden or gone, this call changes
        // nothing.
        if (getVisibility() == View.VISIBLE) {
            if (mADFrameLayout != null) {
                mADFrameLayout.setVisibility(GONE);
            }
            if (mCloseAdView != null) {
                mCloseAdView.setVisibility(GONE);
            }
            if (mSloganView != null) {
                mSloganView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void init() {
        // Reads the saved index, with 0 as the fallback when the key is absent. The colors are
        // then resolved right away so the first draw already has them.
        mBackgroundIndex = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("bg_index", 0);//默认色
        initBackground();
        mBackgroundChangeListener = new BackgroundChangeListener();
        PrefsCacheManager.getInstance().registerDefaultListeners(new String[]{"bg_index"}, mBackgroundChangeListener);
    }

    /**
     * Maps the index to a background color and a slogan filter. Index 0 and any value outside 0–6
     * get the same default pair.
     */
    private void initBackground() {
        switch (mBackgroundIndex) {
            case 0:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_default_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_parchment_filter);
                break;
            case 1://护眼
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_eye_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_eye_filter);
                break;
            case 2://清新
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_refresh_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_fresh_filter);
                break;
            case 3://夜间
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_night_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_night_filter);
                break;
            case 4:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_yellowish_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_yellow_filter);
                break;
            case 5:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_brown_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_brown_filter);
                break;
            case 6:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_dark_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_dark_filter);
                break;
            default:
                mBackgroundColor = getContext().getResources().getColor(R.color.reader_bottom_view_default_bg_color);
                mFilterColor = getContext().getResources().getColor(R.color.reader_bottom_bg_parchment_filter);
        }
    }

    private class BackgroundChangeListener implements PrefsCacheManager.OnCacheChangeListener {
        @Override
        public void onCacheChanged(Preferences preferences, String key) {
            // Other keys are ignored, and an unchanged index skips the resource lookups and the
            // redraw. invalidate schedules a new dispatchDraw that paints the new colors.
            if ("bg_index".equals(key)) {
                int id = preferences.getInt("bg_index", 0);
                if (mBackgroundIndex != id) {
                    mBackgroundIndex = id;
                    initBackground();
                    invalidate();
                }
            }
        }
    }


    /**
     * Only one listener is kept, so registering again replaces the previous one.
     * unRegisterBottomSloganResetListener clears it so hide stops calling back.
     */
    public void registerBottomSloganResetListener(ResetListener listener) {
        mBottomSloganLayoutReset = listener;
    }

    public void unRegisterBottomSloganResetListener() {
        mBottomSloganLayoutReset = null;
    }
}
