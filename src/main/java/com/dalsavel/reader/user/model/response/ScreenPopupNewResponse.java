/*
 * Models the popup and floating-ad configuration: two PopupType groups, each holding one PopupNode
 * per named location, where each node carries many string settings plus an InnerJson of extra
 * ones. Gson's @SerializedName maps the JSON key "float", a Java keyword, onto float_ad. Apart
 * from the grouping and nested objects, every field is a public string; most getters return their
 * field unchanged, while getStat_code, getTotal and getRefresh_seconds transform it. Unlike the
 * other response models, it does not extend BaseResponse.
 */
package com.dalsavel.reader.user.model.response;

import com.google.gson.annotations.SerializedName;
import com.km.format.TextHelper;

/**
 *开屏弹窗广告配置
 */

public class ScreenPopupNewResponse {
    /**
     * float is a reserved word in Java, so the field takes another name, and the annotation binds
     * it to the "float" key when Gson reads or writes JSON.
     */
    @SerializedName("float")
    public PopupType float_ad;
    public PopupType screen_popup;

    /**
     * Returns the group bound to the "float" key, or null when none was assigned.
     */
    public PopupType getFloat_ad() {
        return float_ad;
    }

    public PopupType getScreen_popup() {
        return screen_popup;
    }

    /**
     * Static nested holder with one node per named location; any node not assigned stays null, so
     * callers must check before use.
     */
    public static class PopupType {
        public PopupNode bookshelf;
        public PopupNode my_center;
        public PopupNode bookstore;
        public PopupNode welfare_center;

        public PopupNode getBookshelf() {
            return bookshelf;
        }

        public PopupNode getBookstore() {
            return bookstore;
        }

        public PopupNode getMy_center() {
            return my_center;
        }

        public PopupNode getWelfare_center() {
            return welfare_center;
        }
    }

    /**
     * Static nested type reached through PopupNode.json_data; all fields are strings, and every
     * getter returns its field as is, including refresh_seconds, which, unlike in PopupNode, is
     * not parsed.
     */
    public static class InnerJson {
        public String byhand;
        public String end_type;
        public String refresh_seconds;
        public String remark;

        public String getByhand() {
            return byhand;
        }

        public String getEnd_type() {
            return end_type;
        }

        public String getRefresh_seconds() {
            return refresh_seconds;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Several of these names repeat PopupNode fields, but they are separate values: these
         * copies are read from json_data, not from the node itself.
         */
        public String form_type;//表单类型
        public String sort; //排序
        public String price;//价格
        public String coopen_show_total;
        public String banner_type;
        public String source_from;//来源标识
        public String copy_writing1;
        public String copy_writing2;
        public String deny_area;
        public String allow_area;
        public String level;//广告等级
        public String multi_level;//广告多层级标识
        public String multi_level_sort;//多层级顺序
        public String channel_group_id;
        public String close_max_num;//关闭上限
        public String factor;
        /**
         * Raw string, not parsed here; callers convert it themselves.
         */
        public String interval;//间隔刷新
        public String is_template_video;


        public String getBanner_type() {
            return banner_type;
        }


        public String getSort() {
            return sort;
        }

        public String getPrice() {
            return price;
        }

        public String getCoopen_show_total() {
            return coopen_show_total;
        }

        public String getSource_from() {
            return source_from;
        }

        public String getCopy_writing1() {
            return copy_writing1;
        }

        public String getCopy_writing2() {
            return copy_writing2;
        }

        public String getDeny_area() {
            return deny_area;
        }

        public String getAllow_area() {
            return allow_area;
        }

        public String getLevel() {
            return level;
        }

        public String getForm_type() {
            return form_type;
        }

        public String getMulti_level() {
            return multi_level;
        }

        public String getMulti_level_sort() {
            return multi_level_sort;
        }

        public String getChannel_group_id() {
            return channel_group_id;
        }

        public String getClose_max_num() {
            return close_max_num;
        }

        public String getFactor() {
            return factor;
        }

        public String getInterval() {
            return interval;
        }

        public String getIs_template_video() {
            return is_template_video;
        }
    }

    /**
     * Static nested node in which every field is a public string except json_data; its accessors
     * mostly return fields untouched.
     */
    public static class PopupNode {
        public String allow_area;
        public String trigger_ad_enable;
        public String compare_price;
        public String updated_at;
        public String area_config_id;
        public String adv_code;
        public String page_turning_options;
        public String price_type;
        public String adv_style;
        public String show_time;
        public String created_at;
        public String stat_code;
        public String statistical_code;
        public String deny_area;
        public String app_type;
        public String type;
        public String adv_type;
        public String title;
        /**
         * The version bounds stay strings; nothing in this class compares them.
         */
        public String min_app_version;
        public String gender;
        public String md5hash;
        public String order;
        public String coopen_form_type;
        public String copy_writing1;
        public String adv_tag;
        public String id;
        public String platform;
        public String end_time; //过期时间
        public String content;
        public String link;
        public String placementId;
        public String image;//图片URL
        public String appid;
        public String begin_time;//开始时间
        public String allow_channel;
        public String banner_type;
        public String sort;
        public String ad_cache_all;
        public String end_type;
        public String deny_channel;
        public String ad_request_count;
        public String ab_group_id;//AB组ID
        public String price;
        public String max_app_version;
        /**
         * Stored as text; read it through getTotal to get a number with a 0 fallback.
         */
        public String total;
        public String ab_statistical_code;//AB组统计码
        public String ab_group;//ab组名称
        /**
         * Raw text; getRefresh_seconds parses it and scales it by 1000.
         */
        public String refresh_seconds;//秒
        public String index_ad_scroll;
        public String source_from;
        public String multi_level;//广告多层级标识
        public String multi_level_sort;//多层级顺序
        public String factor;
        public String show_percent;
        public String show_frequency;
        public String advertiser;
        public String status;
        /**
         * Extra nested settings; null when the node has none, so getJson_data can return null.
         */
        public InnerJson json_data;

        public String getAb_group_id() {
            return ab_group_id;
        }

        public String getAdv_code() {
            return adv_code;
        }

        public String getAdv_style() {
            return adv_style;
        }

        public String getAdv_type() {
            return adv_type;
        }

        public String getAdvertiser() {
            return advertiser;
        }

        public String getAllow_channel() {
            return allow_channel;
        }

        public String getApp_type() {
            return app_type;
        }

        public String getArea_config_id() {
            return area_config_id;
        }

        /**
         * begin_time and end_time are kept as raw strings; no parsing or comparison happens in
         * this class.
         */
        public String getBegin_time() {
            return begin_time;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getDeny_channel() {
            return deny_channel;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        /**
         * Returns the InnerJson reference itself, so changes made through it affect this node.
         */
        public InnerJson getJson_data() {
            return json_data;
        }

        public String getLink() {
            return link;
        }

        public String getMax_app_version() {
            return max_app_version;
        }

        public String getMin_app_version() {
            return min_app_version;
        }

        public String getOrder() {
            return order;
        }

        public String getPlatform() {
            return platform;
        }

        public String getPrice_type() {
            return price_type;
        }

        public String getShow_frequency() {
            return show_frequency;
        }

        public String getShow_percent() {
            return show_percent;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getStatistical_code() {
            return statistical_code;
        }

        public String getStat_code() {
            // Uses TextHelper.defaultIfEmpty with "" as the fallback, unlike getStatistical_code
            // above, which returns its field raw.
            return TextHelper.defaultIfEmpty(stat_code, "");
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getAb_group() {
            return ab_group;
        }
        public String getAb_statistical_code() {
            return ab_statistical_code;
        }
        public String getCompare_price() {
            return compare_price;
        }
        public String getIndex_ad_scroll() {
            return index_ad_scroll;
        }
        public String getType() {
            return type;
        }

        public String getAppid() {
            return appid;
        }
        public String getPlacementId() {
            return placementId;
        }

        public String getBanner_type() {
            return banner_type;
        }

        public String getSort() {
            return sort;
        }

        /**
         * Parses total as a base-10 int and falls back to 0, since null, blank, padded,
         * out-of-range or non-numeric text all throw NumberFormatException, which is caught below.
         * For example, "12" gives 12, while "12a", " 5" and "99999999999" each give 0.
         */
        public int getTotal() {
            int mtotal = 0;
            try {
                mtotal = Integer.parseInt(total);
            } catch (NumberFormatException e) {
                //ignore
            }
            return mtotal;
        }

        /**
         * Returns the field parsed as an int and multiplied by 1000, or 10000 when parsing fails.
         * For example, "15" gives 15000, and null or "abc" gives 10000, so the fallback equals
         * what a field of "10" would produce.
         */
        public int getRefresh_seconds(){
            // The local variable shadows the field, which is why the parse below reads
            // this.refresh_seconds.
            int refresh_seconds = 10000;
            try {
                // The multiplication is done in int: inputs up to 2147483 fit, while "3000000"
                // wraps to -1294967296; negative inputs pass through scaled, so "-2" gives -2000.
                refresh_seconds = Integer.parseInt(this.refresh_seconds)*1000;
            } catch (NumberFormatException e) {
                //ignore
            }
            return refresh_seconds;
        }

        public String getEnd_type() {
            return end_type;
        }

        public String getPrice() {
            return price;
        }

        public String getSource_from() {
            return source_from;
        }

        public String getCoopen_form_type() {
            return coopen_form_type;
        }

        public String getCopy_writing1() {
            return copy_writing1;
        }

        public String getAdv_tag() {
            return adv_tag;
        }

        public String getTrigger_ad_enable() {
            return trigger_ad_enable;
        }

        public String getDeny_area() {
            return deny_area;
        }

        public String getAllow_area() {
            return allow_area;
        }

        /**
         * ad_request_count and ad_cache_all are returned as raw strings; only total and
         * refresh_seconds are parsed in this class.
         */
        public String getAd_request_count() {
            return ad_request_count;
        }

        public String getAd_cache_all() {
            return ad_cache_all;
        }

        public String getMd5hash() {
            return md5hash;
        }

        public String getMulti_level() {
            return multi_level;
        }

        public String getMulti_level_sort() {
            return multi_level_sort;
        }

        public String getFactor() {
            return factor;
        }

        public String getPage_turning_options() {
            return page_turning_options;
        }
    }

}
