/*
 * Shows one ApiFeedAd in the large express layout. fillAdData picks one of the ad's images at
 * random and copies the text and that image's URL. updateView sets the source label, records the
 * show with the host's ad manager, wires the click, and sets label and button text by placement.
 * It then sizes the image to its aspect ratio within width and height limits, loads it and logs a
 * show. Attaching logs an exposure, and a click opens the link or downloads the app. The host must
 * be FBReader, and fillAdData must run first.
 */
package com.dalsavel.reader.ad.newad.ui.zhike;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.RoundingParams;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.zhike.ApiFeedAd;
import com.dalsavel.reader.ad.newad.ui.base.ExpressAdLargeView;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.webview.opener.DownloadUtil;

import java.util.List;
import java.util.Random;

import org.geometerplus.android.fbreader.FBReader;

public class ZKExpressAdView extends ExpressAdLargeView {
    ApiFeedAd apiFeedAd;
    /**
     * Index into imageInfos, chosen once per fillAdData and reused by every later lookup and log.
     */
    int randomPos;

    List<ApiFeedAd.ImageInfo> imageInfos;

    public ZKExpressAdView(@NonNull Context context) {
        super(context);
    }

    public ZKExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZKExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void fillAdData(AdResponseWrapper adResponseWrapper) {
        apiFeedAd = (ApiFeedAd) adResponseWrapper.getAdObject();
        adViewEntity.setTitle(apiFeedAd.getTitle());
        adViewEntity.setDescription(apiFeedAd.getDesc());
        randomPos();
        // An ad with no images makes randomPos return early, leaving imageInfos unset on a fresh
        // view, so this lookup throws.
        adViewEntity.setImageUrl1(imageInfos.get(randomPos).getImage_url());
    }

    @Override
    public void updateView() {
        // An empty source falls back to a fixed label, and the label is set before
        // super.updateView runs.
        if (!TextUtils.isEmpty(apiFeedAd.getSource_from())) {
            adDataConfig.setSource_from(apiFeedAd.getSource_from());
        } else {
            adDataConfig.setSource_from("广告");
        }

        super.updateView();
        ((FBReader) mContext).getmZKAdManager().recordShown(apiFeedAd);
        adRegion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adOnClick();
            }
        });

        if ("end".equals(adDataConfig.getType()) || "end_page".equals(adDataConfig.getType()) || "inner".equals(adDataConfig.getType())
                || "middle_page".equals(adDataConfig.getType())) {
            adLogoImageView.setImageResource(R.drawable.ad_label_default_right);
            innerBtTextView.setVisibility(VISIBLE);
            // Adv type 2 gets download text on both buttons, and every other type gets the detail
            // text.
            if (apiFeedAd.getAdv_type() == 2) {
                innerBtTextView.setText(R.string.ad_click_instant_download);
                tipsKMMainButton.setText(R.string.ad_click_instant_download);
            } else {
                innerBtTextView.setText(R.string.ad_check_detail);
                tipsKMMainButton.setText(R.string.ad_check_detail);
            }
        } else {
            adLogoImageView.setImageResource(R.drawable.ad_label_default_right_2);
        }


        if ("inner".equals(adDataConfig.getType())) {
            // Inner placement subtracts dp_14 once and dp_15 twice from the screen width, and
            // other placements subtract dp_14 twice. For example, with a 1080 px screen, dp_14 at
            // 42 px and dp_15 at 45 px, inner gives 948 and the others give 996.
            maxWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_14) * 1
                    - mContext.getResources().getDimensionPixelSize(R.dimen.dp_15) * 2;
        } else {
            maxWidth = DensityUtil.getScreenWidth(mContext) - mContext.getResources().getDimensionPixelSize(R.dimen.dp_14) * 2;
        }

        // A missing size keeps the base imageHeight and leaves imageWidth as it was.
        if (imageInfos.get(randomPos).getHeight() <= 0 || imageInfos.get(randomPos).getWidth() <= 0) {
            ivHeight = imageHeight;

        } else {
            // For example, an image 600 wide and 1200 high gives a ratio of 2, so at maxWidth 948
            // the height becomes 1896.
            float ivSize = imageInfos.get(randomPos).getHeight() / imageInfos.get(randomPos).getWidth();
            ivHeight = (int) (maxWidth * ivSize);
            // Tall images are capped at maxHeight and narrowed to keep the ratio: with maxHeight
            // 800, the example above gets height 800 and width 400.
            if (ivHeight > maxHeight) {
                ivHeight = maxHeight;
                imageWidth = (int) (ivHeight / ivSize);
            } else {
                imageWidth = maxWidth;
            }
        }


        ViewGroup.LayoutParams params = adImageView.getLayoutParams();
        if (params != null) {
            //设置广告图片布局的宽高
            params.width = imageWidth;
            params.height = ivHeight;
            adImageView.setLayoutParams(params);
            layerView.setLayoutParams(params);
        }


        // Narrowed images get a fresh default RoundingParams, and full-width images reuse the base
        // roundingParams when it is set.
        if (imageWidth != maxWidth) {
            adImageView.getHierarchy().setRoundingParams(new RoundingParams());
        } else {
            if (roundingParams != null) {
                adImageView.getHierarchy().setRoundingParams(roundingParams);
            }
        }

        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        adImageView.setImageURI(imageInfos.get(randomPos).getImage_url(), imageWidth, ivHeight);
        // The show log carries the ad code and the chosen image's code.
        AdReporter.logShow(adDataConfig, apiFeedAd.getAdv_code(), imageInfos.get(randomPos).getCode());
    }

    /**
     * Hands the app name and URL to DownloadUtil with true as its last argument.
     */
    protected void startDownloadAd(final Context context, String appName, String appUrl, String pkgName) {
        DownloadUtil.downloadApk(context, appName, appUrl, true);
    }

    /**
     * A single image gives index 0 without using Random, and three images give 0, 1 or 2
     * uniformly. With no images the method returns early and leaves both fields unchanged.
     */
    private void randomPos() {
        if (apiFeedAd == null || apiFeedAd.getImage_list() == null || apiFeedAd.getImage_list().size() <= 0) {
            return;
        }
        if (apiFeedAd.getImage_list().size() == 1) {
            randomPos = 0;
        } else {
            randomPos = new Random().nextInt(apiFeedAd.getImage_list().size());
        }
        imageInfos = apiFeedAd.getImage_list();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach logs again and sends a key made of the ad code, the image code and _show,
        // for example 12_3_show.
        AdReporter.logExposure(adDataConfig, apiFeedAd.getAdv_code(), imageInfos.get(randomPos).getCode());
        Logger.log((Object) "--------");
        ((FBReader) mContext).getZhikeReporInfo("" + apiFeedAd.getAdv_code() + "_" + imageInfos.get(randomPos).getCode() + "_show", apiFeedAd.getAdv_id());
    }

    /**
     * Logs the click and sends the matching _click key first. Adv type 1 then opens link_url in a
     * web activity, and any other type downloads from link_url.
     */
    private void adOnClick() {
        AdReporter.logClick(adDataConfig, apiFeedAd.getAdv_code(), imageInfos.get(randomPos).getCode());
        ((FBReader) mContext).getZhikeReporInfo("" + apiFeedAd.getAdv_code() + "_" + imageInfos.get(randomPos).getCode() + "_click", apiFeedAd.getAdv_id());
        //链接类广告打开网页，否则下载应用
        if (apiFeedAd.getAdv_type() == 1) {
            Router.startZhiKeWebActivity(mContext, apiFeedAd.getLink_url(), false);
        } else {
            startDownloadAd(mContext, apiFeedAd.getApp_name(), apiFeedAd.getLink_url(), "");
        }
    }
}
