/*
 * Animates a view between a small on-screen rectangle and its own laid-out place by tweening X, Y
 * and scale together around a top-left pivot. animateIn starts the view at the rectangle, scaled
 * down, and brings it back to its natural position at scale 1. animateOut runs from wherever the
 * view currently is back to the rectangle. Both directions share one animator field: starting
 * either cancels the running set, and the field is cleared again on end or cancel. computeScale
 * rewrites the caller's originalBounds in place, so the Rect passed in comes back changed.
 */
package com.km.app.feedback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class ImageZoomAnimator {
    /**
     * The set currently running in either direction, or null when idle; only one zoom runs at a
     * time.
     */
    private Animator animator;
    /**
     * The 250 default never survives, because the only constructor overwrites it.
     */
    private int duration = 250;
    /**
     * Called directly from the end callbacks, so it must be set before any animation finishes.
     */
    private ZoomListener listener;

    public ImageZoomAnimator(int duration) {
        this.duration = duration;
    }

    public void setListener(ZoomListener listener) {
        this.listener = listener;
    }

    public void animateIn(Rect originalBounds, View realVIew) {
        if (animator != null) {
            // Cancelling a running AnimatorSet also delivers its onAnimationEnd, so the previous
            // direction's listener callback still fires before this animation starts.
            animator.cancel();
        }
        Rect targetBounds = new Rect();
        realVIew.getGlobalVisibleRect(targetBounds, new Point());
        final float imageExpandScale = computeScale(originalBounds, targetBounds);
        // A pivot of 0,0 keeps the scaled view's top-left corner at X/Y. With scale 0.5 placed at
        // originalBounds.left and top, the view then exactly covers the widened original
        // rectangle.
        realVIew.setPivotX(0f);
        realVIew.setPivotY(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(realVIew, View.X, originalBounds.left, targetBounds.left))
                .with(ObjectAnimator.ofFloat(realVIew, View.Y, originalBounds.top, targetBounds.top))
                .with(ObjectAnimator.ofFloat(realVIew, View.SCALE_X, imageExpandScale, 1f))
                .with(ObjectAnimator.ofFloat(realVIew, View.SCALE_Y, imageExpandScale, 1f));
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnterEnd();
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }
        });
        animatorSet.start();
        animator = animatorSet;
    }

    public void animateOut(Rect originalBounds, final View realView) {
        if (animator != null) {
            animator.cancel();
        }
        Rect targetBounds = new Rect();
        realView.getGlobalVisibleRect(targetBounds, new Point());
        final float imageExpandScale = computeScale(originalBounds, targetBounds);
        realView.setPivotX(0f);
        realView.setPivotY(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // Single-value animators start from the view's current X, Y and scale, so an interrupted
        // zoom-in reverses from where it stopped.
        animatorSet.play(ObjectAnimator.ofFloat(realView, View.X, originalBounds.left))
                .with(ObjectAnimator.ofFloat(realView, View.Y, originalBounds.top))
                .with(ObjectAnimator.ofFloat(realView, View.SCALE_X, imageExpandScale))
                .with(ObjectAnimator.ofFloat(realView, View.SCALE_Y, imageExpandScale));
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onExitEnd();
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }
        });
        animatorSet.start();
        animator = animatorSet;
    }

    public interface ZoomListener {
        void onEnterEnd();
        void onExitEnd();
    }

    /**
     * Widens originalBounds to the aspect ratio of targetBounds and returns
     * the scale that maps the target size onto the original bounds.
     */
    private float computeScale(Rect originalBounds, Rect targetBounds) {
        float scale;
        float targetScaleX = (float) targetBounds.width() / targetBounds.height();
        float originalScaleX = (float) originalBounds.width() / originalBounds.height();
        // A wider target keeps the original height and pads width; otherwise width is kept and
        // height padded.
        if (targetScaleX > originalScaleX) {
            scale = (float) originalBounds.height() / targetBounds.height();
            float expectedTargetWidth = targetBounds.width() * scale;
            float targetWidth = originalBounds.width();
            float difWidth = (expectedTargetWidth - targetWidth) / 2.0f;
            // Int casts truncate toward zero, so odd differences can shift the rectangle by one
            // pixel.
            originalBounds.left = (int) (originalBounds.left - difWidth);
            originalBounds.right = (int) (originalBounds.right + difWidth);
        } else {
            scale = (float) originalBounds.width() / (float) targetBounds.width();
            float expectedTargetHeight = targetBounds.height() * scale;
            float targetHeight = originalBounds.height();
            float difHeight = (expectedTargetHeight - targetHeight) / 2.0f;
            originalBounds.top = (int) (originalBounds.top - difHeight);
            originalBounds.bottom = (int) (originalBounds.bottom + difHeight);
        }
        return scale;
    }
}
