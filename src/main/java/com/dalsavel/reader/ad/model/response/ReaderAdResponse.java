/*
 * Carries an ad response on top of BaseResponse: a ReaderAdData payload plus the server time in
 * date. ReaderAdData groups six separate lists of ReaderAdEntity with content, call_back and a
 * DailyConfigResponse.AdReportDataBean. Of its fields, only ad_report_data has a setter.
 * ReaderAdEntity repeats most of AdData's ad fields and its default rules: at least 1 for the
 * request count, "2" for the position, "150" for the height. It also adds getAdPrice, which turns
 * the price string into a double. Unlike AdData, its getRefreshSeconds returns the raw string with
 * no default.
 */
package com.dalsavel.reader.ad.model.response;

import android.text.TextUtils;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.user.model.response.DailyConfigResponse;

import java.util.List;

/**
 * @功能：广告响应
 */
public class ReaderAdResponse extends BaseResponse {

    /**
     * Has a getter but no setter in this class, so the payload cannot be replaced through this
     * type's methods.
     */
    private ReaderAdData data;
    private long date; // 服务器当前时间

    public ReaderAdData getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Groups the ad lists and report data that one response carries. Only ad_report_data can be
     * changed after the object exists.
     */
    public static class ReaderAdData {
        /**
         * The six lists are kept apart, each with its own getter. A list may be null when it was
         * not supplied, since no getter substitutes an empty list.
         */
        private List<ReaderAdEntity> list;
        private List<ReaderAdEntity> list2;
        private List<ReaderAdEntity> list3;
        private List<ReaderAdEntity> list4;
        private List<ReaderAdEntity> list5;
        private List<ReaderAdEntity> list6;
        private String content;
        private String call_back;//上报
        /**
         * Its type belongs to DailyConfigResponse, so this payload and that response share one
         * report data shape.
         */
        private DailyConfigResponse.AdReportDataBean ad_report_data;

        public List<ReaderAdEntity> getList() {
            return list;
        }

        public List<ReaderAdEntity> getList2() {
            return list2;
        }

        public List<ReaderAdEntity> getList3() {
            return list3;
        }

        public List<ReaderAdEntity> getList4() {
            return list4;
        }

        public List<ReaderAdEntity> getList5() {
            return list5;
        }

        public List<ReaderAdEntity> getList6() {
            return list6;
        }

        public String getContent() {
            return content;
        }

        public String getCall_back() {
            return call_back;
        }

        public DailyConfigResponse.AdReportDataBean getAd_report_data() {
            return ad_report_data;
        }

        public void setAd_report_data(DailyConfigResponse.AdReportDataBean ad_report_data) {
            this.ad_report_data = ad_report_data;
        }
    }

    /**
     * Holds one ad entry from the lists above. Most accessors simply return fields. The getters
     * for request count, inner position and inner height correct bad values and store the
     * corrected value, as the matching AdData getters do.
     */
    public static class ReaderAdEntity {
        private String type;
        private String placementId;
        private String appid;
        private String aid;
        private String cid;
        private String adv_type;//广告类型
        private String refresh_seconds;//刷新时间
        /**
         * Starts at -1 until a setter or a deserialized value replaces it.
         */
        private int index_ad_scroll = -1;//显示的间距
        private String source_from;//触发源
        private int price_type;//底层去价格：0，后台:1
        private String price;//价格:加工后
        private int compare_price;//是否开启ecpm比较
        private String inner_ad_pos;//书籍章节内显示广告位置
        private String inner_ad_fix_height;//书籍章节内广告固定高度
        private String ab_statistical_code;//广告ab统计code
        private int ab_group;//广告ab组
        private String ad_show_begin_end;
        private String adv_style;//广告样式
        private String advertiser;
        private String factor;
        private String page_turning_options;//翻页模式
        private String deeplink_url;//原dp链接
        private int multi_level;//多渠道底价:0，不开启，1开启
        /**
         * A value of zero or below is reported as 1 by getAd_request_count.
         */
        private int ad_request_count;//多渠道，可以同时请求的广告数
        private int ad_cache_all;//1:可以缓存，0不可以缓存
        private String stat_code;//资产监测 链接
        private String md5hash;

        /***********书籍章节内广告功能start**********************/
        private String trigger_ad_enable;//是否触发专享无广
        private String click_feedback_url;//点击上报地址
        private String expose_feedback_url;//曝光上报地址
        private String third_click_feedback_url;//第三方点击上报地址
        private String third_expose_feedback_url;//第三方曝光上报地址
        private String statistical_code;//广告统计code
        private String inner_ad_height;//gdt信息流广告高度，默认为150
        /***********书籍章节内广告功能end**********************/
        private boolean isFromBackground;//是否从后台回来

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

        public String getFactor() {
            return factor;
        }

        public void setFactor(String factor) {
            this.factor = factor;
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

        public int getAd_request_count() {
            // Values of 0 or below become 1 and are stored. A stored 0 reads as 1, and the field
            // holds 1 afterwards.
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

        public String getAdvType() {
            return adv_type;
        }

        /**
         * The setter for adv_type is named setAdvType here, to match getAdvType.
         */
        public void setAdvType(String advType) {
            this.adv_type = advType;
        }

        /**
         * statistical_code has no setter in this class, so its methods only read it.
         */
        public String getStatisticalCode() {
            return statistical_code;
        }

        /**
         * Returns the stored string as it is, which can be null, empty or not numeric. No default
         * is applied here, unlike the int-returning getRefreshSeconds on AdData.
         */
        public String getRefreshSeconds() {
            return refresh_seconds;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRefresh_seconds(String refresh_seconds) {
            this.refresh_seconds = refresh_seconds;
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

        /**
         * 是否开启ecpm比较
         */
        public int getCompare_price() {
            return compare_price;
        }

        public void setCompare_price(int compare_price) {
            this.compare_price = compare_price;
        }

        /**
         * Starts from 0 and keeps it if parsing fails. A null price makes parseDouble throw, and
         * the broad catch turns that into 0.0. For example, "1.5" returns 1.5, while null or "abc"
         * return 0.0. The price string itself is never changed.
         */
        public double getAdPrice() {
            double adPrice = 0f;
            try {
                adPrice = Double.parseDouble(price);
            } catch (Exception e) {
            }
            return adPrice;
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
            // A null or empty position becomes "2", is stored, and is returned.
            if (TextUtils.isEmpty(inner_ad_pos)) {
                inner_ad_pos = "2";
                return inner_ad_pos;
            }
            try {
                // Only checks that the value parses as an int. A valid string is returned
                // unchanged, while "abc" or an out-of-range number is replaced by "2" and stored.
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
            // A null or empty height becomes "150" and is stored before being returned.
            if (TextUtils.isEmpty(inner_ad_height)) {
                inner_ad_height = "150";
                return inner_ad_height;
            }
            // 判断inner_ad_height是否数合法
            try {
                // Validates the height as an int. "200" is returned unchanged, while "200dp" is
                // replaced by "150" and stored.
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
    }
}
