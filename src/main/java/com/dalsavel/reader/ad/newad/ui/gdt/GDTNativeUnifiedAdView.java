/*
 * Shows a GDT native unified ad as a banner with an image, title, description, source label,
 * action button and report button. fillAdData copies the ad's text, image URL and button label
 * into adViewEntity. updateView(Activity) then puts those values on screen, wires the report
 * popup, binds the ad data to its container through AdReporter and reports the impression. The
 * view follows the hosting FragmentActivity's lifecycle: ON_RESUME resumes the ad data, and
 * ON_DESTROY dismisses any popup, destroys the ad data and unregisters the observer.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.device.DensityUtil;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.NativeAdView;
import com.dalsavel.reader.ad.ui.dialog.AdReportPopup;
import com.dalsavel.reader.util.CommonMethod;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class GDTNativeUnifiedAdView extends NativeAdView implements LifecycleObserver {
    @BindView(R.id.img_native_dislike)
    ImageView adCloseImageView;
    @BindView(R.id.iv_ad_logo)
    protected ImageView adLogoImageView;
    @BindView(R.id.btn_native_creative)
    protected TextView adCreativeTextView;
    @BindView(R.id.ll_ad_native_banner)
    protected ConstraintLayout adLayout;
    @BindView(R.id.ad_native_unified_container)
    NativeAdContainer nativeAdContainer;
    @BindView(R.id.iv_native_image)
    KMImageView adImageView;
    @BindView(R.id.tv_native_ad_title)
    TextView adTitleTextView;
    @BindView(R.id.tv_native_ad_desc)
    TextView adDescriptionTextView;
    @BindView(R.id.tv_native_ad_from)
    TextView adFromTextView;
    @BindView(R.id.ad_report)
    public ImageView adReportView;
    /**
     * Ad data from the latest fillAdData, read by updateView and by the lifecycle callbacks.
     */
    NativeUnifiedADData nativeUnifiedADData;
    /**
     * Popup from the most recent report click, kept so it can be dismissed on the next updateView
     * or on destroy.
     */
    private AdReportPopup adPop;

    public GDTNativeUnifiedAdView(@NonNull Context context) {
        this(context, null);
    }

    public GDTNativeUnifiedAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTNativeUnifiedAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // inflate with attachToRoot true returns this view, so ButterKnife binds this view's
        // fields. The FragmentActivity cast throws unless mContext is one.
        ButterKnife.bind((View) LayoutInflater.from(mContext).inflate(R.layout.ad_gdt_native_unified_banner_constraint_layout,
                this, true));
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
        // Target width and height passed with the image request in updateView.
        imageWidth = mContext.getResources().getDimensionPixelSize(R.dimen.dp_75);
        imageHeight = mContext.getResources().getDimensionPixelSize(R.dimen.dp_42);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        // The old ad data is destroyed before the new one replaces it.
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
        // adDataConfig is read here before anything else, so it must already be set. An empty
        // source_from leaves the label's current text as it is.
        if (!TextUtils.isEmpty(adDataConfig.getSource_from())) {
            adFromTextView.setText(adDataConfig.getSource_from());
        }
        this.adResponseWrapper = adResponseWrapper;
        nativeUnifiedADData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
        adViewEntity.setTitle(nativeUnifiedADData.getTitle());
        adViewEntity.setDescription(nativeUnifiedADData.getDesc());
        // Prefers the single image URL, else the first list entry. With neither, imageUrl1 is
        // cleared.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgUrl());
        } else if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() > 0) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgList().get(0));
        } else {
            adViewEntity.setImageUrl1("");
        }
        // App ads get the download label and all others get the view-detail label.
        if (nativeUnifiedADData.isAppAd()) {
            adViewEntity.setClickButtonText(mContext.getString(R.string.ad_click_download));
        } else {
            adViewEntity.setClickButtonText(mContext.getString(R.string.ad_check_detail));
        }

    }

    @Override
    public void updateView(Activity activity) {
        isUpdateView = true;
        adTitleTextView.setText(adViewEntity.getTitle());
        adDescriptionTextView.setText(adViewEntity.getDescription());
        // Below Android M the image request is skipped, so the image view keeps whatever it showed
        // before.
        if(CommonMethod.isAndroidMOrAbove()) {
            adImageView.setImageURI(adViewEntity.getImageUrl1(), imageWidth, imageHeight);
        }
        adLogoImageView.setImageResource(R.drawable.ad_label_tencent);
        adCreativeTextView.setText(adViewEntity.getClickButtonText());
        setOnClickListener(adCloseImageView);
        // Night styling is applied here only for the down and up slot types.
        if ("down".equals(adDataConfig.getType()) || "up".equals(adDataConfig.getType())) {
            updateViewStyle(AdUtils.isNightMode());
        }
        // Dismisses a popup opened for an earlier ad before the listener is rebound to the current
        // one.
        if (adPop != null && adPop.isShowing()) {
            adPop.dismiss();
        }
        adReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewGroup parentView = adResponseWrapper.getAd().getContainer();
                // No popup is built when the ad has no container. The offset is the container's
                // measured height minus 5 dp; for example, 300 px at 3x density gives 300 - 15 =
                // 285.
                if (parentView != null) {
                    adPop = new AdReportPopup.Builder(mContext).setAdInfo(adResponseWrapper).setAdFree(true).build();
                    adPop.setAnimationStyle(R.style.PopupBottomTopAnimation);
                    adPop.showAtBottomLeft(view, parentView.getMeasuredHeight() - DensityUtil.dpToPx(mContext, 5));
                    // The report click is recorded through both event channels.
                    CommonMethod.aggregateMartialEvent("reader_unionad_feedback_click");
                    CommonMethod.statisticsEvent("reader_unionad_feedback_click");

                }
            }
        });
        // With no ad data the bind is skipped, but the impression report and the memory entry
        // below still run.
        if (nativeUnifiedADData != null) {
            AdReporter.bindGdtAd(mContext, nativeUnifiedADData, nativeAdContainer, adLayout, adResponseWrapper);
        }
        AdReporter.reportShow(adResponseWrapper);
        // Records the shown ad, with its config and data, in AdManager's memory under a fixed
        // label.
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, nativeUnifiedADData);
    }

    /**
     * Passes the host's resume on to the ad data, which stays null until the first fillAdData.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resume();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Teardown runs in order: the popup is dismissed, the ad data is destroyed, and the
        // observer is removed last so no later event reaches this view.
        isOndestory = true;
        if (adPop != null && adPop.isShowing()) {
            adPop.dismiss();
        }
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
