package com.km.app.user.model.entity;

/**
 * One navigation slot of the "mine" page.
 */
public class MineNavigationEntity {

    public String first_title;
    public String icon_url;
    public String link_url;
    public String statistical_code;
    public String stat_code;
}
