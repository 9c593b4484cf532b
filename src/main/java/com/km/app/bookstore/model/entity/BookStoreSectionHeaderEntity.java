/*
 * Carries the header of one bookstore section: a title, an optional right-hand title or image with
 * a jump URL, a section type and several statistics strings. Most getters pass their field through
 * StringUtils.orDefault with an empty-string default. getSection_type returns its field as is, and
 * two getters have no field behind them. equals and hashCode read values through those getters, so
 * they compare the defaulted values and cover only seven of the eleven fields.
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

import java.util.Objects;

public class BookStoreSectionHeaderEntity {

    public String section_title;//标题
    public String section_right_title;//排行榜、换一批
    public String section_right_image;
    public String jump_url;
    public String section_type;
    public String statistical_code; //统计

    public String stat_code;
    public String stat_params;
    public String stat_code_more;
    public String stat_params_more;
    public String right_statistical_code; //统计

    public String getSection_title() {
        return StringUtils.orDefault(section_title, "");
    }

    /**
     * Always returns an empty string; no field backs it, so nothing set on this object can change
     * it.
     */
    public String getSection_subTitle() {
        return "";
    }

    public String getSection_right_title() {
        return StringUtils.orDefault(section_right_title, "");
    }

    public String getSection_right_image() {
        return StringUtils.orDefault(section_right_image, "");
    }

    public String getStatistical_code() {
        return StringUtils.orDefault(statistical_code, "");
    }

    public String getStat_code_more() {
        return StringUtils.orDefault(stat_code_more, "");
    }

    public String getStat_params_more() {
        return StringUtils.orDefault(stat_params_more, "");
    }

    public String getStat_code() {
        return StringUtils.orDefault(stat_code, "");
    }

    public String getStat_params() {
        return StringUtils.orDefault(stat_params, "");
    }

    public String getJump_url() {
        return StringUtils.orDefault(jump_url, "");
    }

    public String getFooter_title() {
        return "";
    }

    public String getRight_statistical_code() {
        return StringUtils.orDefault(right_statistical_code, "");
    }

    /**
     * Returns the raw field with no default, so a missing type stays null here and in equals,
     * where two nulls match but null and an empty string do not.
     */
    public String getSection_type() {
        return section_type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof BookStoreSectionHeaderEntity))
            return false;
        BookStoreSectionHeaderEntity entity = (BookStoreSectionHeaderEntity) o;
        // stat_code, stat_params and their _more variants are left out, so headers that differ
        // only in those fields are equal.
        return (Objects.equals(this.getSection_title(), entity.getSection_title()) &&
                Objects.equals(this.getSection_right_title(), entity.getSection_right_title()) &&
                Objects.equals(this.getSection_right_image(), entity.getSection_right_image()) &&
                Objects.equals(this.getJump_url(), entity.getJump_url()) &&
                Objects.equals(this.getSection_type(), entity.getSection_type()) &&
                Objects.equals(this.getStatistical_code(), entity.getStatistical_code()) &&
                Objects.equals(this.getRight_statistical_code(), entity.getRight_statistical_code()));
    }

    @Override
    public int hashCode() {
        // Hashes the same seven getter values that equals compares, which keeps the hashes of
        // equal headers equal.
        return Objects.hash(getSection_title(), getSection_right_title(), getSection_right_image(), getJump_url(), getSection_type(), getStatistical_code(), getRight_statistical_code());
    }
}
