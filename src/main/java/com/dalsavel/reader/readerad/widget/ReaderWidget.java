/*
 * Draws one reader page: dispatchDraw paints the subclass's drawInternal content first and then
 * the child views on top. drawContent shows the bitmap of the holder in mViewData, or a wallpaper
 * placeholder with an optional centered loading text. It also rebinds the holder's load callback
 * so that a started load triggers a redraw. Touches never end here, since onTouchEvent returns
 * false, and a touch-down is intercepted from the children whenever canReceiveClick says no.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsavel.reader.readerad.PageBitmapCache;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.viewholder.AdViewData;
import com.dalsavel.reader.readerad.viewholder.BitmapHolder;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public abstract class ReaderWidget extends RelativeLayout {
    protected RectF mRectF = new RectF();
    protected BitmapHolder mBitmap;
    protected AdViewData mViewData;

    /**
     * Paint for the loading label; its color and size are copied from the reader's title paint at
     * draw time.
     */
    private Paint mPaint = new Paint();

    public ReaderWidget(Context context) {
        super(context);
    }


    public ReaderWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public ReaderWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawInternal(canvas);
        super.dispatchDraw(canvas);
    }

    protected abstract void drawInternal(Canvas canvas);

    /**
     * Bound to each displayed holder; a load that reports a start forces a redraw, and stop is
     * ignored.
     */
    protected BitmapHolder.LoadCallback callBack = new BitmapHolder.LoadCallback() {
        @Override
        public void onStop() {

        }

        @Override
        public void onStart(boolean start) {
            if (start) {
                invalidate();
            }
        }
    };

    public void setViewData(AdViewData data) {
        this.mViewData = data;
    }


    public void drawStatic() {
        // Resets any scroll offset so the content is drawn at the origin.
        scrollTo(0, 0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When clicks are not accepted, the down is intercepted, so child views get nothing from
        // this gesture.
        if(ev.getAction() == MotionEvent.ACTION_DOWN && !canReceiveClick()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Never consumes, so every touch is left to the parent's handling.
        return false;
    }

    /**
     * The parent must be a ReaderLayoutWidget or the cast fails. Returns false when detached and
     * true while the parent's turn animation runs. Otherwise it is true only if this view sits at
     * the child index equal to PAGE_CURRENT's ordinal, or is not found among the children.
     */
    protected boolean canReceiveClick() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return false;
        }
        if (((ReaderLayoutWidget) parent).inAnimatingDisallowInterceptTouchEvent()) {
            return true;
        } else {
            for (int i = 0; i < parent.getChildCount(); i++) {
                if(parent.getChildAt(i) != this){
                    continue;
                }
                if (i != ReaderAdViewManager.PageDirection.PAGE_CURRENT.ordinal()) {
                    return false;
                }
                else {
                    break;
                }
            }
            return true;
        }
    }

    protected FBView getFBView(){
        ZLApplication application = ZLApplication.Instance();
        // Null when there is no application instance; the current view is cast to FBView.
        return application != null ? (FBView) application.getCurrentView() : null;
    }

    protected void drawContent(Canvas canvas) {
        // mViewData must be set before drawing. For the same holder as last time, the loading text
        // is drawn when the holder is not loading yet still has a reference; otherwise its bitmap
        // is drawn.
        if (mBitmap != null && mBitmap == mViewData.holder) {
            mBitmap.setCallback(callBack);// 绑定loading回调
            if (!mBitmap.isLoading() && mBitmap.hasReference()) {
                drawloading(canvas, true);
            } else {
                canvas.drawBitmap(mBitmap.getBitmap(), null, mRectF, null);
            }
        } else {
            // 更换准备展示的图片
            mBitmap = mViewData.holder;
            if (mBitmap != null) {
                mBitmap.setCallback(callBack);
            }
            if (mBitmap != null && (mBitmap.isLoading() || !mBitmap.hasReference())) {
                canvas.drawBitmap(mBitmap.getBitmap(), null, mRectF, null);
            } else {
                drawloading(canvas, false);
            }
        }
    }


    private void drawloading(Canvas canvas, boolean center) {
        // The wallpaper fill is skipped for the up/down animation type.
        if (!isUpdownSlide()) {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            Bitmap background = PageBitmapCache.getWallpaper();
            if (background != null && !background.isRecycled()) {
                canvas.drawBitmap(background, null, rect, null);
            }
        }
        if(center){
            FBView fbView = getFBView();
            if(fbView != null){
                ZLAndroidPaintContext context = (ZLAndroidPaintContext) fbView.getContext();
                if (context != null) {
                    Paint paint = context.getTitlePaint();
                    mPaint.setColor(paint.getColor());
                    mPaint.setTextSize(paint.getTextSize());
                }
            }
            // With center alignment, x marks the middle of the text and y its baseline at half the
            // height.
            canvas.drawText("加载中...", getWidth() / 2, getHeight() / 2, mPaint);
        }
    }

    private boolean isUpdownSlide(){
        FBView fbView = getFBView();
        return fbView != null  && fbView.getCustomAnimationType() == ZLViewEnums.CustomAnimation.updown;
    }

}
