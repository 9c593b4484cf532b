package com.dalsavel.reader.ad.model.entity;

import java.util.List;

/**
 * The banners of one slot with how they show ("1" one of them by share, else as a carousel) and
 * the slot's own and network pv codes.
 */
public class ADBannerEntity {
    private String show_type;
    private List<BannerEntity> bannerEntities;
    private String ownCode;
    private String netCode;

    public ADBannerEntity(String show_type, List<BannerEntity> bannerEntities, String ownCode, String netCode) {
        this.show_type = show_type;
        this.bannerEntities = bannerEntities;
        this.ownCode = ownCode;
        this.netCode = netCode;
    }

    public String getShow_type() {
        return show_type;
    }

    public List<BannerEntity> getADBannerEntities() {
        return bannerEntities;
    }

    public String getOwnCode() {
        return ownCode;
    }

    public String getNetCode() {
        return netCode;
    }
}
