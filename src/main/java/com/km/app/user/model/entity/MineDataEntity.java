/*
 * Data for the mine page: id, title, login state, coin and VIP fields, read duration, banners,
 * navigations, a message entrance and panels of entrances. Several string fields start at "0" or
 * "" rather than null, so readers see a value before the server fills them. Panel wraps a list of
 * UserEntrances and compares panels by that list.
 */
package com.km.app.user.model.entity;

import com.dalsavel.reader.ad.model.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 我的页面数据
 */
public class MineDataEntity {
    public String id;


    public String title;

    public String type;


    public String login;


    public String coin_today = "0";

    /**
     * 书币描述
     */
    public String coin_tip_title = "";


    public String is_vip = "0";


    public String coin = "";


    public String today_read_duration = "";//今日阅读时长


    public String coin_link_url = "";


    public String read_duration_toast;



    public List<BannerEntity> banners;

    public String banners_show_type;
    public List<MineNavigationEntity> navigations;
    public String banners_click;
    public UserEntrances message;
    public List<Panel> user_entrances;
    public String coin_to_money;

    public static class Panel {

        ArrayList<UserEntrances> list;


        public ArrayList<UserEntrances> getList() {
            return list;
        }

        public void setList(ArrayList<UserEntrances> list) {
            this.list = list;
        }

        /**
         * Equal when the other object is this same panel, or is exactly a Panel (a subclass never
         * matches) whose list equals this one.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (o != null) {
                if (this == o) {
                    result = true;
                } else if (o.getClass() == Panel.class) {
                    // The other panel's list must be non-null here, because its equals is the one
                    // called, with this panel's list as the argument.
                    result = ((Panel) o).getList().equals(list);
                }
            }

            return result;
        }
    }
}
