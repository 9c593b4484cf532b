/*
 * Models the daily configuration returned by getDailyConfig: the BaseResponse envelope plus one
 * large Data object of string and numeric settings, URLs and counters, with three static nested
 * types for ad reporting, a new-package button and a coin-challenge campaign. Data is a non-static
 * inner class while the three helpers are static, so only Data needs an enclosing
 * DailyConfigResponse. Most Data fields are public and many also have getters and setters, so both
 * paths read and write the same field; no accessor adds logic except getComment_switch.
 */
package com.dalsavel.reader.user.model.response;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.Set;

/**
 * 每日配置
 */
public class DailyConfigResponse extends BaseResponse {

    /**
     * Public and also returned by getData; null until something assigns it.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * DailyConfigResponse; the nested helper types below do not.
     */
    public class Data {

        public String id;

        /**
         * Read through getComment_switch, which substitutes a default.
         */
        public String comment_switch;

        public String qq_group_key;//qq分组key

        public String qq_group_id;//qq分组id

        public String red_envelopes_amount;//红包金额

        public String invite_share_image_url;//分享图片

        public String report_h5_url;//举报地址

        public String type;

        public String open_timing_reward;

        /**
         * Kept as an int, unlike most settings here, which are strings; getIsRedFloatVisible
         * returns it unchanged.
         */
        public int isRedFloatVisible;

        public String my_wallet_coin_url;//金币账单url

        public String my_wallet_cash_url;//现金账单url

        public int last_week_add_book;

        public int open_net_profit;

        public int currentWeekAddBook;

        public String open_down_book;

        public String timing_max_award_coin;

        public String timing_max_read_time = "";

        public String first_chapter_statistics;

        public long single_book_read_time;

        public String one_yuan_get_cash_url;//1元领现金

        public int login_type;

        public String exchange_rates;

        public String red_packet_img;

        /**
         * One of the few private fields in Data, reached only through its getter and setter; null
         * unless assigned.
         */
        private AdReportDataBean ad_report_data;

        public String red_packet_activity_rule;//红包规则内容
        public String red_packet_activity_rule_url;//红包规则链接

        public String red_packet_backdrop_img;

        public String red_packet_statistical_code = "";

        public String red_packet_backdrop_statistical_code = "";

        public String is_continue_read;//继续阅读方式配置

        public String privacy_protocol_url;//隐私保护链接

        public String user_protocol_url;//用户协议链接

        /**
         * privacy_ver, auto_download_time and web_type are explicitly set to 0, the same value an
         * int field gets by default.
         */
        public int privacy_ver = 0;//隐私协议版本号

        public String timing_second;

        public int auto_download_time = 0;

        public String copyright_protocol_url = "";

        public int web_type = 0;

        public String new_permission_url;

        /**
         * Initialised to -1, the only int field in Data with a non-zero starting value, so an
         * unset limit reads differently from a real limit of zero.
         */
        public int red_packet_login_max_count = -1;

        /**
         * Has a getter and setter, while the max count above it is a public field only.
         */
        public int red_packet_login_count;

        public String pre_load_num;

        public String is_white;

        public String open_find_book;

        /**
         * Being a Set, repeated entries collapse to one; the field is null when no set has been
         * assigned.
         */
        public Set<String> url_whitelist;

        /**
         * Nested config objects; each stays null when not assigned, so code dereferencing them
         * must check first.
         */
        public PartitionCoinConfig partition_coin_config;

        public NewPackageButton new_package_button;

        public String disable_shumei_sdk;

        public String open_shumei_fzb;

        public String fast_detail_report_copy;

        public int first_stat;

        public String imei_ip;

        public int open_teeny_mode_alert;

        public String trusted_is_open;

        /**
         * Passes the raw value through StringUtils.defaultIfEmpty with "" as the fallback; it is
         * the only Data getter that does more than return its field.
         */
        public String getComment_switch() {
            return StringUtils.defaultIfEmpty(comment_switch, "");
        }

        public AdReportDataBean getAd_report_data() {
            return ad_report_data;
        }

        /**
         * Replaces the whole reference; the passed bean is stored as given, not copied.
         */
        public void setAd_report_data(AdReportDataBean ad_report_data) {
            this.ad_report_data = ad_report_data;
        }

        /**
         * Gives "" when the field was never reassigned, because of its initialiser.
         */
        public String getCopyright_protocol_url() {
            return copyright_protocol_url;
        }

        public void setCopyright_protocol_url(String copyright_protocol_url) {
            this.copyright_protocol_url = copyright_protocol_url;
        }

        public int getRed_packet_login_count() {
            return red_packet_login_count;
        }

        public void setRed_packet_login_count(int red_packet_login_count) {
            this.red_packet_login_count = red_packet_login_count;
        }

        public String getOne_yuan_get_cash_url() {
            return one_yuan_get_cash_url;
        }

        public void setOne_yuan_get_cash_url(String one_yuan_get_cash_url) {
            this.one_yuan_get_cash_url = one_yuan_get_cash_url;
        }

        /**
         * Only a getter exists; writers set the public field directly.
         */
        public int getIsRedFloatVisible() {
            return isRedFloatVisible;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getExchange_rates() {
            return exchange_rates;
        }

        public void setExchange_rates(String exchange_rates) {
            this.exchange_rates = exchange_rates;
        }

        public String getReport_h5_url() {
            return report_h5_url;
        }

        public void setReport_h5_url(String report_h5_url) {
            this.report_h5_url = report_h5_url;
        }

        public String getRed_envelopes_amount() {
            return red_envelopes_amount;
        }

        public void setRed_envelopes_amount(String red_envelopes_amount) {
            this.red_envelopes_amount = red_envelopes_amount;
        }

        /**
         * Declared among the accessors, where placement has no effect; four of these six have
         * getter and setter pairs, while coin_reward_url and task_url are field-only.
         */
        public String reader_title;
        public String reader_nologin_title;
        public String sign_in_url;
        public String init_css_js_url;              //静态资源地址
        public String coin_reward_url;
        public String task_url;


        public String getQq_group_id() {
            return qq_group_id;
        }

        public void setQq_group_id(String qq_group_id) {
            this.qq_group_id = qq_group_id;
        }

        public String getQq_group_key() {
            return qq_group_key;
        }

        public void setQq_group_key(String qq_group_key) {
            this.qq_group_key = qq_group_key;
        }

        public String getInvite_share_image_url() {
            return invite_share_image_url;
        }

        public void setInvite_share_image_url(String invite_share_image_url) {
            this.invite_share_image_url = invite_share_image_url;
        }

        public String getOpen_timing_reward() {
            return open_timing_reward;
        }

        public void setOpen_timing_reward(String open_timing_reward) {
            this.open_timing_reward = open_timing_reward;
        }

        public String getMy_wallet_coin_url() {
            return my_wallet_coin_url;
        }

        public void setMy_wallet_coin_url(String my_wallet_coin_url) {
            this.my_wallet_coin_url = my_wallet_coin_url;
        }

        public String getMy_wallet_cash_url() {
            return my_wallet_cash_url;
        }

        public void setMy_wallet_cash_url(String my_wallet_cash_url) {
            this.my_wallet_cash_url = my_wallet_cash_url;
        }

        /**
         * Read-only accessor, like getOpen_down_book below; neither field has a setter.
         */
        public int getOpen_net_profit() { return open_net_profit; }

        public String getOpen_down_book() {
            return open_down_book;
        }

        public String getInit_css_js_url() {
            return init_css_js_url;
        }

        public void setInit_css_js_url(String init_css_js_url) {
            this.init_css_js_url = init_css_js_url;
        }

        public String getReader_title() {
            return reader_title;
        }

        public void setReader_title(String reader_title) {
            this.reader_title = reader_title;
        }

        public String getReader_nologin_title() {
            return reader_nologin_title;
        }

        public void setReader_nologin_title(String reader_nologin_title) {
            this.reader_nologin_title = reader_nologin_title;
        }

        public String getSign_in_url() {
            return sign_in_url;
        }

        public void setSign_in_url(String sign_in_url) {
            this.sign_in_url = sign_in_url;
        }

        /**
         * Returns the field as is, which is 0 when it was never assigned.
         */
        public int getAuto_download_time() {
            return auto_download_time;
        }

        public void setAuto_download_time(int auto_download_time) {
            this.auto_download_time = auto_download_time;
        }
    }

    /**
     * Static nested, so it can be built without an outer instance; both fields are private and go
     * through the accessor pairs.
     */
    public static class AdReportDataBean {
        private String version;
        private String request_url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getRequest_url() {
            return request_url;
        }

        public void setRequest_url(String request_url) {
            this.request_url = request_url;
        }
    }

    /**
     * Static nested pair of public strings with no accessors or initial values.
     */
    public static class NewPackageButton {

        public String title;

        public String link_url;
    }

    /**
     * Static nested campaign settings: every string starts as "" and every long as 0, and only
     * getters exist, so code outside DailyConfigResponse can read these values but not change
     * them.
     */
    public static class PartitionCoinConfig {
        private String show_channels = "";//显示的渠道
        private String main_image_url = "";//主体背景图
        private String float_image_url = "";//浮层图片
        private String main_image_scheme = "";//主体点击后跳转
        private String float_image_scheme = "";//浮层点击后跳转


        private String float_reward_image_url = "";//悬浮领奖图
        /**
         * The time fields are longs passed back with no conversion; each reads 0 when unassigned.
         */
        private long partition_sign_up_start_time; //报名开始时间
        private long partition_sign_up_end_time; //报名截止时间
        private long partition_read_end_time;
        private long partition_reward_end_time; //奖励发放结束时间
        private long partition_act_settlement_end_time; //活动结算结束时间

        /**
         * Returns "" rather than null if never assigned, thanks to the initialiser.
         */
        public String getShow_channels() {
            return show_channels;
        }

        public String getMain_image_url() {
            return main_image_url;
        }

        public String getFloat_image_url() {
            return float_image_url;
        }

        public String getMain_image_scheme() {
            return main_image_scheme;
        }

        public String getFloat_image_scheme() {
            return float_image_scheme;
        }

        public String getFloat_reward_image_url() {
            return float_reward_image_url;
        }

        public long getPartition_sign_up_start_time() {
            return partition_sign_up_start_time;
        }

        public long getPartition_sign_up_end_time() {
            return partition_sign_up_end_time;
        }

        public long getPartition_read_end_time() {
            return partition_read_end_time;
        }

        public long getPartition_reward_end_time() {
            return partition_reward_end_time;
        }

        public long getPartition_act_settlement_end_time() {
            return partition_act_settlement_end_time;
        }
    }


}
