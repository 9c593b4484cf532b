/*
 * Navigation entry with image, title, jump URL, sub title and several statistics codes. String
 * getters fall back to "" via defaultIfEmpty, and two int fields, subTitleColor and
 * failureImageRes, also take part in equality.
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

import java.util.Objects;

public class BookStoreNavigationEntity {

    public int subTitleColor;

    public int failureImageRes;

    public String getImage_link() {
        return StringUtils.defaultIfEmpty(image_link, "");
    }

    public String image_link;

    public String getTitle() {
        return StringUtils.defaultIfEmpty(title, "");
    }

    public String title;

    public String getJump_url() {
        return StringUtils.defaultIfEmpty(jump_url, "");
    }

    public String jump_url;

    public String getStatistical_code() {
        return StringUtils.defaultIfEmpty(statistical_code, "");
    }

    public String statistical_code;

    public String getStat_code() {
        return StringUtils.defaultIfEmpty(stat_code, "");
    }

    public String stat_code;

    public String getModuleStatisticCodeNew() {
        return StringUtils.defaultIfEmpty(moduleStatisticCodeNew, "");
    }

    public String moduleStatisticCodeNew;

    public String getModuleStatisticCode() {
        return StringUtils.defaultIfEmpty(moduleStatisticCode, "");
    }

    public String moduleStatisticCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookStoreNavigationEntity)) return false;
        BookStoreNavigationEntity that = (BookStoreNavigationEntity) o;
        return subTitleColor == that.subTitleColor && failureImageRes == that.failureImageRes && Objects.equals(getTitle(), that.getTitle()) && Objects.equals(getImage_link(), that.getImage_link()) && Objects.equals(getJump_url(), that.getJump_url()) && Objects.equals(getStatistical_code(), that.getStatistical_code()) && Objects.equals(moduleStatisticCode, that.moduleStatisticCode) && Objects.equals(sub_title, that.sub_title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getTitle(), getImage_link(), getJump_url(), getStatistical_code(), moduleStatisticCode, sub_title, subTitleColor, failureImageRes);
    }

    /**
     * Has no getter, so callers use the field directly, and null stays null.
     */
    public String sub_title;
}
