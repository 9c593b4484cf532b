/*
 * Holds one ad's configuration as plain fields, each with a getter and setter. A few getters
 * replace missing or unusable values with defaults. getAd_request_count, getShow_time,
 * getInner_ad_pos and getInner_ad_height write the corrected value back into the field, so reading
 * one can change the object. getRefreshSeconds parses a string field into an int with a default
 * and leaves the field as it was. Some accessor names differ from their fields, such as
 * getImage_url for image and getStatisticalCode for statistical_code.
 */
package com.dalsavel.reader.ad.model.entity;

import android.text.TextUtils;

/**
 * @功能：广告数据实体类
 */
public class AdData {
    private String factor;
    private String type;
    private String placementId;
    private String appid;
    private String aid;
    private String cid;
    /**
     * Kept as a string and turned into a number only by getRefreshSeconds, which falls back to 30
     * when this is empty or not an integer.
     */
    private String refresh_seconds;//用来记录当前广告刷新时间，如果为空，就设定默认的刷新时间
    private int begin_time;//广告开始时间
    private int end_time;//广告结束时间
    /**
     * Starts at -1, so the object holds -1 until a setter or a deserialized value replaces it.
     */
    private int index_ad_scroll = -1;//广告的位置 滑动几张以后显示广告
    private int compare_price;//是否开启ecpm比较
    private boolean isClosePoll = false;//是否关闭轮询
    private int show_frequency;//判断是否展示
    private int ab_group;//广告ab组
    private String ab_statistical_code;//广告ab统计code
    private String source_from;//触发源
    private int price_type;//底层去价格：0，后台:1
    private String price;//价格:加工后
    private String inner_ad_pos;//广告显示位置
    private int multi_level;//多渠道底价:0，不开启，1开启
    /**
     * Zero or negative counts read back as 1 through getAd_request_count.
     */
    private int ad_request_count;//多渠道，可以同时请求的广告数
    private int ad_cache_all;//1:可以缓存，0不可以缓存
    private String page_turning_options;//翻页模式
    private String deeplink_url;//原dp链接
    private String stat_code;//资产监测 链接
    private String md5hash;
    private String trigger_ad_enable;//是否触发专享无广
    private int adShowTotal;
    /**
     * Exposed through getImage_url and setImage_url rather than accessors named after the field.
     */
    private String image; // 广告图片
    private String link; // 链接

    private String advertiser;// 广告商
    /**
     * Starts at 5, and getShow_time also turns a stored 0 back into 5. A setter call with 0
     * therefore still reads as 5.
     */
    private int show_time = 5;// 广告显示时间
    private String inner_ad_fix_height;
    private String ad_show_begin_end;
    private String inner_ad_height;//gdt信息流广告高度，默认为150
    private String adv_style;//广告样式
    private int total;
    private String adv_type;

    private String click_feedback_url; // 广告点击上报地址
    private String expose_feedback_url; // 广告展示上报地址
    private String third_click_feedback_url; // 第三方广告点击上报地址
    private String third_expose_feedback_url; // 第三方广告展示上报地址
    private String statistical_code;//广告统计code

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

    public String getPage_turning_options() {
        return page_turning_options;
    }

    public void setPage_turning_options(String page_turning_options) {
        this.page_turning_options = page_turning_options;
    }

    public int getMulti_level() {
        return multi_level;
    }

    public void setMulti_level(int multi_level) {
        this.multi_level = multi_level;
    }

    public String getMd5hash() {
        return md5hash;
    }

    public void setMd5hash(String md5hash) {
        this.md5hash = md5hash;
    }

    public int getAd_request_count() {
        // A value of 0 or below becomes 1 and is stored. For example, a stored -3 reads as 1 and
        // the field stays 1 afterwards. A later setter call with a non-positive value is corrected
        // again on the next read.
        if (ad_request_count <= 0)
            ad_request_count = 1;
        return ad_request_count;
    }

    public void setAd_request_count(int ad_request_count) {
        this.ad_request_count = ad_request_count;
    }

    public int getAd_cache_all() {
        return ad_cache_all;
    }

    public void setAd_cache_all(int ad_cache_all) {
        this.ad_cache_all = ad_cache_all;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Prints only five fields: adShowTotal, placementId, advertiser, title and total. title is
        // declared further down the class, which Java allows for fields used inside methods.
        return "AdData{" +
                "adShowTotal=" + adShowTotal +
                ", placementId='" + placementId + '\'' +
                ", advertiser='" + advertiser + '\'' +
                ", title='" + title + '\'' +
                ", total=" + total +
                '}';
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdv_style() {
        return adv_style;
    }

    public void setAdv_style(String adv_style) {
        this.adv_style = adv_style;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public int getShow_time() {
        // Only exactly 0 is replaced, and it is stored back as 5. Negative values pass through
        // unchanged, so a stored -1 reads as -1.
        if (show_time == 0)
            show_time = 5;
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public boolean isClosePoll() {
        return isClosePoll;
    }

    public void setClosePoll(boolean closePoll) {
        isClosePoll = closePoll;
    }

    public int getShow_frequency() {
        return show_frequency;
    }

    public void setShow_frequency(int show_frequency) {
        this.show_frequency = show_frequency;
    }

    public String getImage_url() {
        return image;
    }

    public void setImage_url(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getAdShowTotal() {
        return adShowTotal;
    }

    public void setAdShowTotal(int adShowTotal) {
        this.adShowTotal = adShowTotal;
    }

    /**
     * Read back through getAdvType, while the setter keeps the field's name setAdv_type.
     */
    public String getAdvType() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getStatisticalCode() {
        return statistical_code;
    }

    public void setStatistical_code(String statistical_code) {
        this.statistical_code = statistical_code;
    }

    public int getRefreshSeconds() {
        // The default is 30 seconds. For example, "45" returns 45, while null, "" or "abc" all
        // return 30. The string field is never modified. A negative number such as "-5" parses and
        // is returned as -5.
        int refreshSeconds = 30;
        if (!TextUtils.isEmpty(refresh_seconds)) {
            try {
                refreshSeconds = Integer.parseInt(refresh_seconds);
            } catch (NumberFormatException e) {

            }
        }
        return refreshSeconds;
    }

    public void setRefresh_seconds(String refresh_seconds) {
        this.refresh_seconds = refresh_seconds;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getIndex_ad_scroll() {
        return index_ad_scroll;
    }

    public void setIndex_ad_scroll(int index_ad_scroll) {
        this.index_ad_scroll = index_ad_scroll;
    }

    public int getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(int begin_time) {
        this.begin_time = begin_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The field is declared below its first use in toString. Position inside a class does not
     * change a field's meaning.
     */
    private String title;//广告标题

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    private boolean isFromBackground;//是否从后台回来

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

    /**
     * 是否开启ecpm比较
     */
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

    public String getInner_ad_pos() {
        // A null or empty value becomes "2", is stored, and is returned at once.
        if (TextUtils.isEmpty(inner_ad_pos)) {
            inner_ad_pos = "2";
            return inner_ad_pos;
        }
        try {
            // The parse only checks the value. The returned string is the stored one, unchanged:
            // "3" comes back as "3". Input that is not a valid int, such as " 3" with a space,
            // "3.5" or a number beyond the int range, is replaced by "2" and stored.
            Integer.parseInt(inner_ad_pos);
        } catch (Exception e) {
            inner_ad_pos = "2";
            return inner_ad_pos;
        }
        return inner_ad_pos;
    }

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

    public String getInner_ad_height() {
        // A null or empty height becomes "150", is stored, and is returned.
        if (TextUtils.isEmpty(inner_ad_height)) {
            inner_ad_height = "150";
            return inner_ad_height;
        }
        // 判断inner_ad_height是否数合法
        try {
            // This validates exactly as getInner_ad_pos does. A valid int string such as "200" is
            // returned unchanged. Text such as "200px", or a value out of int range, is replaced
            // by "150" and stored.
            Integer.parseInt(inner_ad_height);
        } catch (Exception e) {
            inner_ad_height = "150";
            return inner_ad_height;
        }
        return inner_ad_height;
    }

    public void setInner_ad_height(String inner_ad_height) {
        this.inner_ad_height = inner_ad_height;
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

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }
}
