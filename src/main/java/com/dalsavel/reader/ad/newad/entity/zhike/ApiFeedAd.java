/*
 * A read-only record of one own feed ad as the ad server lists it. It has only getters and nothing
 * in the class assigns the fields, so they keep the Java defaults (null, 0, empty reference) until
 * they are filled from outside.
 */
package com.dalsavel.reader.ad.newad.entity.zhike;

import java.util.List;

/**
 * One of the app's own feed ads, as the ad server lists it, with its images and show limits.
 */
public class ApiFeedAd {
    private String adv_id;
    private String adv_code;
    private int adv_type;
    private String title;
    private String desc;
    private String app_name;
    private String link_url;
    private String source_from;
    /**
     * ZhiKeSpEntity.ZhikeFeedAdInfo has fields with the same names, show_frequency and
     * interval_time, where interval_time widens to long. A missing value reads as 0 here.
     */
    private int show_frequency;
    private int interval_time;
    private List<ImageInfo> image_list;

    public String getAdv_id() {
        return adv_id;
    }

    public String getAdv_code() {
        return adv_code;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getSource_from() {
        return source_from;
    }

    public int getShow_frequency() {
        return show_frequency;
    }

    public int getInterval_time() {
        return interval_time;
    }

    public List<ImageInfo> getImage_list() {
        return image_list;
    }

    /**
     * One picture of the ad with its code. Width and height come as floats, so a caller that needs
     * pixel sizes must round or scale them itself.
     */
    public static class ImageInfo {
        private String code;
        private String image_url;
        private float width;
        private float height;

        public String getCode() {
            return code;
        }

        public String getImage_url() {
            return image_url;
        }

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }
    }
}
