/*
 * Shows the pictures of a feedback message full screen in a swipeable pager, zooming in from the
 * thumbnail's on-screen rectangle and back out to it. initData reads an ImageInfoEntity extra, and
 * onLoadData calls setupViewPager, which builds the adapter, picks the start page, sets the "n of
 * total" label and posts the enter animation. Tapping a picture or pressing back starts the exit
 * zoom and fades the backdrop out; when the exit zoom ends the listener calls finish, which turns
 * off the window transition and logs a close event. currentPosition is shared by the page-change
 * listener and both exit paths, so the exit always targets the rectangle of the page being shown.
 */
package com.km.app.feedback.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.km.app.feedback.ImageZoomAnimator;
import com.km.app.feedback.model.entity.ImageInfoEntity;
import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

/**
 * 放大显示反馈图片.
 */
public class FeedbackImageShowActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller puts a parcelable ImageInfoEntity holding the
     * picture list, the start index, one thumbnail rectangle per picture and a type tag.
     */
    public static final String EXTRA_IMAGES = "images";
    @BindView(R.id.image_vp)
    ViewPager imageVp;
    @BindView(R.id.image_position_tv)
    TextView imagePositionTv;
    /**
     * Backdrop behind the pager; its alpha is faded from 0 to 1 on enter and back to 0 on exit.
     */
    @BindView(R.id.back_v)
    View back_v;

    /**
     * Shows the source picture of the start page, set once in setupViewPager.
     */
    @BindView(R.id.image_km)
    KMImageView image_km;

    /**
     * Shared by the zoom animator and the backdrop fade (milliseconds for the fade), so the
     * backdrop and the zoom run over the same span.
     */
    private int animDuration = 250;
    private ImageZoomAnimator transitionHelper;
    private ImagePagerAdapter imageAdapter;
    private ImageInfoEntity imageInfo;
    /**
     * Index of the page on screen: it starts as the clamped requested index and is updated on
     * every page selection. The enter and exit animations use it to pick their rectangle from
     * imageInfo.rects.
     */
    private int currentPosition;

    @Override
    protected void inject() {
    }

    @Override
    protected boolean needInject() {
        // inject() is empty, so the base class is told to skip it.
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes full screen right after the base setup, before any content is shown.
        DensityUtil.applyFullScreen(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This stays null when the extra is absent; setupViewPager then builds nothing and the
        // pager stays empty.
        imageInfo = getIntent().getParcelableExtra(EXTRA_IMAGES);
        if (imageInfo != null) {
            // The type is appended to the event name, e.g. type "staff" gives
            // "myfeedback_details_enlargethumbnailstaff".
            CommonMethod.sendPv(FeedbackImageShowActivity.this, String.format("myfeedback_details_enlargethumbnail%s", imageInfo.type));
        }
    }

    @Override
    protected View createSuccessView() {
        // Inflated without a parent; ButterKnife then fills the annotated fields from this tree,
        // so they can be used once this method returns.
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_activity_image_show, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void setupViewPager() {
        // The animator is created even when there are no pictures, so the back key can still reach
        // it.
        transitionHelper = new ImageZoomAnimator(animDuration);

        // Without pictures nothing below runs: there is no adapter, no listeners and no enter
        // animation.
        if (imageInfo != null && imageInfo.imgs != null && imageInfo.imgs.size() > 0) {
            imageAdapter = new ImagePagerAdapter(imageInfo.imgs, this);
            imageVp.setAdapter(imageAdapter);
            // Clamps the requested index to the last page. For example, position 12 with 15
            // pictures: getCount caps at 9, so currentPosition becomes 8.
            currentPosition = Math.min(imageInfo.position, imageAdapter.getCount() - 1);
            imageVp.setCurrentItem(currentPosition);
            // The label is 1-based. With index 2 shown out of 5 pages, 3 and 5 are passed to the
            // format string.
            imagePositionTv.setText(String.format(getString(R.string.feedback_image_position),
                    currentPosition + 1, imageAdapter.getCount()));

            image_km.setImageURI(imageInfo.imgs.get(currentPosition).source_pic);

            // Only onPageSelected does work: it keeps currentPosition and the label in step with
            // swipes and logs a slide event.
            imageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    currentPosition = position;
                    imagePositionTv.setText(String.format(getString(R.string.feedback_image_position),
                            position + 1, imageAdapter.getCount()));
                    CommonMethod.sendPv(FeedbackImageShowActivity.this, String.format("myfeedback_details_slide%s", imageInfo.type));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            transitionHelper.setListener(new ImageZoomAnimator.ZoomListener() {
                @Override
                public void onEnterEnd() {
                }

                @Override
                public void onExitEnd() {
                    // Closing waits for the exit zoom to finish, so the picture is seen shrinking
                    // back before the activity goes away.
                    finish();
                }
            });

            // Posted to the pager's queue so it runs after layout, when the pager has a size to
            // animate from the thumbnail rectangle.
            imageVp.post(new Runnable() {
                @Override
                public void run() {
                    transitionHelper.animateIn(imageInfo.rects.get(currentPosition), imageVp);
                    // Alpha is reset to 0 first so the fade-in always starts from fully
                    // transparent.
                    back_v.setAlpha(0);
                    back_v.animate().alpha(1).setDuration(animDuration).start();
                }
            });
            // This is set after setAdapter, but before any page can be tapped; a tap takes the
            // same exit path as the back key.
            imageAdapter.setOnImageClickListener(new ImagePagerAdapter.ImageClickListener() {
                @Override
                public void onImageClick() {
                    // Shrinks back to the rectangle of the page now shown, which after swiping may
                    // differ from the one that was opened.
                    transitionHelper.animateOut(imageInfo.rects.get(currentPosition), imageVp);
                    back_v.animate().alpha(0).setDuration(animDuration).start();
                }
            });
        }
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected void onLoadData() {
        // The pager is built when the base class loads data, which is after the view has been
        // created and bound.
        setupViewPager();
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            // Back does not close at once: it starts the exit zoom and reports the key as handled,
            // so the default back handling is skipped and finish comes from onExitEnd.
            case KeyEvent.KEYCODE_BACK: {
                transitionHelper.animateOut(imageInfo.rects.get(currentPosition), imageVp);
                back_v.animate().alpha(0).setDuration(animDuration).start();
                handled = true;
                break;
            }
            default:
                // Every other key goes to the default handling.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        // (0, 0) turns off the window transition, because the zoom animation has already played
        // the exit.
        overridePendingTransition(0, 0);
        CommonMethod.sendPv(FeedbackImageShowActivity.this, String.format("myfeedback_details_closepic%s", imageInfo.type));
    }

    /**
     * Pager adapter that makes one KMImageView per page from the picture list, with at most nine
     * pages.
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private List<FeedbackInfoResponse.ImageInfo> imageInfos;
        private Context context;

        /**
         * Public, and updated by setPrimaryItem to the page view the pager treats as primary.
         */
        public View currentView;
        private ImageClickListener clickListener;

        public ImagePagerAdapter(List<FeedbackInfoResponse.ImageInfo> imageInfos, Context context) {
            this.imageInfos = imageInfos;
            this.context = context;
        }

        @Override
        public int getCount() {
            // Caps the page count at nine. For example, 12 pictures give 9 pages, and pictures 10
            // to 12 are never shown.
            return imageInfos.size() <= 9 ? imageInfos.size() : 9;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager discards that page.
            container.removeView((View) object);
        }

        public void setOnImageClickListener(ImageClickListener listener) {
            this.clickListener = listener;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final KMImageView imageView = new KMImageView(context);
            // Passes both the source and the thumbnail picture of the entry at this page index.
            imageView.setImageUri(imageInfos.get(position).source_pic, imageInfos.get(position).thumb_pic);
            // FIT_CENTER scales the whole picture to fit inside the page while keeping its aspect
            // ratio.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes every tap to the listener set through setOnImageClickListener.
                    clickListener.onImageClick();
                }
            });

            // Each page fills the pager in both directions.
            container.addView(imageView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return imageView;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            //记录当前显示的view
            currentView = (View) object;
        }

        public interface ImageClickListener {
            void onImageClick();
        }
    }
}
