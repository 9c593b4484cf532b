/*
 * Shows one native ad as a banner. A constructor inflates the layout and binds the child views.
 * updateViewData then stores the container, config and ad wrapper, and calls updateView to fill
 * texts, image, close button and report button. Below Android M the image load is deferred to an
 * idle handler on the constructing thread's looper, signalled through isUpdateView. While
 * attached, the view observes the app night-mode observable and restyles itself for the "up" and
 * "down" ad types. The ad config must be set before updateView or setOnClickListener runs, because
 * both read its type.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.Observable;

public class NativeAdView extends FrameLayout implements AdViewBase {
    @BindView(R.id.iv_ad_logo)
    protected ImageView adLogoImageView;
    @BindView(R.id.iv_native_image)
    protected KMImageView adImageView;
    @BindView(R.id.tv_native_ad_title)
    protected TextView adTitleTextView;
    @BindView(R.id.tv_native_ad_desc)
    protected TextView adDescriptionTextView;
    @BindView(R.id.tv_native_ad_from)
    protected TextView adFromTextView;
    @BindView(R.id.btn_native_creative)
    protected TextView adCreativeTextView;
    @BindView(R.id.ad_report)
    public ImageView adReportView;
    @BindView(R.id.ll_ad_native_banner)
    protected ConstraintLayout adLayout;
    @BindView(R.id.img_native_dislike)
    ImageView adCloseImageView;

    protected Context mContext;
    /**
     * While false, the idle handler stays registered; once true, the handler's next idle pass
     * returns false and the queue drops it.
     */
    public boolean isOndestory = false;
    /**
     * Source of the title, description and image URL shown by updateView; the ad wrapper itself is
     * used only by the report popup.
     */
    protected AdViewEntity adViewEntity;
    /**
     * Pixel sizes passed with the image URL when loading, read from dimension resources in
     * initView.
     */
    protected int imageWidth;
    protected int imageHeight;
    /**
     * The one report popup this view tracks; it is dismissed before the report listener is
     * replaced, and again in onDestroy.
     */
    private AdReportPopup adPop;
    /**
     * Set by updateView and consumed by the idle handler, so one updateView causes at most one
     * deferred image load; cleared on detach to drop a pending load.
     */
    public boolean isUpdateView = false;

    protected ViewGroup adContainer;
    protected AdDataConfig adDataConfig;

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot true returns this view, so ButterKnife binds this view's
        // annotated fields using itself as the lookup root.
        ButterKnife.bind(inflater.inflate(R.layout.ad_native_banner_constraint_layout, this, true));
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_75);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_42);
    }

    public NativeAdView(@NonNull Context context) {
        this(context, null);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        adViewEntity = new AdViewEntity();
        initView();

        // From Android M on, updateView loads the image directly, so the idle handler is only
        // installed on older versions.
        if (  !CommonMethod.isAndroidMOrAbove()) {
            initIdleHandler();
        }
    }

    /**
     * attrs and defStyleAttr are ignored here, because this chains to the one-argument constructor
     * before storing the config.
     */
    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdDataConfig adDataConfig) {
        this(context);
        this.setAdDataConfig(adDataConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log((Object) "onAttachedToWindow");
        // Registration follows attachment, so only attached views receive theme changes, and
        // detaching removes the observer again.
        AppNightModeObservable.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isUpdateView = false;
        Logger.log((Object) "onDetachedFromWindow");
        AppNightModeObservable.getInstance().deleteObserver(this);
    }

    public void onDestroy() {
        if (adPop != null && adPop.isShowing()) {
            adPop.dismiss();
        }
    }

    // 更新数据
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // Only stores the wrapper; the view's texts and image still come from adViewEntity.
        this.adResponseWrapper = adResponseWrapper;
    }

    /**
     * Needs adDataConfig and adResponseWrapper set first, as updateViewData does; the activity
     * argument is not read here.
     */
    public void updateView(Activity activity) {
        if (!CommonMethod.isAndroidMOrAbove()) {
            // Below M the real image load happens in the idle handler once isUpdateView is set
            // just below.
            adImageView.setImageURI("");
        }

        // 更新adImageView
        isUpdateView = true;

        adTitleTextView.setText(adViewEntity.getTitle());
        adDescriptionTextView.setText(adViewEntity.getDescription());
        // An empty or null source keeps whatever text the field already shows.
        if (!TextUtils.isEmpty(adDataConfig.getSource_from())) {
            adFromTextView.setText(adDataConfig.getSource_from());
        }

        if (CommonMethod.isAndroidMOrAbove()) {
            adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
        }

        setOnClickListener(adCloseImageView);

		// 设置样式
        if ("down".equals(adDataConfig.getType())||"up".equals(adDataConfig.getType())){
            updateViewStyle(AdUtils.isNightMode());
        }

        if (adPop != null && adPop.isShowing()) {
            adPop.dismiss();
        }
        adReportView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The popup is anchored from the ad's own container in the wrapper, not
                        // from the adContainer field; without that container, the click does
                        // nothing.
                        ViewGroup adContainer = adResponseWrapper.getAd().getContainer();
                        if (adContainer != null) {
                            adPop = new AdReportPopup.Builder(mContext)
                                    .setAdInfo(adResponseWrapper)
                                    .setAdFree(true)
                                    .build();
                            adPop.setAnimationStyle(R.style.PopupBottomTopAnimation);
                            // The y offset is the container's measured height minus 5dp in pixels;
                            // for example, a 300px container at density 3 gives 300 - 15 = 285.
                            adPop.showAtBottomLeft(v, adContainer.getMeasuredHeight() - DensityUtil.dpToPx(mContext, 5f));
                            CommonMethod.aggregateMartialEvent("reader_unionad_feedback_click");
                            CommonMethod.statisticsEvent("reader_unionad_feedback_click");
                        }
                    }
                }
        );
    }

    //更换样式
    public void updateViewStyle(boolean isNightMode) {
        TextView titleTv = adTitleTextView;
        TextView describeTv = adDescriptionTextView;
        TextView sourceFromTv = adFromTextView;
        TextView creativeTv = adCreativeTextView;
        if (isNightMode) {
            if ("down".equals(adDataConfig.getType())) {
                adLayout.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.transparent));
                creativeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_creative_txt_night));
                creativeTv.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.bottom_ad_shape_native_button_click_bg_night));
                titleTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_title_night));
                describeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_des_night));
                sourceFromTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_4dffffff));
            } else {
                adLayout.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.color_cccccc));
                creativeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                creativeTv.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_native_button_click_bg_night));
                titleTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_333333));
                describeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_666666));
                sourceFromTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_4d000000));
            }
        } else {
            if ("down".equals(adDataConfig.getType())) {
                adLayout.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.transparent));
                creativeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_creative_txt_day));
                creativeTv.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.bottom_ad_shape_native_button_click_bg_day));
                titleTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_title_day));
                describeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.reader_bottom_ad_des_day));
                sourceFromTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_4d000000));
            } else {
                adLayout.setBackgroundColor(MainApplication.getContext().getResources().getColor(R.color.color_f5f5f5));
                creativeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.app_main_color));
                creativeTv.setBackground(MainApplication.getContext().getResources().getDrawable(R.drawable.ad_shape_native_button_click_bg_day));
                titleTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_333333));
                describeTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_999999));
                sourceFromTv.setTextColor(MainApplication.getContext().getResources().getColor(R.color.color_4d000000));
            }

        }
    }

    /**
     * Overloads View.setOnClickListener with an ImageView parameter rather than replacing it. For
     * "up" and "down" the close button is hidden; otherwise a click removes every child of this
     * view's parent, this view included, and posts a remove-ad event carrying the type.
     */
    public void setOnClickListener(ImageView closeBtn) {
        if ("up".equals(getAdDataConfig().getType()) || "down".equals(getAdDataConfig().getType())) {
            closeBtn.setVisibility(GONE);
        } else if (closeBtn != null) {
            closeBtn.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewGroup parent = (ViewGroup) getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            EventBusManager.sendRemoveAdEvent(adDataConfig.getType());
                        }
                    }
            );
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // arg must be a non-null Integer; the theme values 3, 5 and 6 count as night and every
        // other value as day.
        int changedTheme = (Integer) arg;

        boolean isNight = changedTheme == 5 || changedTheme == 6 || changedTheme == 3;
        if ("down".equals(adDataConfig.getType()) || "up".equals(adDataConfig.getType())) {
            updateViewStyle(isNight);
        }

    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }

    public AdDataConfig getAdDataConfig() {
        return adDataConfig;
    }

    public void setAdDataConfig(AdDataConfig adDataConfig) {
        this.adDataConfig = adDataConfig;
    }

    protected AdResponseWrapper adResponseWrapper;

    /**
     * The order matters: updateView reads the container-independent config and the wrapper, so
     * both are stored before it runs.
     */
    public void updateViewData(Activity activity, ViewGroup reportView, AdDataConfig adDataConfig, AdResponseWrapper adResponseWrapper) {
        this.setAdContainer(reportView);
        this.setAdDataConfig(adDataConfig);
        fillAdData(adResponseWrapper);
        updateView(activity);
    }

    @Override
    public void initIdleHandler() {
        // Runs on each idle pass of the current thread's message queue, loading the image at most
        // once per updateView.
        Looper.myQueue().addIdleHandler(
                new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        if (isUpdateView) {
                            isUpdateView = false;
                            setAdImageUrl();
                        }
                        // Returning false removes the handler from the queue.
                        return !isOndestory;
                    }
                }
        );
    }

    public void setAdImageUrl() {
        adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
    }

}
