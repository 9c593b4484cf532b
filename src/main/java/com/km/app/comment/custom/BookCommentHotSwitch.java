/*
 * Implements a two-position toggle between hottest ("1") and newest ("0"): the slider view
 * tvSwitch moves between x 0 and half the control's width while the two labels swap selected and
 * unselected colours. Clicks call changGender, which flips the state with animation; callers can
 * also set a state directly through translateSwitch, with or without animation or a listener
 * callback. The size callback and the animators share hot and isTranslating, and in animated moves
 * hot changes only when the move ends, so requests that overlap a move are dropped.
 */
package com.km.app.comment.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.widget.SuperTextView;
import com.dalsavel.reader.R;

/**
 * desc   : 评论最热/最新切换开关
 */
public class BookCommentHotSwitch extends FrameLayout {

    @BindView(R.id.tv_book_swicth) SuperTextView tvSwitch;
    @BindView(R.id.tv_book_swicth_male) TextView tvMale;
    @BindView(R.id.tv_book_swicth_female) TextView tvFemale;

    public interface GenderChangeListener {
        void onGenderChanged(String hot);
    }

    private final String HOTTEST = "1";
    private final String NEWEST = "0";

    /**
     * Current position; starts at hottest, matching slider translation 0.
     */
    private String hot = HOTTEST;//最热

    /**
     * Colour resource ids, resolved through ContextCompat each time they are applied.
     */
    private int selectedGenderTextColor = R.color.book_title;
    private int unselectedGenderTextColor = R.color.book_author;

    private GenderChangeListener changGenderOnListener;

    /**
     * Slider x for hottest; stays 0.
     */
    int startTranslateX = 0;
    /**
     * Slider x for newest; 0 until onSizeChanged sets it to half the width.
     */
    int finalTranslateX;
    int maxTranslateX;
    /**
     * True while a move is under way; translateSwitch ignores calls while it is set.
     */
    public boolean isTranslating = false;

    private long animationTime = 200;

    /**
     * This constructor delegates to the attrs constructor, which inflates the layout, binds the
     * views and sets the click handler.
     */
    public BookCommentHotSwitch(@NonNull Context context) {
        this( context, null );
    }

    public BookCommentHotSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
        LayoutInflater.from( context ).inflate( R.layout.book_comment_hot_switch_layout, this );
        ButterKnife.bind( this, this );
        startTranslateX = 0;
        setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                changGender();
            }
        } );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged( w, h, oldw, oldh );
        // For example, a 240 px wide switch puts the newest position at 120. If the state was set
        // to newest before layout, this snaps the slider into place, but not while an animation is
        // driving it.
        maxTranslateX = w / 2;
        finalTranslateX = maxTranslateX;
        if (NEWEST.equals( hot ) && !isTranslating) {
            tvSwitch.setTranslationX( finalTranslateX );
        }
    }

    /**
     * Flips to the other value with animation and a listener callback; does nothing while a move
     * is running.
     */
    public void changGender() {
        if (HOTTEST.equals( hot )) {
            translateSwitch( NEWEST, true, true );
        } else {
            translateSwitch( HOTTEST, true, true );
        }

    }

    public void setChangGenderOnListener(GenderChangeListener changGenderOnListener) {
        this.changGenderOnListener = changGenderOnListener;
    }

    /**
     * 切换
     */
    public void translateSwitch(final String value, boolean animate, final boolean notifyListener) {
        // A request for the current value, or any request during a move, is dropped without
        // calling the listener.
        if (isTranslating || hot.equals( value )) {
            return;
        }
        isTranslating = true;
        if (!animate) {
            if (HOTTEST.equals( value )) {
                tvSwitch.setTranslationX( startTranslateX );
                tvMale.setTextColor( ContextCompat.getColor( getContext(), selectedGenderTextColor ) );
                tvFemale.setTextColor( ContextCompat.getColor( getContext(), unselectedGenderTextColor ) );
                if (changGenderOnListener != null && notifyListener) {
                    changGenderOnListener.onGenderChanged( value );
                }
            } else {
                // Before the first size pass finalTranslateX is 0, so the move is posted to run
                // later; the runnable reads the field when it runs, by which time onSizeChanged
                // may have set it.
                if (finalTranslateX == 0) {
                    post( new Runnable() {
                        @Override
                        public void run() {
                            tvSwitch.setTranslationX( finalTranslateX );
                        }
                    } );
                } else {
                    tvSwitch.setTranslationX( finalTranslateX );
                }
                tvFemale.setTextColor( ContextCompat.getColor( getContext(), selectedGenderTextColor ) );
                tvMale.setTextColor( ContextCompat.getColor( getContext(), unselectedGenderTextColor ) );

                if (changGenderOnListener != null && notifyListener) {
                    changGenderOnListener.onGenderChanged( value );
                }
            }
            // Without animation the state and the flag change at once, after the listener has been
            // called.
            hot = value;
            isTranslating = false;
        } else {
            if (HOTTEST.equals( value )) {
                // Animates from the newest position back to 0; the labels swap colours as it
                // starts, but hot keeps the old value until the end.
                ValueAnimator animator = ValueAnimator.ofFloat( finalTranslateX, startTranslateX );
                animator.setDuration( animationTime );
                animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tempX = (float) animation.getAnimatedValue();
                        tvSwitch.setTranslationX( tempX );
                    }
                } );
                animator.addListener( new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tvMale.setTextColor( ContextCompat.getColor( getContext(), selectedGenderTextColor ) );
                        tvFemale.setTextColor( ContextCompat.getColor( getContext(), unselectedGenderTextColor ) );
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hot = value;
                        isTranslating = false;
                        if (changGenderOnListener != null && notifyListener) {
                            changGenderOnListener.onGenderChanged( hot );
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled move is treated as finished: the slider jumps to its target
                        // and the listener is still told.
                        hot = value;
                        tvSwitch.setTranslationX( startTranslateX );
                        isTranslating = false;
                        if (changGenderOnListener != null && notifyListener) {
                            changGenderOnListener.onGenderChanged( hot );
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                } );
                animator.start();
            } else {
                // Mirror of the branch above, moving from 0 to the newest position.
                ValueAnimator animator = ValueAnimator.ofFloat( startTranslateX, finalTranslateX );
                animator.setDuration( animationTime );
                animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float tempX = (float) animation.getAnimatedValue();
                        tvSwitch.setTranslationX( tempX );
                    }
                } );
                animator.addListener( new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tvFemale.setTextColor( ContextCompat.getColor( getContext(), selectedGenderTextColor ) );
                        tvMale.setTextColor( ContextCompat.getColor( getContext(), unselectedGenderTextColor ) );
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hot = value;
                        // Places the slider exactly on the target once the animation ends.
                        tvSwitch.setTranslationX( finalTranslateX );
                        isTranslating = false;
                        if (changGenderOnListener != null && notifyListener) {
                            changGenderOnListener.onGenderChanged( hot );
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        hot = value;
                        tvSwitch.setTranslationX( finalTranslateX );
                        isTranslating = false;
                        if (changGenderOnListener != null && notifyListener) {
                            changGenderOnListener.onGenderChanged( hot );
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                } );
                animator.start();
            }
        }


    }


}
