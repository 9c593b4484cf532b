/*
 * Holds the settings of one ad request: ids, advertiser and style, pricing and bidding values, A/B
 * group, inner-ad placement and height, report URLs and a deep link. It is built either empty or
 * by copying from an AdData. AdWorkNode reads it through the wrapped responses, using multi_level
 * to choose between the cached and loaded paths and type to decide on success reporting. Three
 * getters repair bad values on read and write the repair back into the field, so a read can change
 * state. clone returns a shallow field-by-field copy.
 */
package com.dalsavel.reader.ad.newad.entity;

import android.text.TextUtils;

import com.dalsavel.reader.ad.model.entity.AdData;

/**
 * Implements Cloneable so that super.clone() in clone() succeeds instead of throwing
 * CloneNotSupportedException.
 */
public class AdDataConfig implements Cloneable {

    private String appId;
    /**
     * AdWorkNode caches a config through AdManager only when this is non-empty.
     */
    private String placementId;
    private String advertiser;
    private String advStyle;
    /**
     * AdWorkNode.trackPriceAd compares this against end, middle_page, inner, end_page and down,
     * and sends a request-success report only for those values.
     */
    private String type;
    private String advType;
    private String source_from;
    /**
     * Not copied by the AdData constructor, so only setBaiduExtraFieldEntity fills it. clone
     * shares the same instance with the copy.
     */
    private BaiduExtraFieldEntity baiduExtraFieldEntity;
    private boolean isFromBackground;

    private int compare_price;
    private String price;
    private int price_type;
    /**
     * Not set by the AdData constructor, so it stays 0 unless setMulti_level is called. When the
     * winning response's config has 1 here, AdWorkNode sends it to onAdCached instead of
     * onAdLoaded.
     */
    private int multi_level;
    /**
     * Raw value; getAd_request_count treats 0 or less as 1.
     */
    private int ad_request_count;
    private int ad_cache_all;
    //权重
    private String factor;

    private int ab_group;

    private String ab_statistical_code;

    private String trigger_ad_enable;
    /**
     * Expected to hold an integer as text; getInner_ad_pos substitutes "2" when it does not.
     */
    private String inner_ad_pos;
    private int refreshSeconds;
    private String ad_show_begin_end;
    private String inner_ad_fix_height;
    /**
     * Expected to hold an integer as text; getInner_ad_height substitutes "150" when it does not.
     */
    private String inner_ad_height;

    //点击上报链接
    private String click_feedback_url;
    //展示上报链接
    private String expose_feedback_url;
    //第三方点击上报链接
    private String third_click_feedback_url;
    //第三方展示上报链接
    private String third_expose_feedback_url;

    private String statisticalCode;
    private String page_turning_options;

    /**
     * Not filled by the AdData constructor; only setMd5hash sets it.
     */
    private String md5hash;
    private String aid;
    private String cid;
    //深度链接
    private String deeplink_url;

    private String stat_code;

    public String getStat_code() {
        return stat_code;
    }

    public void setStat_code(String stat_code) {
        this.stat_code = stat_code;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    /**
     * Copies fields one by one from adData, which must not be null. multi_level, md5hash and
     * baiduExtraFieldEntity are not read from AdData, so they stay at 0 or null. ad_request_count,
     * inner_ad_pos and inner_ad_height are taken raw, and their defaults are applied only later,
     * on read.
     */
    public AdDataConfig(AdData adData) {
        this.appId = adData.getAppid();
        this.advertiser = adData.getAdvertiser();
        this.placementId = adData.getPlacementId();
        this.advStyle = adData.getAdv_style();
        this.type = adData.getType();
        this.statisticalCode = adData.getStatisticalCode();
        this.refreshSeconds = adData.getRefreshSeconds();
        this.advType = adData.getAdvType();
        this.source_from = adData.getSource_from();
        this.isFromBackground = adData.isFromBackground();

        this.price = adData.getPrice();
        this.compare_price = adData.getCompare_price();
        this.price_type = adData.getPrice_type();
        this.ab_statistical_code = adData.getAb_statistical_code();
        this.ab_group = adData.getAb_group();
        this.trigger_ad_enable = adData.getTrigger_ad_enable();
        this.inner_ad_pos = adData.getInner_ad_pos();
        this.ad_show_begin_end = adData.getAd_show_begin_end();
        this.inner_ad_fix_height = adData.getInner_ad_fix_height();
        this.inner_ad_height = adData.getInner_ad_height();
        this.ad_request_count = adData.getAd_request_count();
        this.ad_cache_all = adData.getAd_cache_all();
        this.factor = adData.getFactor();
        this.click_feedback_url = adData.getClick_feedback_url();
        this.expose_feedback_url = adData.getExpose_feedback_url();
        this.third_click_feedback_url = adData.getThird_click_feedback_url();
        this.third_expose_feedback_url = adData.getThird_expose_feedback_url();
        this.page_turning_options = adData.getPage_turning_options();
        this.aid = adData.getAid();
        this.cid = adData.getCid();
        this.stat_code=adData.getStat_code();
        this.deeplink_url=adData.getDeeplink_url();
    }


    /**
     * Leaves every field at its default of 0, false or null. The normalizing getters still return
     * their fallbacks in that state.
     */
    public AdDataConfig() {
    }

    public String getPage_turning_options() {
        return page_turning_options;
    }

    public void setPage_turning_options(String page_turning_options) {
        this.page_turning_options = page_turning_options;
    }

    public String getMd5hash() {
        return md5hash;
    }

    public void setMd5hash(String md5hash) {
        this.md5hash = md5hash;
    }

    public int getMulti_level() {
        return multi_level;
    }

    public void setMulti_level(int multi_level) {
        this.multi_level = multi_level;
    }

    /**
     * Guarantees a count of at least 1. A stored 0 or -3 becomes 1 and is written back, while 4
     * stays 4. toString prints the field directly, so it can still show 0 before this getter is
     * first called.
     */
    public int getAd_request_count() {
        if (ad_request_count <= 0) {
            ad_request_count = 1;
        }
        return ad_request_count;
    }

    /**
     * Stores any value, including 0 or negatives; the correction happens only in the getter.
     */
    public void setAd_request_count(int ad_request_count) {
        this.ad_request_count = ad_request_count;
    }

    public int getAd_cache_all() {
        return ad_cache_all;
    }

    public void setAd_cache_all(int ad_cache_all) {
        this.ad_cache_all = ad_cache_all;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getAdvStyle() {
        return advStyle;
    }

    public void setAdvStyle(String advStyle) {
        this.advStyle = advStyle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatisticalCode() {
        return statisticalCode;
    }

    public void setStatisticalCode(String statisticalCode) {
        this.statisticalCode = statisticalCode;
    }

    public int getRefreshSeconds() {
        return refreshSeconds;
    }

    public void setRefreshSeconds(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public boolean isFromBackground() {
        return isFromBackground;
    }

    public void setFromBackground(boolean fromBackground) {
        isFromBackground = fromBackground;
    }

    public int getAb_group() {
        return ab_group;
    }

    public void setAb_group(int ab_group) {
        this.ab_group = ab_group;
    }

    public String getAb_statistical_code() {
        return ab_statistical_code;
    }

    public void setAb_statistical_code(String ab_statistical_code) {
        this.ab_statistical_code = ab_statistical_code;
    }

    public int getCompare_price() {
        return compare_price;
    }

    public void setCompare_price(int compare_price) {
        this.compare_price = compare_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getPrice_type() {
        return price_type;
    }

    public void setPrice_type(int price_type) {
        this.price_type = price_type;
    }

    public String getTrigger_ad_enable() {
        return trigger_ad_enable;
    }

    public void setTrigger_ad_enable(String trigger_ad_enable) {
        this.trigger_ad_enable = trigger_ad_enable;
    }

    /**
     * Returns an integer-valued string and defaults to "2". Null or "" becomes "2". Text such as
     * "abc" or "1.5" fails Integer.parseInt and also becomes "2", while "3" is kept. The fallback
     * is stored back into the field.
     */
    public String getInner_ad_pos() {
        if (TextUtils.isEmpty(inner_ad_pos)) {
            inner_ad_pos = "2";
        }
        // The parsed number is thrown away. The call only checks that the text is a valid int,
        // including its range, so "99999999999" also falls back.
        try {
            Integer.parseInt(inner_ad_pos);
        }catch (Exception e){
            inner_ad_pos = "2";
        }

        return inner_ad_pos;
    }

    /**
     * Accepts any text; validation happens only when reading.
     */
    public void setInner_ad_pos(String inner_ad_pos) {
        this.inner_ad_pos = inner_ad_pos;
    }

    public String getAd_show_begin_end() {
        return ad_show_begin_end;
    }

    public void setAd_show_begin_end(String ad_show_begin_end) {
        this.ad_show_begin_end = ad_show_begin_end;
    }

    public String getInner_ad_fix_height() {
        return inner_ad_fix_height;
    }

    public void setInner_ad_fix_height(String inner_ad_fix_height) {
        this.inner_ad_fix_height = inner_ad_fix_height;
    }

    /**
     * Same repair as getInner_ad_pos, with fallback "150". Empty or non-integer text such as
     * "150px" turns into "150" and is written back.
     */
    public String getInner_ad_height() {
        if (TextUtils.isEmpty(inner_ad_height)) {
            inner_ad_height = "150";
        }
        try {
            Integer.parseInt(inner_ad_height);
        }catch (Exception e){
            inner_ad_height = "150";
        }

        return inner_ad_height;
    }

    public void setInner_ad_height(String inner_ad_height) {
        this.inner_ad_height = inner_ad_height;
    }

    public BaiduExtraFieldEntity getBaiduExtraFieldEntity() {
        return baiduExtraFieldEntity;
    }

    public void setBaiduExtraFieldEntity(BaiduExtraFieldEntity baiduExtraFieldEntity) {
        this.baiduExtraFieldEntity = baiduExtraFieldEntity;
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getClick_feedback_url() {
        return click_feedback_url;
    }

    public void setClick_feedback_url(String click_feedback_url) {
        this.click_feedback_url = click_feedback_url;
    }

    public String getExpose_feedback_url() {
        return expose_feedback_url;
    }

    public void setExpose_feedback_url(String expose_feedback_url) {
        this.expose_feedback_url = expose_feedback_url;
    }

    public String getThird_click_feedback_url() {
        return third_click_feedback_url;
    }

    public void setThird_click_feedback_url(String third_click_feedback_url) {
        this.third_click_feedback_url = third_click_feedback_url;
    }

    public String getThird_expose_feedback_url() {
        return third_expose_feedback_url;
    }

    public void setThird_expose_feedback_url(String third_expose_feedback_url) {
        this.third_expose_feedback_url = third_expose_feedback_url;
    }

    /**
     * Shows only the identity, pricing and request-count fields. URLs, A/B values, inner-ad
     * settings, aid and cid are left out.
     */
    @Override
    public String toString() {
        return "AdDataConfig{" +
                "appId='" + appId + '\'' +
                ", placementId='" + placementId + '\'' +
                ", advertiser='" + advertiser + '\'' +
                ", advStyle='" + advStyle + '\'' +
                ", advType='" + advType + '\'' +
                ", source_from='" + source_from + '\'' +
                ", compare_price=" + compare_price +
                ", price='" + price + '\'' +
                ", price_type=" + price_type +
                ", multi_level=" + multi_level +
                ", ad_request_count=" + ad_request_count +
                ", ad_cache_all=" + ad_cache_all +
                ", factor='" + factor + '\'' +
                '}';
    }

    /**
     * Returns a shallow copy made by Object.clone. Primitives and String references are copied,
     * and the BaiduExtraFieldEntity reference is shared. If super.clone throws, the stack trace is
     * printed and this itself is returned instead of a copy.
     */
    @Override
    public AdDataConfig clone() {
        AdDataConfig adDataConfig = this;
        try {
            adDataConfig = (AdDataConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return adDataConfig;
    }
}
