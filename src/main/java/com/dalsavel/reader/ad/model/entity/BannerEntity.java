package com.dalsavel.reader.ad.model.entity;

/**
 * One banner slide: its image, the link a tap opens, the pv codes sent on a tap and its share of
 * the random pick when the banners show one at a time.
 */
public class BannerEntity {
    public String image;
    public String link;
    public String statistical_code;
    public String stat_code;
    public String show_percent;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getStatistical_code() {
        return statistical_code;
    }

    public String getShow_percent() {
        return show_percent;
    }
}
