/*
 * Loads GDT template ads and relays their events. init picks an ad size from the position type and
 * builds the SDK loader with muted video, and request asks for the configured number of ads. When
 * they arrive, each view is wrapped for the listener and then rendered. Exposure and click report
 * the ecpm level and record the view in AdManager memory, a close empties and hides the container
 * and posts a remove-ad event, and no-fill clears the stored views and reports the SDK error.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.ad.AdError2;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTExpressAd extends GDTAd implements NativeExpressAD.NativeExpressADListener {
    /**
     * Built in init; request assumes init has run, and a null here ends as a caught and ignored
     * exception.
     */
    private NativeExpressAD expressAd;
    private List<NativeExpressADView> expressViews;

    public GDTExpressAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {
        super.init();
        ADSize adSize;
        // Chapter end, end page, middle page and inner positions get a height from createAdSize;
        // any other type uses full width with auto height.
        if ("end".equals(config.getType()) || "end_page".equals(config.getType()) || "middle_page".equals(config.getType())) {
            adSize = createAdSize();
        } else if ("inner".equals(config.getType()) || "inner".equals(config.getType())) {
            adSize = createAdSize();
        } else {
            adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT); // 消息流广告宽高
        }
        expressAd = new NativeExpressAD(getActivity(), adSize, config.getAppId(), config.getPlacementId(), this);
        expressAd.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true) // 静音播放
                .build());
    }

    @Override
    protected void request() {
        try{
            // Exceptions from loading are swallowed, so a failed call reaches no listener from
            // this method.
            expressAd.loadAD(config.getAd_request_count());
        }catch (Exception e){
        }
    }

    @Override
    protected void show() {
        super.show();
    }

    /**
     * Height comes from a per-advType ratio of the usable width: e.g. with a 1080 px screen and 5
     * dp equal to 15 px, width is 1065, and advType "10" gives 1065 × 0.51 = 543 px, which is then
     * turned into dp. Unknown advType values fall back to auto height.
     */
    public ADSize createAdSize() {
        int width = DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(activity, 5f);
        ADSize ad_size;
        if ("8".equals(config.getAdvType())) {
            int adHeightPx = (int) (width * 0.24);
            int adHeightDp = DensityUtil.px2dp(activity, adHeightPx);
            ad_size = new ADSize(ADSize.FULL_WIDTH, adHeightDp);
        } else if ("9".equals(config.getAdvType())) {
            int adHeightPx = (int) (width * 0.82);
            int adHeightDp = DensityUtil.px2dp(activity, adHeightPx);
            ad_size = new ADSize(ADSize.FULL_WIDTH, adHeightDp);
        } else if ("10".equals(config.getAdvType())) {
            int adHeightPx = (int) (width * 0.51);
            int adHeightDp = DensityUtil.px2dp(activity, adHeightPx);
            ad_size = new ADSize(ADSize.FULL_WIDTH, adHeightDp);
        } else if ("11".equals(config.getAdvType())) {
            int adHeightPx = (int) (width * 0.58);
            int adHeightDp = DensityUtil.px2dp(activity, adHeightPx);
            ad_size = new ADSize(ADSize.FULL_WIDTH, adHeightDp);
        } else {
            ad_size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }
        return ad_size;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Logger.log("onFeedAdLoad >>> %d ", adList.size());
        expressViews = adList;
        // An empty list is stored but not reported, so the listener hears nothing for it.
        if (listener != null && !adList.isEmpty()) {
            List<AdResponseWrapper> wrappers = new ArrayList<AdResponseWrapper>(2);
            for (NativeExpressADView adObject : adList) {
                wrappers.add(new AdResponseWrapper(this, config, adObject));
            }
            // The listener gets the wrappers before rendering starts; null views are skipped and a
            // render exception is ignored so the remaining views still render.
            listener.onLoaded(wrappers);

            for (int i = 0; i < adList.size(); i++) {
                if (null != adList.get(i)) {
                    try {
                        adList.get(i).render();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {

    }


    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }


    /**
     * Exposure and click both pass the ad's ecpm level to AdReporter and store the view in
     * AdManager memory under a matching label.
     */
    @Override
    public void onADExposure(NativeExpressADView adView) {
        AdReporter.reportExpressShow(getConfig(), adView.getBoundData().getECPMLevel());
        AdManager.getInstance().addToMemory("广告曝光", config, adView);
    }


    @Override
    public void onADClicked(NativeExpressADView adView) {
        AdReporter.reportExpressClick(getConfig(), adView.getBoundData().getECPMLevel());
        AdManager.getInstance().addToMemory("广告点击", getConfig(), adView);
    }


    @Override
    public void onADClosed(NativeExpressADView adView) {
        // The container is only cleared and hidden when it holds views, but the remove-ad event is
        // posted on every close.
        if (getContainer() != null && getContainer().getChildCount() > 0) {
            getContainer().removeAllViews();
            getContainer().setVisibility(View.GONE);
        }
        // 广点通信息流、模板渲染广告关闭时发送
        EventBusManager.sendRemoveAdEvent(config.getType());
    }


    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }


    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {

    }


    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }


    @Override
    public void onNoAD(AdError error) {
        Logger.log("onError >>> %s", error.toString());
        // Clears views from an earlier load; the listener gets the advertiser plus the SDK's error
        // code and message.
        expressViews = null;
        if (listener != null) {
            listener.onError(config.getAdvertiser(), new AdError2(error.getErrorCode(), error.getErrorMsg()));
        }
    }
}
