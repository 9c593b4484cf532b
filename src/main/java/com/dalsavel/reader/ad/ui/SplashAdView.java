/*
 * Base for splash-screen ads. The constructor finds the splash layout's views inside the given
 * container and reads the ad's show total. load reports an ad request only when the network is
 * available and the ad has a placement id. Subclasses call showFallbackView and showSourceLabel to
 * switch which parts of the layout are visible, and trackEvent to send events with only their
 * non-empty parameters. resume, pause and destroy do nothing here, and getView returns null unless
 * a subclass overrides them.
 */
package com.dalsavel.reader.ad.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;

public abstract class SplashAdView extends BaseAdView {

    public ViewGroup splashContainer;
    public KMImageView adImage;
    public TextView skipButton;
    public ImageView adLogo;
    public TextView adLogoText;
    public TextView adLogoLabel;
    public LinearLayout adLogoLayout;

    public int showTotal;

    public SplashAdView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        super(activity, container, adData, listener);

        // Each lookup returns null if the container's layout lacks that id, and the show methods
        // below would then throw NullPointerException.
        splashContainer = container.findViewById(R.id.gdt_splash_container);
        adImage = container.findViewById(R.id.ad_image);
        skipButton = container.findViewById(R.id.pass);
        adLogo = container.findViewById(R.id.iv_ad_logo);
        adLogoText = container.findViewById(R.id.iv_ad_logo_text);
        adLogoLabel = container.findViewById(R.id.text_iv_ad_logo);
        adLogoLayout = container.findViewById(R.id.iv_ad_logo_linear);

        showTotal = adData.getAdShowTotal();
    }

    @Override
    public void load() {
        // With no network, or with an empty placement id, load returns without reporting anything.
        if (NetworkMonitor2.isNetworkAvailable()) {
            AdDataConfig dataConfig = new AdDataConfig(adData);
            // The config is marked as a splash request before its placement id is checked and its
            // stat code is built from it.
            dataConfig.setType("splash");

            if (!TextUtils.isEmpty(dataConfig.getPlacementId())) {
                String sdkKey;
                // sdkKey is chosen by advertiser code, and trackEvent leaves it out of the
                // parameters when it is empty.
                if ("2".equals(adData.getAdvertiser())) {
                    sdkKey = "";
                } else if ("3".equals(adData.getAdvertiser())) {
                    sdkKey = "";
                } else if ("4".equals(adData.getAdvertiser())) {
                    sdkKey = "";
                } else if ("6".equals(adData.getAdvertiser())) {
                    sdkKey = "";
                } else {
                    sdkKey = "";
                }

                String adRequestKey = AdReporter.getStatCode(dataConfig);

                // The event id is the stat code with a warm-boot or cold-boot suffix, chosen by
                // whether the ad came from the background, followed by _adreq. For a stat code S
                // and an ad from the background, it becomes S_warmboot_#_adreq.
                trackEvent(String.format("%s_adreq", adData.isFromBackground() ?
                                (adRequestKey + "_warmboot_#") : (adRequestKey + "_coldboot_#")),
                        dataConfig.getPlacementId(),
                        sdkKey,
                        "",
                        "");
                CommonMethod.sendPv(MainApplication.getContext(), StringUtils.join(new String[]{}));

                // The request config is also handed to AdManager's in-memory record under a fixed
                // label, with no third argument.
                AdManager.getInstance().addToMemory("\u5f00\u5c4f\u5e7f\u544a\u8bf7\u6c42", dataConfig, null);
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public View getView() {
        return null;
    }

    public void showFallbackView() {
        // Shows the outer container, the skip button and the logo row, and hides the splash area
        // and the ad image.
        container.setVisibility(View.VISIBLE);
        splashContainer.setVisibility(View.GONE);
        adImage.setVisibility(View.GONE);
        skipButton.setVisibility(View.VISIBLE);

        adLogoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing changes when the source text is empty. Otherwise the logo row is shown and the
     * source text is written into it. For advertiser codes 1, 2, 3, 4 and 6, a matching icon is
     * placed to the left of the label; any other code keeps whatever icon the label already had.
     */
    public void showSourceLabel() {
        // 展示广告来源标识
        if (!TextUtils.isEmpty(adData.getSource_from())) {
            adLogoLayout.setVisibility(View.VISIBLE);
            if ("2".equals(adData.getAdvertiser())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ad_launch_label_tencent);
                // setCompoundDrawables uses the bounds already set on the drawable and draws
                // nothing without them, so the bounds are set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adLogoLabel.setCompoundDrawables(drawable, null, null, null);
            } else if ("3".equals(adData.getAdvertiser())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ad_launch_label_toutiao);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adLogoLabel.setCompoundDrawables(drawable, null, null, null);
            } else if ("1".equals(adData.getAdvertiser())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ad_launch_label_zhike);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adLogoLabel.setCompoundDrawables(drawable, null, null, null);
            } else if ("4".equals(adData.getAdvertiser())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ad_launch_label_baidu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adLogoLabel.setCompoundDrawables(drawable, null, null, null);
            } else if ("6".equals(adData.getAdvertiser())) {
                Drawable drawable = activity.getResources().getDrawable(R.drawable.ad_launch_label_xunfei);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                adLogoLabel.setCompoundDrawables(drawable,null,null,null);
            }

            adLogoText.setText(adData.getSource_from());
        }
    }


    /**
     * 广告埋点上报
     */
    protected void trackEvent(@Nullable String eventID, String adId, String adSdkCode, String adType, String adPos) {

        // Each parameter is added only when it is non-empty, so the map can end up empty. The
        // event id is passed on as it is, even when null.
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(adId)) {
            hashMap.put("adid", adId);
        }
        if (!TextUtils.isEmpty(adSdkCode)) {
            hashMap.put("adtype", adSdkCode);
        }
        if (!TextUtils.isEmpty(adType)) {
            hashMap.put("adecode", adType);
        }
        if (!TextUtils.isEmpty(adPos)) {
            hashMap.put("", adPos);
        }

        CommonMethod.aggregateMartialEventWithParams(eventID, hashMap);
    }
}
