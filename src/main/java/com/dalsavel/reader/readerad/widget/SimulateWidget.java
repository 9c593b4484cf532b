/*
 * Draws a reader page with a page-curl effect on top of ReaderWidget's content drawing. The
 * animation provider passes its state in through setSnap, and startAnimation and stopAnimation
 * switch the curl on and off. While the curl is on, each frame rebuilds the fold and back paths
 * from the state's geometry and draws the page content with the fold region cut away. It then
 * paints the folded back and its shadow and schedules the next frame, so redraws continue until
 * stopAnimation.
 */
package com.dalsavel.reader.readerad.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dalsavel.reader.readerad.animation.SimulateAnimationProvider;
import com.dalsavel.reader.readerad.viewholder.AdViewData;

/**
 * A page that curls away: while animating, the part of the page behind the fold is cut out,
 * the folded-over back is filled with the page colour and a shadow runs along the fold.
 */
public class SimulateWidget extends ReaderWidget {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both paths are reset and reused on every frame instead of being allocated again.
     */
    private final Path foldPath = new Path();
    private final Path backPath = new Path();
    private SimulateAnimationProvider.SimulateState snap;
    private boolean animating;

    public SimulateWidget(Context context) {
        this(context, null);
    }

    public SimulateWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimulateWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSnap(SimulateAnimationProvider.SimulateState snap) {
        this.snap = snap;
    }

    public void startAnimation() {
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        invalidate();
    }

    @Override
    protected void drawInternal(Canvas canvas) {
        // The curl is drawn only when there is a state with a fold style; otherwise the page draws
        // flat even while animating is set.
        boolean curl = animating && snap != null && snap.geometry.style != null;
        if (curl) {
            buildPaths(snap.geometry);
            // This save is matched by the restore after the content, which has the same curl
            // guard, so the cut-out clip never reaches drawFold.
            canvas.save();
            // API 26 and later use clipOutPath; older versions get the same cut through the
            // DIFFERENCE op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(foldPath);
            } else {
                canvas.clipPath(foldPath, Region.Op.DIFFERENCE);
            }
        }
        // Without valid view data, only the fold is drawn.
        if (mViewData != null && mViewData.isValid()) {
            mRectF.set(0, 0, getWidth(), getHeight());
            if (mViewData.type == AdViewData.TYPE_BITMAP) {
                drawContent(canvas);
            } else if (mViewData.type == AdViewData.TYPE_COLOR) {
                paint.setColor(mViewData.color);
                canvas.drawRect(mRectF, paint);
            }
        }
        if (curl) {
            canvas.restore();
            drawFold(canvas, snap);
            // the fold moves with the provider's scroller until stopAnimation
            postInvalidateOnAnimation();
        }
    }

    /**
     * The fold region runs from edge point A along its curve to the touch point and back along
     * the second curve to edge point B, closing at the pulled corner.
     */
    private void buildPaths(SimulateAnimationProvider.SimulateState.FoldGeometry g) {
        foldPath.reset();
        foldPath.moveTo(g.foldA.xPos, g.foldA.yPos);
        foldPath.quadTo(g.controlA.xPos, g.controlA.yPos, g.intersectA.xPos, g.intersectA.yPos);
        foldPath.lineTo(g.touch.xPos, g.touch.yPos);
        foldPath.lineTo(g.intersectB.xPos, g.intersectB.yPos);
        foldPath.quadTo(g.controlB.xPos, g.controlB.yPos, g.foldB.xPos, g.foldB.yPos);
        foldPath.lineTo(g.corner.xPos, g.corner.yPos);
        foldPath.close();
        backPath.reset();
        backPath.moveTo(g.intersectA.xPos, g.intersectA.yPos);
        backPath.lineTo(g.touch.xPos, g.touch.yPos);
        backPath.lineTo(g.intersectB.xPos, g.intersectB.yPos);
        backPath.lineTo(g.middle.xPos, g.middle.yPos);
        backPath.close();
    }

    private void drawFold(Canvas canvas, SimulateAnimationProvider.SimulateState state) {
        SimulateAnimationProvider.SimulateState.FoldGeometry g = state.geometry;
        // The folded back is filled with the page background colour before the shadow goes over
        // it.
        paint.setColor(state.drawables.backgroundColor);
        canvas.drawPath(backPath, paint);
        GradientDrawable shadow = state.drawables.foldBackDrawable;
        if (shadow != null) {
            // The shadow strip spans diagonal/30 on each side of the middle point. With a diagonal
            // of 1500 it is 100 px wide and 3000 px tall; it is then turned by foldAngle around
            // the middle and clipped to the back, so only the part over the fold shows.
            int half = (int) (g.diagonal / 30);
            canvas.save();
            canvas.clipPath(backPath);
            canvas.rotate(g.foldAngle, g.middle.xPos, g.middle.yPos);
            shadow.setBounds((int) g.middle.xPos - half, (int) (g.middle.yPos - g.diagonal),
                    (int) g.middle.xPos + half, (int) (g.middle.yPos + g.diagonal));
            shadow.draw(canvas);
            canvas.restore();
        }
    }
}
