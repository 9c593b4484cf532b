/*
 * Static helpers for the ad module. They read the reader's background mode and page-turn style,
 * and they copy a server ReaderAdEntity field by field into the AdData or AdDataConfig model. They
 * also wrap those models into lists for code that takes lists. Finally, they check whether a
 * loaded native video ad from either supported SDK is taller than it is wide.
 */
package com.dalsavel.reader.ad;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baidu.mobad.feeds.NativeResponse;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * 说明：广告相关工具类
 */
public class AdUtils {

    /**
     * Returns true for background modes 5 and 6 as well as BG_NIGHT; any other mode reads as day.
     */
    public static boolean isNightMode() {
        int mode = AppNightModeObservable.getInstance().getBgMode();
        return (mode == 5 || mode == 6 || mode == AppNightModeObservable.BG_NIGHT);
    }

    /**
     * Copies each field one by one into a new AdData and passes the refresh value through
     * unparsed. toAdDataConfig also copies isFromBackground, which this method does not. A null
     * entity throws NullPointerException at the first getter.
     */
    @NonNull
    public static AdData toAdData(ReaderAdResponse.ReaderAdEntity readerAdEntity) {
        AdData adData = new AdData();

        adData.setAppid(readerAdEntity.getAppid());
        adData.setAdv_type(readerAdEntity.getAdvType());
        adData.setStatistical_code(readerAdEntity.getStatisticalCode());
        adData.setRefresh_seconds(readerAdEntity.getRefreshSeconds());
        adData.setType(readerAdEntity.getType());
        adData.setAb_group(readerAdEntity.getAb_group());
        adData.setAb_statistical_code(readerAdEntity.getAb_statistical_code());
        adData.setCompare_price(readerAdEntity.getCompare_price());
        adData.setPrice(readerAdEntity.getPrice());
        adData.setPrice_type(readerAdEntity.getPrice_type());
        adData.setAdvertiser(readerAdEntity.getAdvertiser());
        adData.setPlacementId(readerAdEntity.getPlacementId());
        adData.setAdv_style(readerAdEntity.getAdv_style());
        adData.setSource_from(readerAdEntity.getSource_from());
        adData.setTrigger_ad_enable(readerAdEntity.getTrigger_ad_enable());
        adData.setInner_ad_pos(readerAdEntity.getInner_ad_pos());
        adData.setAd_show_begin_end(readerAdEntity.getAd_show_begin_end());
        adData.setInner_ad_fix_height(readerAdEntity.getInner_ad_fix_height());
        adData.setInner_ad_height(readerAdEntity.getInner_ad_height());
        adData.setAd_request_count(readerAdEntity.getAd_request_count());
        adData.setAd_cache_all(readerAdEntity.getAd_cache_all());
        adData.setMd5hash(readerAdEntity.getMd5hash());

        adData.setMulti_level(readerAdEntity.getMulti_level());
        adData.setFactor(readerAdEntity.getFactor());
        adData.setClick_feedback_url(readerAdEntity.getClick_feedback_url());
        adData.setExpose_feedback_url(readerAdEntity.getExpose_feedback_url());
        adData.setThird_click_feedback_url(readerAdEntity.getThird_click_feedback_url());
        adData.setThird_expose_feedback_url(readerAdEntity.getThird_expose_feedback_url());
        adData.setPage_turning_options(readerAdEntity.getPage_turning_options());

        adData.setAid(readerAdEntity.getAid());
        adData.setCid(readerAdEntity.getCid());
        adData.setDeeplink_url(readerAdEntity.getDeeplink_url());
        adData.setStat_code(readerAdEntity.getStat_code());

        return adData;
    }


    /**
     * Builds a fresh AdDataConfig with the same fields as toAdData plus the fromBackground flag,
     * and converts the refresh interval from text to an integer.
     */
    @NonNull
    public static AdDataConfig toAdDataConfig(ReaderAdResponse.ReaderAdEntity readerAdEntity) {
        AdDataConfig adConfig = new AdDataConfig();

        adConfig.setAppId(readerAdEntity.getAppid());
        adConfig.setAdvType(readerAdEntity.getAdvType());
        adConfig.setStatisticalCode(readerAdEntity.getStatisticalCode());
        // The interval is parsed only when the text is non-empty, so null or "" leaves the
        // config's default. Text that is not an integer, such as "30s", makes Integer.valueOf
        // throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(readerAdEntity.getRefreshSeconds())) {
            adConfig.setRefreshSeconds(Integer.valueOf(readerAdEntity.getRefreshSeconds()));
        }
        adConfig.setAb_group(readerAdEntity.getAb_group());
        adConfig.setAb_statistical_code(readerAdEntity.getAb_statistical_code());
        adConfig.setCompare_price(readerAdEntity.getCompare_price());
        adConfig.setPrice(readerAdEntity.getPrice());

        adConfig.setPrice_type(readerAdEntity.getPrice_type());
        adConfig.setType(readerAdEntity.getType());

        adConfig.setAdvertiser(readerAdEntity.getAdvertiser());
        adConfig.setPlacementId(readerAdEntity.getPlacementId());
        adConfig.setAdvStyle(readerAdEntity.getAdv_style());
        adConfig.setSource_from(readerAdEntity.getSource_from());

        adConfig.setFromBackground(readerAdEntity.isFromBackground());
        adConfig.setTrigger_ad_enable(readerAdEntity.getTrigger_ad_enable());
        adConfig.setInner_ad_pos(readerAdEntity.getInner_ad_pos());
        adConfig.setAd_show_begin_end(readerAdEntity.getAd_show_begin_end());
        adConfig.setInner_ad_fix_height(readerAdEntity.getInner_ad_fix_height());
        adConfig.setInner_ad_height(readerAdEntity.getInner_ad_height());
        adConfig.setAd_request_count(readerAdEntity.getAd_request_count());
        adConfig.setAd_cache_all(readerAdEntity.getAd_cache_all());
        adConfig.setMd5hash(readerAdEntity.getMd5hash());

        adConfig.setMulti_level(readerAdEntity.getMulti_level());
        adConfig.setFactor(readerAdEntity.getFactor());
        adConfig.setClick_feedback_url(readerAdEntity.getClick_feedback_url());
        adConfig.setExpose_feedback_url(readerAdEntity.getExpose_feedback_url());
        adConfig.setThird_click_feedback_url(readerAdEntity.getThird_click_feedback_url());
        adConfig.setThird_expose_feedback_url(readerAdEntity.getThird_expose_feedback_url());
        adConfig.setPage_turning_options(readerAdEntity.getPage_turning_options());

        adConfig.setAid(readerAdEntity.getAid());
        adConfig.setCid(readerAdEntity.getCid());
        adConfig.setDeeplink_url(readerAdEntity.getDeeplink_url());
        adConfig.setStat_code(readerAdEntity.getStat_code());
        return adConfig;
    }

    /**
     * Converts one AdData through the AdDataConfig(AdData) constructor and returns it in a new
     * one-element ArrayList that callers may add to.
     */
    public static List<AdDataConfig> toConfigList(AdData adData) {
        AdDataConfig config = new AdDataConfig(adData);
        List<AdDataConfig> list = new ArrayList<>();
        list.add(config);
        return list;
    }

    /**
     * Every config produced gets the same extra instance, and order follows the input. An empty
     * input list gives an empty result, and a null list throws NullPointerException.
     */
    public static List<AdDataConfig> toConfigListWithExtra(List<AdData> adDataList, BaiduExtraFieldEntity extra) {
        List<AdDataConfig> adDataConfigs = new ArrayList<>();
        for (int i = 0; i < adDataList.size(); i++) {
            AdDataConfig config = new AdDataConfig(adDataList.get(i));
            config.setBaiduExtraFieldEntity(extra);
            adDataConfigs.add(config);
        }
        return adDataConfigs;
    }

    /**
     * Puts the given config itself, not a copy, into a new one-element list; a null argument
     * yields a list holding null.
     */
    public static List<AdDataConfig> wrapConfigList(AdDataConfig adData) {
        List<AdDataConfig> list = new ArrayList<>();
        list.add(adData);
        return list;
    }

    /**
     * 视频广告是否竖版
     */
    public static boolean isVerticalAd(AdResponseWrapper adResponseWrapper) {
        // Stays false unless the ad object is one of the two native SDK types and is a video. For
        // example, a 720 by 1280 video gives true. A square or landscape one, a null wrapper or
        // any other object type gives false.
        boolean result = false;
        if (adResponseWrapper != null && adResponseWrapper.getAdObject() != null) {
            if (adResponseWrapper.getAdObject() instanceof NativeUnifiedADData) {
                NativeUnifiedADData adData = (NativeUnifiedADData) adResponseWrapper.getAdObject();
                // Only ads whose pattern type is 2 are measured; other pattern types stay false.
                if (adData.getAdPatternType() == 2) {
                    result = adData.getPictureWidth() < adData.getPictureHeight();
                }
            } else if (adResponseWrapper.getAdObject() instanceof NativeResponse) {
                NativeResponse adData = (NativeResponse) adResponseWrapper.getAdObject();
                // A Baidu NativeResponse is judged by its VIDEO material type and its main picture
                // size instead.
                if (adData.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                    result = adData.getMainPicWidth() < adData.getMainPicHeight();
                }
            }
        }
        return result;
    }

    /**
     * 是否为上下滑动翻页
     */
    public static boolean isUpDownSlidePage() {
        // Casts the reader's current view to FBView, so it must only be called while that view is
        // current. Any other view type throws ClassCastException, and a null view gives
        // NullPointerException.
        return ((FBView) ZLApplication.Instance().getCurrentView()).isUpdownSlidePage();
    }
}
