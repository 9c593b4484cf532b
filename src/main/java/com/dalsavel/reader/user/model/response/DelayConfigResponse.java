/*
 * Holds the delayed config reply as plain fields filled by deserialization. The payload sits in a
 * private data field reached only through getData, and grouped settings sit in the static nested
 * classes below. Numeric switches are primitive ints, so one missing from the reply stays 0, while
 * a missing string or group stays null.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.Set;

/**
 * The config fetched after start-up: ad switches and limits, login texts and the exit dialog.
 */
public class DelayConfigResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public LogoutSetting logout_setting;
        public int is_new_device;
        /**
         * This is an int here; UserModel.isShowAd treats only 1 as ads on.
         */
        public int is_show_ad;
        public String vip_pay_url;
        public String is_adv_deny;
        /**
         * ad_close_style is a plain string, while ad_area_close_style carries a per-area style
         * object with only a reader entry.
         */
        public String ad_close_style;
        public AdAreaCloseStyle ad_area_close_style;
        public String watch_video_free_ad_desc;
        public int watch_vfn;
        public LoginTxt login_txt;
        public String bind_phone_tips;
        public AdCloseDisplay ad_close_display;
        public ReaderBottomAdvOnoffData reader_bottom_adv_onoff_data;
        public int reader_ad_cache_limit_count;
        public int reader_update_interval_time;
        public int ad_timeout;
        /**
         * Kept as a Set, so duplicate domains in the reply collapse to one entry.
         */
        public Set<String> allow_headers_h5_domain;
    }

    public static class AdAreaCloseStyle {
        public String reader;
    }

    /**
     * Every login text is optional, and a text absent from the reply is null.
     */
    public static class LoginTxt {
        public String txt_login_guide;
        public String txt_login_button;
        public String txt_login_earning;
        public String txt_login_slogan;
        public String txt_login_tips;
        public String txt_wx_login_button;
        public String txt_wx_login_tips;
        public String txt_wx_login_sub_tips;
        public String txt_phone_login_button;
        public String txt_phone_login_tips;
        public String txt_phone_login_sub_tips;
    }

    public static class AdCloseDisplay {
        public String reader_bottom_ad_close_display;
        public String reader_bottom_hide_slogan;
    }

    public static class ReaderBottomAdvOnoffData {
        public String onoff;
        /**
         * onoff is a string switch, and second is its int companion.
         */
        public int second;
    }

    /**
     * The exit dialog: showStyle 1 the new-device promotion (new_device_nologin_*), 2 the
     * sign-in reminder (login_nocheckin_*), otherwise the plain dialog with title.
     */
    public static class LogoutSetting {
        public int showStyle;
        public String title;
        public String new_device_nologin_title;
        public String new_device_nologin_icon;
        public String new_device_nologin_info;
        public String new_device_nologin_link_url;
        public String login_nocheckin_title;
        public String login_nocheckin_icon;
        public String login_nocheckin_info;
        public String login_nocheckin_link_url;
    }
}
