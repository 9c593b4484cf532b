/*
 * Config for one entrance row: titles, icon, link and button targets, statistics codes and a list
 * of discover items. show_type and type come with the data, while itemType and hideBottomLine
 * control how the row is laid out.
 */
package com.km.app.user.model.entity;

import java.util.List;

/**
 * @Description 一些入口配置
 */
public class UserEntrances {
    public String total_statistical_code;
    public String link_url;
    public String link_type;
    public List<DiscoverEntity> discover_items;

    public String second_title_url;

    public int show_type;
    public String type;

    public String statistical_code;
    public String first_title;
    public String second_title;

    public String stat_code;
    public String button_stat_code;
    public String icon_url;
    //入口链接
    public String button_link_url;
    public String button_title;
    public String button_statistical_code;
    public String callback_url;
    public boolean hideBottomLine = false;//入口隐藏底部分割线

    public int itemType; // 列表布局类型
}
