/*
 * Draws a reader's bottom status strip: a battery icon at the left margin, the clock beside it,
 * page progress right-aligned, and the product name centred in the gap between clock and progress.
 * Margins, the text paint and the current page all come from the FBView that the ZLApplication
 * singleton reports. Battery bitmap and clock text are cached and refreshed only after a 30-second
 * interval, and the battery bitmap is fetched through RxSchedulers, whose completion calls
 * mObserver to redraw. Calls to invalidate are throttled to one per 500 ms.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.km.repository.common.RxSchedulers;
import com.km.util.date.DateFormatUtil;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;

import java.util.concurrent.Callable;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

public class UpdownBottmView extends View {
    private static String TAG = "UpdownBottmView";
    /**
     * Height used when the parent does not impose an exact height; see getDesiredHeight.
     */
    private int mDefaultHight = DensityUtil.dipToPx(MainApplication.getContext(), 30.0F);

    /**
     * Fallback margins, replaced in init by the FBView's margins when a view exists.
     */
    private int mMarginLeft = DensityUtil.dipToPx(MainApplication.getContext(), 20.0F);  //默认margin
    private int mMarginRight = DensityUtil.dipToPx(MainApplication.getContext(), 20.0F);

    private int mTimeLeft;  //时间起始位置
    private int timeWidth;
    private int mProgressLeft;
    private Rect mBatteryRect = new Rect();

    private String mProductName = "";
    /**
     * Cached clock text; null forces formatting on the first draw.
     */
    private String time = null;
    /**
     * Start of the current 30-second refresh window, shared by the battery and clock checks;
     * onDraw resets it only after both checks, so both see the same expired state.
     */
    private long mTime;
    private long INTERNAL_TIME = 30000;

    /**
     * Battery level seen at the last refresh; a new bitmap is fetched only when the level differs
     * from it.
     */
    private int batterylevel;
    private Bitmap battery;
    /**
     * Set by refreshOpenOnlyOne so its forced redraw runs at most once per instance.
     */
    private boolean isOnlyOne = false;
    /**
     * Time of the last accepted invalidate; zero means none has happened yet.
     */
    private long invalidateTime;

    public UpdownBottmView(Context context) {
        this(context, null);
    }

    public UpdownBottmView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdownBottmView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        FBView fbView = getFBView();
        mMarginLeft = fbView != null ? fbView.getLeftMargin() : mMarginLeft;
        mMarginRight = fbView != null ? fbView.getRightMargin() : mMarginRight;

        FBReader activity = getActivity();
        mProductName = activity != null ? activity.getReaderBottomCopyRight() : "";
        // Starts the first refresh window at construction, so the first timed refresh comes 30 s
        // later.
        mTime = System.currentTimeMillis();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int batteryLeft = 0;
        int batteryHight = 0;
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        FBView fbView = getFBView();
        final FBReader reader = getActivity();
        long currentTimeMillis = System.currentTimeMillis();
        if (reader != null) {
            // Refresh when no bitmap is cached yet or the interval has elapsed.
            if (battery == null || currentTimeMillis - mTime > INTERNAL_TIME) {
                int batteryLevel = reader.getBatteryLevel();
                if (batterylevel != batteryLevel) {
                    RxSchedulers.getInstance().subscribeWith(io.reactivex.Completable.fromCallable(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws Exception {
                            if (reader != null) {
                                // Assigns the shared field inside the callable, so onDraw sees the
                                // new bitmap only after mObserver's redraw.
                                battery = reader.getBatteryBitmap();
                            }
                            return battery;
                        }
                    }), mObserver);
                }
                // Recorded even when no fetch was started, so an unchanged level skips fetching
                // until it changes.
                batterylevel = batteryLevel;
            }
            // Without a bitmap the rect has zero size, so the clock starts 8 px right of the left
            // margin.
            if (battery != null) {
                batteryHight = battery.getHeight();
                batteryLeft = battery.getWidth();
            }
            mProductName = reader.getReaderBottomCopyRight();
        }
        mBatteryRect.left = paddingLeft + mMarginLeft;
        // Centres the icon in the padded area, e.g. height 90, no padding, icon 30 gives top 30.
        mBatteryRect.top = paddingTop + (getHeight() - paddingTop - paddingBottom - batteryHight) / 2;
        mBatteryRect.right = mBatteryRect.left + batteryLeft;
        mBatteryRect.bottom = mBatteryRect.top + batteryHight;

        if (null != fbView) {
            ZLPaintContext tmpZlPaintContext = fbView.getTmpZlPaintContext();
            if (tmpZlPaintContext != null && tmpZlPaintContext instanceof ZLAndroidPaintContext) {
                if (battery != null) {
                    ((ZLAndroidPaintContext) tmpZlPaintContext).drawBatteryBitmap(canvas, battery, mBatteryRect.left, mBatteryRect.top);
                }

                // Fixed 8 px gap between the icon and the clock.
                mTimeLeft = mBatteryRect.right + 8;

                Paint paint = ((ZLAndroidPaintContext) tmpZlPaintContext).getBottomPaint();
                //时间
                if (time == null || currentTimeMillis - mTime > INTERNAL_TIME) {
                    time = DateFormatUtil.format("HH:mm");
                    timeWidth = (int) paint.measureText(time) + 1;
                }
                drawString(canvas, mTimeLeft, getTextBaseLine(mBatteryRect.centerY(), paint), time, paint, timeWidth);

                if (paint != null) {
                    //页码
                    ZLTextPage currentPage = fbView.getCurrentPage();
                    String progressStr = currentPage != null ? fbView.getProgressStr(currentPage) : "";
                    //页码起始数据
                    int width = (int) paint.measureText(progressStr);
                    int y = getTextBaseLine(mBatteryRect.centerY(), paint);
                    // Right-aligns progress against the right margin: width 1080, text 100, margin
                    // 40 gives left 940.
                    mProgressLeft = getWidth() - width - mMarginRight;
                    drawString(canvas, mProgressLeft, y, progressStr, paint, width);
                    //产品名称，居中于时间与页码之间
                    width = (int) paint.measureText(mProductName);
                    // Reuses width as the name's x: if the name fits the gap it is centred, e.g.
                    // clock end 200, progress 940, name 300 gives 200 + (740 - 300) / 2 = 420;
                    // otherwise it starts at the clock end.
                    width = width < mProgressLeft - (mTimeLeft + timeWidth) ? (mTimeLeft + timeWidth)  +  (mProgressLeft - (mTimeLeft + timeWidth) - width)/2 : mTimeLeft + timeWidth;
                    // Clips the name to the whole gap between the clock and the progress text.
                    drawString(canvas, width, y, mProductName, paint, (mProgressLeft - (mTimeLeft + timeWidth)));
                }
            }
        }

        // Closes the refresh window only after both the battery and clock checks have used it.
        if (currentTimeMillis - mTime > INTERNAL_TIME) {
            mTime = currentTimeMillis;
        }
    }

    /**
     * Skips null or empty text; longer text is shortened in the middle with an ellipsis to fit
     * width pixels, then drawn with the original paint.
     */
    private void drawString(Canvas canvas, int left, int y, String str, Paint paint, int width) {
        if (!TextUtils.isEmpty(str)) {
            TextPaint p = new TextPaint(paint);
            str = TextUtils.ellipsize(str, p, width, TextUtils.TruncateAt.MIDDLE).toString();
            canvas.drawText(str, left, y, paint);
        }
    }

    /**
     * Puts the baseline so the text's ascent-to-descent box is centred on centerY: ascent -24 and
     * descent 6 give a 30 px box, so the baseline is centerY + 15 - 6 = centerY + 9.
     */
    private int getTextBaseLine(int centerY, Paint paint) {
        float ascent = paint.descent() - paint.ascent();
        return (int) (ascent / 2 - paint.descent()) + centerY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int resultWidth = widthSpecSize;
        int resultHeight = hightSpecSize;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            resultWidth = getDesiredWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                resultWidth = Math.min(resultWidth, widthSpecSize);
            }
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            resultHeight = getDesiredHeight();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                resultHeight = Math.min(resultHeight, hightSpecSize);
            }
        }
        setMeasuredDimension(resultWidth, resultHeight);
    }


    /**
     * Uses the parent's current width, which is 0 before the parent is laid out, or the screen
     * width when there is no parent.
     */
    private int getDesiredWidth() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        return viewGroup != null ? viewGroup.getWidth() : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getDesiredHeight() {
        return mDefaultHight;
    }


    /**
     * Redraws once the battery fetch completes; errors are ignored, leaving the previous bitmap in
     * place.
     */
    private io.reactivex.CompletableObserver mObserver = new io.reactivex.CompletableObserver() {

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable handle) {
        }

        @Override
        public  void onComplete(){
            forceInvalidate();
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    /**
     * @return FBReader  当前阅读器 activity
     */
    private FBReader getActivity() {
        // Null when there is no current view or it has no application; otherwise the application's
        // window cast to FBReader.
        FBView fbView = getFBView();
        FBReader activity = null;
        if (fbView != null) {
            if (fbView.Application != null) {
                activity = (FBReader) ((FBReaderApp) fbView.Application).getWindow();
            }
        }
        return activity;
    }

    /**
     * @return FBView
     */
    private FBView getFBView() {
        // Casts the singleton's current view to FBView, so it returns null only when there is no
        // application instance.
        ZLApplication zlApplication = ZLApplication.Instance();
        return zlApplication != null ? (FBView) zlApplication.getCurrentView() : null;
    }

    @Override
    public void invalidate() {
        boolean invalidate = false;
        if (invalidateTime == 0) {
            invalidate = true;
            invalidateTime = System.currentTimeMillis();
        } else {
            long now = System.currentTimeMillis();
            if (now - invalidateTime > 500) {
                invalidate = true;
                invalidateTime = now;
            }
        }

        if (invalidate) {
            super.invalidate();
        }
    }

    /**
     * postInvalidate may be called from threads other than the UI thread; the time stamp restarts
     * the 500 ms throttle window.
     */
    private void forceInvalidate() {
        postInvalidate();
        invalidateTime = System.currentTimeMillis();
    }

    /**
     * Calls View's own invalidate directly, bypassing the throttle; the flag is set even when the
     * view is hidden, so later calls do nothing.
     */
    public void refreshOpenOnlyOne() {
        if (!isOnlyOne) {
            if (getVisibility() == VISIBLE) {
                super.invalidate();
            }
            isOnlyOne = true;
        }
    }
}
