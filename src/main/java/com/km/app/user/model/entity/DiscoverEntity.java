/*
 * Data for one discover item: its name, icon, web, deep-link and download targets, package name,
 * statistics codes and feedback urls, all kept as raw strings. getStatCode is the only method.
 */
package com.km.app.user.model.entity;

import com.km.format.TextHelper;
import com.km.repository.common.INetEntity;

public class DiscoverEntity implements INetEntity {

    public String web_link_url;
    public String app_name;
    public String icon_url;
    public String statistical_code;
    public String jump_type;
    public String deep_link_url;
    public String download_url;
    public String package_name;

    public String aid;
    public String cid;

    public String discover_name;
    public String stat_code;
    public String mobile_traffic_dialog;//流量下载弹窗提示
    public String third_click_feedback_url;//第三方点击上报地址

    public String third_expose_feedback_url;//第三方曝光上报地址

    public String stat_params;

    public String click_feedback_url;//点击上报地址

    public String expose_feedback_url;//曝光上报地址

    /**
     * Passes stat_code to TextHelper.defaultIfEmpty with an empty-string default, so callers get
     * "" rather than an empty or null code.
     */
    public String getStatCode() {
        return TextHelper.defaultIfEmpty(stat_code, "");
    }
}
