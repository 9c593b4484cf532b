/*
 * Fills in and lays out a large-image native ad from the ad SDK's unified native format. initView
 * inflates the layout, binds the views, works out the width and 16:9 height limits, and registers
 * this view as a lifecycle observer of the hosting activity. fillAdData swaps in a new ad object
 * and copies its text and image URLs into adViewEntity. updateView then picks the corner label and
 * button text by slot type, binds the click areas, reports a show, sizes the image and loads it.
 * fillAdData must run before updateView, because updateView reads nativeUnifiedADData without a
 * null check.
 */
package com.dalsavel.reader.ad.newad.ui.gdt;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.generic.RoundingParams;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeView;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 优量汇大图广告视图
 */
public class GDTNativeUnifiedLargeAdView extends ExpressAdLargeView implements LifecycleObserver {

    /**
     * Container the SDK binds the ad to; ButterKnife sets it in initView.
     */
    @BindView(R.id.ad_native_unified_container)
    NativeAdContainer nativeAdContainer;

    /**
     * Ad object now shown. It is null until the first fillAdData, replaced on each fillAdData, and
     * destroyed before each replacement and when the activity is destroyed.
     */
    NativeUnifiedADData nativeUnifiedADData;

    public GDTNativeUnifiedLargeAdView(@NonNull Context context) {
        this(context, null);
    }

    public GDTNativeUnifiedLargeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GDTNativeUnifiedLargeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Inflates into this view (attachToRoot true) and binds the annotated fields, so every
        // view reference used later needs this line to run first.
        ButterKnife.bind((View) LayoutInflater.from(getContext()).inflate(R.layout.ad_gdt_native_unified_large_pic, this, true));
        maxWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_14) * 2;
        // Caps the image height at 16:9 of maxWidth; for a maxWidth of 1000 px this gives 562
        // (562.5 truncated).
        maxHeight = (int) (maxWidth / 16.0 * 9.0);
        imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_14) * 2;
        imageHeight = (int) mContext.getResources().getDimensionPixelSize(R.dimen.dp_160);
        ((FragmentActivity) mContext).getLifecycle().addObserver(this);
        // Keeps the rounding the layout gave the image, so updateView can restore it after
        // replacing it with an empty RoundingParams.
        roundingParams = adImageView.getHierarchy().getRoundingParams();

    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        super.fillAdData(adResponseWrapper);
        // When the view is reused, the previous ad object is released before the next one is
        // taken.
        if(nativeUnifiedADData !=null){
            nativeUnifiedADData.destroy();
        }
        this.adResponseWrapper = adResponseWrapper;

        nativeUnifiedADData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
        // The description, when present, becomes the main title; the ad's own title is then used
        // only as the short title.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getDesc())) {
            adViewEntity.setTitle(nativeUnifiedADData.getDesc());
        } else {
            adViewEntity.setTitle(nativeUnifiedADData.getTitle());
        }
        // With no image URL and no image list, imageUrl1 is cleared.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getImgUrl())) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgUrl());
        } else if (nativeUnifiedADData.getImgList() != null && nativeUnifiedADData.getImgList().size() > 0) {
            adViewEntity.setImageUrl1(nativeUnifiedADData.getImgList().get(0));
        } else {
            adViewEntity.setImageUrl1("");
        }
        // An empty icon URL or empty title leaves the icon or short title in adViewEntity
        // untouched here.
        if (!TextUtils.isEmpty(nativeUnifiedADData.getIconUrl())) {
            adViewEntity.setAdOwnerIcon(nativeUnifiedADData.getIconUrl());
        }
        if (!TextUtils.isEmpty(nativeUnifiedADData.getTitle())) {
            adViewEntity.setAdShortTitle(nativeUnifiedADData.getTitle());
        }
    }

    @Override
    public void updateView() {
        super.updateView();

        //按广告位类型设置角标与按钮文案
        if("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType())){
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right);
            if (nativeUnifiedADData.isAppAd()) {
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);

            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        }else{
            adLogoImageView.setImageResource(R.drawable.ad_label_tencent_right_2);
        }
        //上下翻页模式下只把指定视图设为可点击区域
        if("inner".equals(adDataConfig.getType()) && "up_down".equals(adDataConfig.getPage_turning_options())) {
            List<View> list = new ArrayList<>();
            list.add(adImageView);
            list.add(adTitleTextView);
            list.add(adLinearLayout);
            AdReporter.bindGdtAdViews(mContext, nativeUnifiedADData, nativeAdContainer, list, adResponseWrapper);
        }else{
            AdReporter.bindGdtAd(mContext, nativeUnifiedADData, nativeAdContainer, adRegion, adResponseWrapper);
        }
        //曝光上报
        AdReporter.reportShow(adResponseWrapper);

        //按图片高宽比计算图片尺寸，高度不超过 16:9 对应的最大高度
        if("end_page".equals(adDataConfig.getType()) || "middle_page".equals(adDataConfig.getType()) ||
                "inner".equals(adDataConfig.getType()) || "end".equals(adDataConfig.getType())){
            // With a known picture size the image keeps its aspect ratio: height is maxWidth times
            // H/W, capped at maxHeight, and the width shrinks to match the cap. With maxWidth 1000
            // and maxHeight 562, a 1280x720 picture gives 562 high by 1000 wide. A picture 800
            // wide and 1000 high gives 1250, capped to 562, with width 562/1.25 = 449.
            if(nativeUnifiedADData.getPictureHeight() >0 && nativeUnifiedADData.getPictureWidth() > 0) {
                //一定注意宽高比（H/W）
                float picRatio = (float) nativeUnifiedADData.getPictureHeight() / nativeUnifiedADData.getPictureWidth();
                ivHeight = (int) (maxWidth * picRatio);
                if (ivHeight > maxHeight) {
                    ivHeight = maxHeight;
                    imageWidth = (int) (ivHeight / picRatio);
                } else {
                    imageWidth = maxWidth;
                }
            }else{
                // With no picture size, the height comes from dp_160 and the width is the screen
                // width less the two padding dimensions.
                ivHeight = (int) imageHeight;
                imageWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_content_padding) * 1 - mContext.getResources().getDimensionPixelSize(R.dimen.reader_ad_express_padding) * 1;
            }

            ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
            // The same LayoutParams object goes to both the image and layerView, so the overlay
            // matches the image size. If the image has no params yet, neither view is resized.
            if (lp != null) {
                lp.width = imageWidth;
                lp.height = ivHeight;
                adImageView.setLayoutParams(lp);
                layerView.setLayoutParams(lp);
            }

            // An image narrower than maxWidth drops corner rounding; a full-width image gets the
            // saved rounding back.
            if (imageWidth != maxWidth) {
                adImageView.getHierarchy().setRoundingParams(new RoundingParams());
            } else {
                if (roundingParams != null) {
                    adImageView.getHierarchy().setRoundingParams(roundingParams);
                }
            }
        }else{
            // Other slot types fill the width at the fixed height. imageWidth keeps its earlier
            // value and is still used as the load size below.
            ivHeight = (int) imageHeight;
            ViewGroup.LayoutParams lp = adImageView.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = (int) imageHeight;
                adImageView.setLayoutParams(lp);
                layerView.setLayoutParams(lp);
            }

            if (roundingParams != null) {
                adImageView.getHierarchy().setRoundingParams(roundingParams);
            }
        }

        Logger.log((Object) adViewEntity.getImageUrl1());
        // Below Android M the image is not loaded here.
        if(CommonMethod.isAndroidMOrAbove())
            adImageView.setImageURI(adViewEntity.getImageUrl1(),imageWidth, ivHeight);

        // Records the shown ad in AdManager's memory under the display label.
        AdManager.getInstance().addToMemory("广告展示", adDataConfig, nativeUnifiedADData);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.resume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        isOndestory = true;
        if(nativeUnifiedADData != null) {
            nativeUnifiedADData.destroy();
        }
        ((FragmentActivity) mContext).getLifecycle().removeObserver(this);
    }
}
