/*
 * Full-screen, touch-transparent overlay window that tints the screen with the settings held by
 * EyeProtectManager. onStart adds it to the window manager and registers it with the manager,
 * onStop reverses both, and onDraw paints only while it is shown and the manager is enabled.
 */
package com.dalsavel.reader.reader.eyeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;

public class TwilightView extends View {
    /**
     * Temperature that maps to zero green in the tint.
     */
    private static final int MIN_TMPERATURE = 1000;
    private Paint mPaint = new Paint();
    private boolean mIsShow = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mLayoutParam;

    public TwilightView() {
        super(EyeProtectManager.getInstance().getContext());
        // Width is the screen width and height fills the parent; the not-touchable and
        // not-focusable flags let input pass to the windows underneath, and the window type
        // becomes an application overlay from Android O on.
        mLayoutParam = new WindowManager.LayoutParams(DensityUtil.getScreenWidth(MainApplication.getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        try {
            // setLayerType is only available on API 11+, so it is called reflectively
            View.class.getMethod("setLayerType", int.class, Paint.class).invoke(this, View.LAYER_TYPE_SOFTWARE, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsShow && EyeProtectManager.getInstance().isEnabled()) {
            int temperature = EyeProtectManager.getInstance().getTemperature();    // 色温
            int dimLevel = EyeProtectManager.getInstance().getDimLevel();    // 透明度
            int brightness = EyeProtectManager.getInstance().getBrightness();  // 亮度   --背景黑色，透明度达到100即完全不透明

            // Red is always full, alpha comes from dimLevel and green from temperature. Defaults:
            // dimLevel 10 gives alpha round(15.0) = 15, temperature 1500 gives green round(500 /
            // 2500 × 255) = 51. Channels stay within 0..255 only for dimLevel up to 170 and
            // temperature 1000..3500.
            canvas.drawColor(Color.argb(
                    Math.round(dimLevel * 1.5f),
                    255,
                    Math.round((temperature - MIN_TMPERATURE) / 2500.0f * 255),
                    0));
            // 画亮度
            if (brightness > 0) {
                // Black layer over the tint; brightness 5 gives alpha round(0.05 × 255) = 13, and
                // 100 makes it opaque.
                mPaint.setColor(Color.argb(Math.round(((float) brightness / 100) * 255), 0, 0, 0));
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }

        }

    }

    /**
     * Does nothing when already shown; if adding the window throws, the view is neither registered
     * nor marked shown.
     */
    public synchronized void onStart() {
        if (!mIsShow) {
            try {
                windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(this, mLayoutParam);
                EyeProtectManager.getInstance().addView(this);
                invalidate();
                mIsShow = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Always ends with the view marked hidden, even if it was not shown; a removal error is logged
     * and the view is still unregistered.
     */
    public synchronized void onStop() {
        if (mIsShow) {
            try {
                windowManager.removeView(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            EyeProtectManager.getInstance().removeView(this);
        }
        mIsShow = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Only acts while shown, since windowManager is set only by a successful onStart; any error is
     * swallowed.
     */
    public synchronized void refreshView() {
        try {
            if (isShown()) {
                setLayoutParams(mLayoutParam);
                windowManager.updateViewLayout(this, mLayoutParam);
                invalidate();
                refreshDrawableState();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reports the internal shown flag instead of the framework's visibility, which refreshView
     * relies on.
     */
    @Override
    public boolean isShown() {
        return mIsShow;
    }
}
