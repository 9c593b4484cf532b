/*
 * A hand-drawn horizontal slider: a track inset by the thumb radius, a filled part up to the
 * progress, a dot per section mark with optional value labels, and a round thumb. Settings arrive
 * through SeekBarConfigBuilder, which getConfigBuilder hands out primed with the current range and
 * progress and which calls config back. Dragging moves progress freely and reports through
 * ProgressListener. On release or cancel, the value snaps to the nearest section mark.
 */
package com.dalsavel.reader.readerspeech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar split into sections: a track, the progress part of it, a dot per section mark and
 * a round thumb that snaps to the nearest mark when released.
 */
public class SignSeekBar extends View {
    /**
     * onProgressChanged fires on config and on every down or move. Release or cancel calls
     * getProgressOnActionUp and then getProgressOnFinally with the snapped value.
     */
    public interface ProgressListener {
        void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser);

        void onStartTrackingTouch(SignSeekBar signSeekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float min = 0;
    private float max = 100;
    private float progress;
    private int sectionCount = 1;
    private int trackColor = 0xFFDDDDDD;
    private int progressColor = 0xFFFCC800;
    private int thumbColor = 0xFFFCC800;
    private int textColor = 0xFF999999;
    private boolean showSectionText;
    private ProgressListener listener;
    private SeekBarConfigBuilder builder;

    public SignSeekBar(Context context) {
        this(context, null);
    }

    public SignSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The builder is created once and then reused. Its range and progress are refreshed from the
     * bar on each call, while its other fields keep their earlier values.
     */
    public SeekBarConfigBuilder getConfigBuilder() {
        if (builder == null) {
            builder = new SeekBarConfigBuilder(this);
        }
        builder.min = min;
        builder.max = max;
        builder.progress = progress;
        return builder;
    }

    /**
     * Takes the values set on the builder.
     */
    void config(SeekBarConfigBuilder config) {
        min = config.min;
        // max must exceed min, so a range of 10..5 becomes 10..11; this also keeps xOf from
        // dividing by zero.
        max = config.max > config.min ? config.max : config.min + 1;
        progress = Math.max(min, Math.min(max, config.progress));
        // At least one section is kept, since onDraw and the release snap both divide by
        // sectionCount.
        sectionCount = Math.max(1, config.sectionCount);
        // A colour of 0 means the current colour is kept.
        if (config.trackColor != 0) {
            trackColor = config.trackColor;
        }
        if (config.progressColor != 0) {
            progressColor = config.progressColor;
        }
        if (config.thumbColor != 0) {
            thumbColor = config.thumbColor;
        }
        if (config.textColor != 0) {
            textColor = config.textColor;
        }
        showSectionText = config.showSectionText;
        invalidate();
        notifyChange(false);
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Rounded for listeners; progressFloat carries the exact value.
     */
    public int getProgress() {
        return Math.round(progress);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    private float left() {
        return getPaddingLeft() + thumbRadius();
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float xOf(float value) {
        // Maps the range linearly onto the track. At a width of 300 px with no padding and density
        // 2, the track runs from 16 to 284, so 50 of 0..100 lands at 150.
        return left() + (right() - left()) * (value - min) / (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar is 24 dp tall, or 40 dp when labels need room below the dots.
        int height = (int) ((showSectionText ? 40 : 24) * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = thumbRadius() + getPaddingTop();
        paint.setStrokeWidth(2 * density);
        paint.setColor(trackColor);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left(), cy, xOf(progress), cy, paint);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= sectionCount; i++) {
            // With 0..100 and 4 sections the marks are 0, 25, 50, 75 and 100, and marks at or
            // below progress take the progress colour.
            float value = min + (max - min) * i / sectionCount;
            float x = xOf(value);
            paint.setColor(value <= progress ? progressColor : trackColor);
            canvas.drawCircle(x, cy, 2.5f * density, paint);
            if (showSectionText) {
                paint.setColor(textColor);
                canvas.drawText(String.valueOf(Math.round(value)), x, cy + thumbRadius() + 14 * density, paint);
            }
        }
        paint.setColor(thumbColor);
        canvas.drawCircle(xOf(progress), cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = Math.max(left(), Math.min(right(), event.getX()));
        // The touch is clamped to the track first, and the divisor is at least 1, so a view
        // narrower than two thumb radii still yields a value.
        float value = min + (max - min) * (x - left()) / Math.max(1, right() - left());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                progress = value;
                notifyChange(true);
                break;
            case MotionEvent.ACTION_MOVE:
                progress = value;
                notifyChange(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float step = (max - min) / sectionCount;
                // Snaps to the nearest mark. With a step of 25, a release at 37 is 1.48 steps and
                // rounds to 25, while 38 rounds to 50; no onProgressChanged follows the snap.
                progress = min + Math.round((value - min) / step) * step;
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        invalidate();
        // Returns true for every event while the bar is enabled, so the whole gesture reaches this
        // view.
        return true;
    }

    private void notifyChange(boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, fromUser);
        }
    }
}
