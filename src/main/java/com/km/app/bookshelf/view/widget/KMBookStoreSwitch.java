/*
 * A two-option gender toggle for the book store. A SuperTextView thumb slides sideways between two
 * label TextViews, and the chosen label gets the highlight colour. The constructor inflates and
 * binds the layout, takes the side for "1" from TitleViewHolder.selectedGender, and then syncs to
 * the user's gender from UserModel without animation. A click calls changGender, which flips the
 * value through translateSwitch. That method either snaps the thumb or animates it; once the
 * switch is done, it stores the new gender and reports it to the GenderChangeListener, and the
 * isTranslating flag blocks any new switch while an animation runs.
 */
package com.km.app.bookshelf.view.widget;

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

import com.km.app.bookstore.view.viewholder.impl.TitleViewHolder;
import com.km.widget.SuperTextView;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.UserModel;

/**
 * 书城性别切换开关
 */
public class KMBookStoreSwitch extends FrameLayout {
    @BindView(R.id.tv_book_swicth)
    SuperTextView tvSwitch;
    @BindView(R.id.tv_book_swicth_male)
    TextView tvMale;
    @BindView(R.id.tv_book_swicth_female)
    TextView tvFemale;
    private GenderChangeListener changGenderOnListener;
    /**
     * Colour resource ids for the selected and the unselected label, resolved through
     * ContextCompat on each switch.
     */
    private int selectedGenderTextColor = R.color.book_title;
    private int unselectedGenderTextColor = R.color.book_author;
    /**
     * Thumb translation used for gender "1". The constructor sets it together with
     * finalTranslateX, giving one of them 0 and the other maxTranslateX.
     */
    int startTranslateX = 0;
    /**
     * Set when a switch starts and cleared when it completes or is cancelled; while it is true,
     * translateSwitch ignores every call.
     */
    public boolean isTranslating = false;

    /**
     * Travel distance in pixels, half of the dp_96 dimension: on a density of 3 that is 288 / 2 =
     * 144 px.
     */
    int maxTranslateX;
    /**
     * Current value, "1" or anything else. On the animated path it changes only when the animation
     * ends or is cancelled.
     */
    String gender;
    /**
     * Animation length in milliseconds.
     */
    private long animationTime = 200;

    public KMBookStoreSwitch(@NonNull Context context) {
        this(context, null);
    }

    public KMBookStoreSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.book_store_switch_layout, this);
        ButterKnife.bind(this, this);
        // The filled shape on the thumb is applied only when KMRecyclerViewConfig.isLowDevice is
        // false.
        if (!KMRecyclerViewConfig.isLowDevice){
            tvSwitch.setShapeSolidColor(ContextCompat.getColor(context, R.color.standard_fill_fcc800));
            tvSwitch.setShapeGradientOrientation(-1);
            tvSwitch.setUseShape();
        }
        maxTranslateX = getResources().getDimensionPixelSize(R.dimen.dp_96) / 2;
        gender = TitleViewHolder.selectedGender;
        // When the stored selection is not "1", the two label references are moved to each other's
        // view ids and their texts are reset, so the male label sits in the other slot. The
        // positions swap with them: "1" goes to maxTranslateX and the other value to 0.
        if (!"1".equals(gender)) {
            tvMale = findViewById(R.id.tv_book_swicth_female);
            tvMale.setText(getResources().getString(R.string.setting_base_info_male));
            tvFemale = findViewById(R.id.tv_book_swicth_male);
            tvFemale.setText(getResources().getString(R.string.setting_base_info_female));

            finalTranslateX = 0;
            startTranslateX = maxTranslateX;
        } else {
            finalTranslateX = maxTranslateX;
            startTranslateX = 0;
        }
        // Syncs to the user's stored gender with no animation. If that equals the value just read
        // from TitleViewHolder, translateSwitch returns at once and applies no colours and no
        // callback.
        translateSwitch(UserModel.getGender(), false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changGender();
            }
        });
    }

    int finalTranslateX;

    /**
     * 切换性别，当前是男切换女，当前是女切换男
     */
    public void changGender() {
        // "1" switches to "2", and any other value switches to "1".
        if ("1".equals(gender)) {
            translateSwitch("2", true);
        } else {
            translateSwitch("1", true);
        }
    }

    public void setChangGenderOnListener(GenderChangeListener changGenderOnListener) {
        this.changGenderOnListener = changGenderOnListener;
    }

    /**
     * Moves the switch to newGender. With hasAnim false it sets position, colours, stored value
     * and listener callback at once; with true it does the same through a ValueAnimator lasting
     * animationTime.
     */
    public void translateSwitch(final String newGender, boolean hasAnim) {
        // Has no effect while an animation is running or when newGender already equals gender.
        if (isTranslating || gender.equals(newGender)) {
            return;
        }
        isTranslating = true;
        if (!hasAnim) {
            gender = newGender;
            if ("1".equals(newGender)) {
                //男
                tvSwitch.setTranslationX(startTranslateX);
                tvMale.setTextColor(ContextCompat.getColor(getContext(), selectedGenderTextColor));
                tvFemale.setTextColor(ContextCompat.getColor(getContext(), unselectedGenderTextColor));
                if (changGenderOnListener != null) {
                    changGenderOnListener.onGenderChanged(gender);
                }
            } else {
                //女
                tvSwitch.setTranslationX(finalTranslateX);
                tvFemale.setTextColor(ContextCompat.getColor(getContext(), selectedGenderTextColor));
                tvMale.setTextColor(ContextCompat.getColor(getContext(), unselectedGenderTextColor));
                if (changGenderOnListener != null) {
                    changGenderOnListener.onGenderChanged(gender);
                }
            }
            isTranslating = false;
        } else {
            if ("1".equals(newGender)) {
                //切换为男
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(finalTranslateX, startTranslateX);
                valueAnimator.setDuration(animationTime);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float leftProgress = (Float) animation.getAnimatedValue();
                        tvSwitch.setTranslationX(leftProgress);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The label colours flip as the animation starts, while gender is
                        // committed only at the end.
                        tvMale.setTextColor(ContextCompat.getColor(getContext(), selectedGenderTextColor));
                        tvFemale.setTextColor(ContextCompat.getColor(getContext(), unselectedGenderTextColor));

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        gender = newGender;
                        isTranslating = false;
                        if (changGenderOnListener != null) {
                            changGenderOnListener.onGenderChanged(gender);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        gender = newGender;
                        // On cancel the thumb snaps to the target position and the switch counts
                        // as complete, listener callback included.
                        tvSwitch.setTranslationX(startTranslateX);
                        isTranslating = false;
                        if (changGenderOnListener != null) {
                            changGenderOnListener.onGenderChanged(gender);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.start();
            } else {
                //切换为女
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(startTranslateX, finalTranslateX);
                valueAnimator.setDuration(animationTime);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float leftProgress = (Float) animation.getAnimatedValue();
                        tvSwitch.setTranslationX(leftProgress);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tvFemale.setTextColor(ContextCompat.getColor(getContext(), selectedGenderTextColor));
                        tvMale.setTextColor(ContextCompat.getColor(getContext(), unselectedGenderTextColor));
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        gender = newGender;
                        isTranslating = false;
                        if (changGenderOnListener != null) {
                            changGenderOnListener.onGenderChanged(gender);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        gender = newGender;
                        tvSwitch.setTranslationX(finalTranslateX);
                        isTranslating = false;
                        if (changGenderOnListener != null) {
                            changGenderOnListener.onGenderChanged(gender);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                valueAnimator.start();
            }
        }
    }

    /**
     * Receives the new gender string once a switch has been applied, either on the snap path or at
     * the end or cancel of the animation.
     */
    public interface GenderChangeListener {
        /**
         * 性别改变回调接口
         */
        void onGenderChanged(String gender);
    }
}
