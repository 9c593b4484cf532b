/*
 * Top-level book store payload holding banners, navigations and sections, their statistics codes,
 * a cache version and the total_page_boy and total_page_girl values, all as public fields.
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BookStoreDataEntity {
    public String id;
    public String type;
    public String title;
    public List<BookStoreBannerEntity> banners;

    public String banners_statistical_code;

    /**
     * Unlike banners and navigations, sections is returned as is and may be null.
     */
    public List<BookStoreSectionEntity> getSections() {
        return sections;
    }

    public String getBanner_statistical_code() {
        return StringUtils.defaultIfEmpty(banners_statistical_code, "");
    }

    /**
     * On the first call with a null field, creates and stores an empty list. Callers therefore
     * always get a list, and anything they add to it stays in this entity.
     */
    public List<BookStoreBannerEntity> getBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
        }

        return banners;
    }

    public List<BookStoreNavigationEntity> getNavigations() {
        // Follows the same lazy empty-list rule as getBanners.
        if (navigations == null) {
            navigations = new ArrayList<>();
        }
        return navigations;
    }

    public List<BookStoreNavigationEntity> navigations;
    public List<BookStoreSectionEntity> sections;

    public String navigations_statistical_code;

    public String getNavigations_statistical_code() {
        return StringUtils.defaultIfEmpty(navigations_statistical_code, "");
    }

    public String navigations_stat_code;
    public String banners_stat_code;
    public String navigations_type;
    public String cache_ver;
    public String total_page_boy;
    public String total_page_girl;

}
