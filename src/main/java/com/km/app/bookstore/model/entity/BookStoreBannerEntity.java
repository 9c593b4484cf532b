/*
 * Banner item with public fields for image link, jump URL, type and several statistics codes.
 * Getters return each field through defaultIfEmpty with "" as the fallback, while equality is
 * decided by four of the raw fields.
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

import java.util.Objects;

public class BookStoreBannerEntity {

    public String bannersStatisticalCode;

    public String bannersStatisticalCodeNew;


    public BookStoreBannerEntity() {

    }

    /**
     * Sets only image_link, jump_url and statistical_code. type, stat_code and both banners codes
     * stay null.
     */
    public BookStoreBannerEntity(String image_link, String jump_url, String statistical_code) {
        this.image_link = image_link;
        this.jump_url = jump_url;
        this.statistical_code = statistical_code;
    }


    public String statistical_code;

    public String getBannersStatisticalCode() {
        return StringUtils.defaultIfEmpty(bannersStatisticalCode, "");
    }

    public String getBannersStatisticalCodeNew() {
        return StringUtils.defaultIfEmpty(bannersStatisticalCodeNew, "");
    }

    public String getStat_code() {
        return StringUtils.defaultIfEmpty(stat_code, "");
    }

    public String stat_code;

    public String getStatistical_code() {
        return StringUtils.defaultIfEmpty(statistical_code, "");
    }

    public String getImage_link() {
        return StringUtils.defaultIfEmpty(image_link, "");
    }

    public String getJump_url() {
        return StringUtils.defaultIfEmpty(jump_url, "");
    }


    public String getType() {
        return StringUtils.defaultIfEmpty(type, "");
    }

    public String image_link;
    public String jump_url;
    public String type;
    public final String TYPE_BOOK = "book";
    public final String TYPE_BANNER = "banner";

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookStoreBannerEntity that = (BookStoreBannerEntity) o;
        return Objects.equals(statistical_code, that.statistical_code) &&
                Objects.equals(image_link, that.image_link) &&
                Objects.equals(jump_url, that.jump_url) &&
                Objects.equals(bannersStatisticalCode, that.bannersStatisticalCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statistical_code, image_link, jump_url, bannersStatisticalCode);
    }
}
