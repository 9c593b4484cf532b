/*
 * Book record that extends the base record with counts, status, statistics codes, chapter ids and
 * many optional link fields. Most getters fall back to "" through defaultIfEmpty, while getId,
 * getType and getStat_params return the raw field. Some getter and setter pairs are aliases, such
 * as category for category2_name and description for intro. equals and hashCode cover one large
 * shared field set, and mapToKMBook converts the record into a KMBook.
 */
package com.km.app.bookstore.model.entity;

import com.km.repository.database.entity.KMBook;
import com.km.util.text.StringUtils;

import java.util.Objects;

public class BookStoreBookEntity extends BookEntity {


    public String words_num;
    public String is_over;
    public String heat_number;
    public String stat_code;
    public String stat_params;
    public String statistical_code;
    public String chapter_ver;
    public String latest_chapter_id;
    public String first_chapter_id;


    /**
     * Plain int that no constructor here sets, yet it is part of equals and hashCode.
     */
    public int orderResId;

    public String getShort_comment() {
        return StringUtils.defaultIfEmpty(short_comment, "");
    }

    public void setShort_comment(String short_comment) {
        this.short_comment = short_comment;
    }

    public String getScore() {
        return StringUtils.defaultIfEmpty(score, "");
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOrder() {
        return StringUtils.defaultIfEmpty(order, "");
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String score;
    public String order;
    public String source;
    public String short_comment;

    /**
     * Alias for the inherited category2_name, with "" as the fallback.
     */
    public String getCategory() {
        return StringUtils.defaultIfEmpty(category2_name,"");
    }

    public void setCategory(String category) {
        this.category2_name = category;
    }

    public String getSource() {
        return StringUtils.defaultIfEmpty(source, "");
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIsOver() {
        return StringUtils.defaultIfEmpty(is_over, "");
    }

    public void setIsOver(String is_over) {
        this.is_over = is_over;
    }

    public String getHeat_number() {
        return StringUtils.defaultIfEmpty(heat_number, "");
    }

    public String getStatistical_code() {
        return StringUtils.defaultIfEmpty(statistical_code, "");
    }

    public String getStat_code() {
        return StringUtils.defaultIfEmpty(stat_code, "");
    }

    public String getStat_params() {
        return stat_params;
    }

    public String getChapter_ver() {
        return StringUtils.defaultIfEmpty(chapter_ver, "");
    }

    public String getLatest_chapter_id() {
        return StringUtils.defaultIfEmpty(latest_chapter_id, "");
    }

    public String getFirst_chapter_id() {
        return StringUtils.defaultIfEmpty(first_chapter_id, "");
    }

    /**
     * Reads alias_title; the getter name differs from the field name.
     */
    public String getAlis() {
        return StringUtils.defaultIfEmpty(alias_title, "");
    }

    public String alias_title;

    public String getCharacters() {
        return StringUtils.defaultIfEmpty(characters, "");
    }

    public String characters;
    public String schema_baidu;
    public String app_install_schema;
    public String data_source;
    public String download_url;
    public String recommendation;
    public String jump_url;

    public void setHeat_number(String heat_number) {
        this.heat_number = heat_number;
    }

    public BookStoreBookEntity() {
    }

    /**
     * Sets eight fields, including the inherited author, image_link and title. Statistics codes,
     * chapter fields and the rest stay null, and orderResId stays 0.
     */
    public BookStoreBookEntity(String author, String intro, String id, String image_link, String ptags, String title, String type, String words_num) {
        this.author = author;
        this.intro = intro;
        this.id = id;
        this.image_link = image_link;
        this.ptags = ptags;
        this.title = title;
        this.type = type;
        this.words_num = words_num;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Backed by intro, which setDescription also writes.
     */
    public String getDescription() {
        return StringUtils.defaultIfEmpty(intro, "");
    }

    public void setDescription(String description) {
        this.intro = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getPtags() {
        return StringUtils.defaultIfEmpty(ptags, "");
    }

    public void setPtags(String ptags) {
        this.ptags = ptags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWords_num() {
        return StringUtils.defaultIfEmpty(words_num, "");
    }

    public void setWords_num(String words_num) {
        this.words_num = words_num;
    }

    public String intro;
    public String id;
    public String ptags;
    public String type;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookStoreBookEntity)) return false;
        BookStoreBookEntity that = (BookStoreBookEntity) o;
        return orderResId == that.orderResId && Objects.equals(getOrder(), that.getOrder()) && Objects.equals(category2_name, that.category2_name) && Objects.equals(getSource(), that.getSource()) && Objects.equals(is_over, that.is_over) && Objects.equals(getHeat_number(), that.getHeat_number()) && Objects.equals(getAuthor(), that.getAuthor()) && Objects.equals(intro, that.intro) && Objects.equals(getId(), that.getId()) && Objects.equals(getImage_link(), that.getImage_link()) && Objects.equals(getPtags(), that.getPtags()) && Objects.equals(getTitle(), that.getTitle()) && Objects.equals(getType(), that.getType()) && Objects.equals(getWords_num(), that.getWords_num()) && Objects.equals(getStatistical_code(), that.getStatistical_code())
                && Objects.equals(getScore(), that.getScore()) && Objects.equals(getShort_comment(), that.getShort_comment()) && Objects.equals(alias_title, that.alias_title) && Objects.equals(getCharacters(), that.getCharacters()) && Objects.equals(schema_baidu, that.schema_baidu) && Objects.equals(app_install_schema, that.app_install_schema) && Objects.equals(data_source, that.data_source) && Objects.equals(download_url, that.download_url) && Objects.equals(recommendation, that.recommendation) && Objects.equals(jump_url, that.jump_url) && Objects.equals(gender, that.gender);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getOrder(), category2_name, getSource(), is_over, getHeat_number(), getAuthor(), intro, getId(), getImage_link(), getPtags(), getTitle(), getType(), getWords_num(), getStatistical_code(), getScore(), getShort_comment(), alias_title, getCharacters(), schema_baidu, app_install_schema, data_source, download_url, recommendation, jump_url, orderResId, gender);
    }

    /*
     * 转换成KMBook
     */
    public KMBook mapToKMBook() {
        // Chapter version becomes an int only when isDigits accepts it: if "12" is accepted,
        // Integer.valueOf yields 12, and anything rejected yields 0. The literal arguments are
        // fixed, and the rest come from getters, so empty fields reach KMBook as "".
        KMBook kmBook = new KMBook(getId(), "0", getType(), getTitle(), getAuthor(), "COVER", "", getImage_link(), 0L, "", StringUtils.isDigits(getChapter_ver()) ? Integer.valueOf(getChapter_ver()) : 0,
                0, "", "", getCategory(), "", "", getAlis());
        // Only the exact string "1" sets the over type to 1; "0", "" or any other value gives 0.
        kmBook.setBookOverType("1".equals(getIsOver()) ? 1 : 0);
        return kmBook;
    }

    /**
     * Compared in equals and hashCode, but no constructor or setter here sets it.
     */
    public String gender;

}
