package com.km.app.user.model.entity;

import com.dalsavel.reader.ad.model.entity.BannerEntity;

import java.util.List;

/**
 * One row of the "mine" page. itemType picks the row kind (6 head, 8 banners, 7 navigations,
 * 4 discovers, 1 item, 2 two-line, 3 two-line with button, 9 divider, 10 bottom) and which of the
 * fields below it carries.
 */
public class MineMapEntity {

    public int itemType;
    public MineHeaderEntity userInfo;
    public List<BannerEntity> banners;
    public String banners_show_type;
    public List<MineNavigationEntity> navigations;
    public List<DiscoverEntity> discovers;
    public UserEntrances normalItem;
    public UserEntrances invitation;
    public UserEntrances taskBar;

    public MineMapEntity(int itemType) {
        this.itemType = itemType;
    }
}
