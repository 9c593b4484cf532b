/*
 * A FrameLayout that, once promptAnimation is called, draws a yellow "+1" over its children and
 * moves its baseline toward the top padding over 500 ms. The animator is built on the first call
 * and reused after that. Its update listener stores the current baseline in offset and invalidates
 * the view, so dispatchDraw repaints the text at the new height. Ending or cancelling the
 * animation clears isPromptAnimating, and the next redraw no longer shows the text.
 */
package com.km.app.reader.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalsavel.reader.R;

public class PromptFrameLayout extends FrameLayout{

    TextPaint paint = new TextPaint();
    private float maxOffset;
    private float minOffset;
    private final String promptTitle = "+1";
    /**
     * This is public, so callers can check whether the prompt is still running before starting
     * another one.
     */
    public boolean isPromptAnimating = false;
    private ValueAnimator valueAnimator;
    private float offset = 0;

    public PromptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(ContextCompat.getColor(context,R.color.standard_fill_fcc800));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sp_14));
    }


    public void promptAnimation(){
        isPromptAnimating = true;
        maxOffset = getPaddingTop();
        // The start baseline is the top padding plus dp_25 minus the text size; with padding 0,
        // dp_25 at 75px and text at 42px, the text rises from 33 to 0.
        minOffset = getPaddingTop() + getResources().getDimensionPixelOffset(R.dimen.dp_25) - paint.getTextSize();
        if (valueAnimator == null){
            // The range is fixed here on the first call; later calls recompute min and max, but
            // the reused animator keeps the first values.
            valueAnimator = ValueAnimator.ofFloat(minOffset,maxOffset);

            valueAnimator.setDuration(500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offset = (float) animation.getAnimatedValue();
                   invalidate();
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isPromptAnimating = false;
                    invalidate();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isPromptAnimating = false;
                    invalidate();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        valueAnimator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The text is drawn after the children, so it appears on top of them.
        super.dispatchDraw(canvas);
        if (isPromptAnimating){
            // x is half the width by integer division, and with the paint's default left alignment
            // the text begins at that point; y is the animated baseline.
            canvas.drawText(promptTitle,getWidth() / 2, offset, paint);
        }

    }
}
