/*
 * Draws the switch itself instead of using a button drawable: a track coloured by the checked
 * state, or a given back drawable, and a circle whose position follows thumbFraction. setChecked
 * slides the thumb when the state changes while the view is attached. The other setters move the
 * thumb straight to its end, and setCheckedNoEvent also hides the change from the listener.
 */
package com.dalsavel.reader.reader.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A sliding on/off switch: a rounded track (or the back drawable) with a round thumb that moves
 * to the right when checked.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable backDrawable;
    /**
     * 0 puts the thumb at the left end and 1 at the right end; values in between come from the
     * animation.
     */
    private float thumbFraction;
    private ValueAnimator animator;
    /**
     * Kept here so that setCheckedNoEvent can restore the listener after detaching it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setButtonDrawable(null);
        // Matches the thumb to the checked state that the super constructor set, for example from
        // layout attributes.
        thumbFraction = isChecked() ? 1 : 0;
    }

    public void setBackDrawable(Drawable drawable) {
        backDrawable = drawable;
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        // Read before super.setChecked, because that call changes what isChecked returns.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (changed && isAttachedToWindow()) {
            animateThumb(checked ? 1 : 0);
        } else {
            thumbFraction = checked ? 1 : 0;
            invalidate();
        }
    }

    /**
     * Sets the state without the sliding animation.
     */
    public void setCheckedImmediately(boolean checked) {
        if (animator != null) {
            // Stops a running slide, so its updates cannot move the thumb after the jump.
            animator.cancel();
        }
        super.setChecked(checked);
        thumbFraction = checked ? 1 : 0;
        invalidate();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setCheckedNoEvent(boolean checked) {
        // Goes through super so the stored listener field is kept and can be put back afterwards.
        super.setOnCheckedChangeListener(null);
        setCheckedImmediately(checked);
        super.setOnCheckedChangeListener(listener);
    }

    private void animateThumb(float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current fraction, so reversing mid-slide continues from where the thumb
        // is, over 200 ms.
        animator = ValueAnimator.ofFloat(thumbFraction, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 44 by 24 dp; resolveSize keeps that unless the parent fixes the size or allows
        // less. For example, density 2 gives 88 by 48 px.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec), resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        if (backDrawable != null) {
            // Passing the view's drawable state lets a state-list drawable show its checked or
            // pressed look.
            backDrawable.setState(getDrawableState());
            backDrawable.setBounds(0, 0, width, height);
            backDrawable.draw(canvas);
        } else {
            paint.setColor(isChecked() ? 0xFFFCC800 : 0xFFDDDDDD);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        paint.setColor(isEnabled() ? Color.WHITE : 0xFFEEEEEE);
        float inset = height / 12f;
        // The centre runs from radius to width minus radius. For example, 88 by 48 gives 24 to 64,
        // with inset 4 and a thumb radius of 20.
        float cx = radius + (width - 2 * radius) * thumbFraction;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
