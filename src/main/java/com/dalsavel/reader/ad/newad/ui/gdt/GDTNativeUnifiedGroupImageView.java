/*
 * Shows a GDT native unified ad as a group of three images on the shared ExpressAdGroupImageView
 * layout. fillAdData stores the ad data and copies its description and first three image URLs into
 * adViewEntity. updateView then picks the logo by slot type and, on Android M and above, reports
 * the impression and binds the ad data to its container through AdReporter. setAdImageUrl does the
 * same report and bind after the base class sets the images. The host must be a FragmentActivity,
 * whose ON_RESUME and ON_DESTROY events drive resume and destroy of the ad data.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdGroupImageView;
import com.dalsavel.reader.util.CommonMethod;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class GDTNativeUnifiedGroupImageView extends ExpressAdGroupImageView implements LifecycleObserver {
    @BindView(R.id.ad_native_unified_container)
    NativeAdContainer nativeAdContainer;
    @BindView(R.id.rl_ad_container)
    RelativeLayout adLayout;
    NativeUnifiedADData nativeUnifiedADData;
    private boolean isTssp = false;

    public GDTNativeUnifiedGroupImageView(@NonNull Context context) {
        super(context);
    }

    public GDTNativeUnifiedGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GDTNativeUnifiedGroupImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // inflate with attachToRoot true returns this view, so this view's fields get bound. The
        // cast on the next line requires a FragmentActivity context.
        ButterKnife.bind((View) LayoutInflater.from(getContext()).inflate(R.layout.ad_gdt_native_unified_group_pic, this, true));
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        isTssp = false;
        this.adResponseWrapper = adResponseWrapper;
        nativeUnifiedADData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
        // The title slot receives the ad's description text, not its title.
        adViewEntity.setTitle(nativeUnifiedADData.getDesc());
        // With no image list, or fewer than three images, the entity's image URLs are left as they
        // were.
        if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() >= 3) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgList().get(0));
            adViewEntity.setImageUrl2(nativeUnifiedADData.getImgList().get(1));
            adViewEntity.setImageUrl3(nativeUnifiedADData.getImgList().get(2));
        }
    }

    @Override
    public void updateView() {
        super.updateView();
        // Types end, end_page, inner and middle_page use one logo drawable, and every other type
        // uses the _2 variant.
        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right);
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right_2);
        }
        // Below Android M, updateView neither reports nor binds; setAdImageUrl does both on every
        // version.
        if (CommonMethod.isAndroidMOrAbove()) {
            AdReporter.reportShow(adResponseWrapper);

            AdReporter.bindGdtAd(mContext, nativeUnifiedADData, nativeAdContainer, adLayout, adResponseWrapper);
        }
    }

    @Override
    public void setAdImageUrl() {
        super.setAdImageUrl();
        AdReporter.reportShow(adResponseWrapper);
        AdReporter.bindGdtAd(mContext, nativeUnifiedADData, nativeAdContainer, adLayout, adResponseWrapper);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // The ad data is destroyed first, then the observer is removed so no further lifecycle
        // event reaches this view.
        isOndestory = true;
        if (nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
