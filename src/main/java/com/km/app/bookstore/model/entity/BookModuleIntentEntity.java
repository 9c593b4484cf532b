/*
 * Carries a set of string parameters and one flag through an Android Parcel. Callers pick a
 * constructor, adjust fields through setters or the public fields, then parcel the object.
 * writeToParcel and the Parcel constructor must handle the same thirteen values in the same order.
 * CREATOR is what the framework uses to rebuild an instance on the receiving side.
 */
package com.km.app.bookstore.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BookModuleIntentEntity implements Parcelable {

    public BookModuleIntentEntity() {
    }

    /**
     * Fields a constructor does not name stay null, and needSuffix stays false.
     */
    public BookModuleIntentEntity(String pageType, String gender) {
        this.pageType = pageType;
        this.gender = gender;
    }


    public BookModuleIntentEntity(String pageType, String gender, String title) {
        this.pageType = pageType;
        this.gender = gender;
        this.title = title;
    }

    /**
     * Argument order here starts with pageType and then id, while the eight-argument constructor
     * below starts with id and then pageType. Both take only Strings, so swapped arguments still
     * compile.
     */
    public BookModuleIntentEntity(String pageType, String id, String type, String title, String over, String secondCategoryId, String tab) {
        this.pageType = pageType;
        this.id = id;
        this.type = type;
        this.title = title;
        this.over = over;
        this.secondCategoryId = secondCategoryId;
        this.tab = tab;
    }

    /**
     * Only this constructor sets tabId and the three statistics fields. It leaves gender, type,
     * over and secondCategoryId null.
     */
    public BookModuleIntentEntity(String  id, String pageType, String tab, String tabId, String title, String statistical_code, String stat_code, String stat_params) {
        this.id = id;
        this.pageType = pageType;
        this.tab = tab;
        this.tabId = tabId;
        this.title = title;
        this.statistical_code = statistical_code;
        this.stat_code = stat_code;
        this.stat_params = stat_params;
    }


    public String pageType;
    public String gender;
    public String id;
    public String type;

    public boolean isNeedSuffix() {
        return needSuffix;
    }

    public void setNeedSuffix(boolean needSuffix) {
        this.needSuffix = needSuffix;
    }

    public boolean needSuffix;

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so this getter never returns null. The other
     * String getters, except getTitle, return the raw field, which may be null.
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }

    public String getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(String secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public String title;
    public String over;
    public String secondCategoryId;
    public String statistical_code;

    public String getStatistical_code() {
        return statistical_code;
    }

    public void setStatistical_code(String statistical_code) {
        this.statistical_code = statistical_code;
    }

    public void setStat_code(String stat_code) {
        this.stat_code = stat_code;
    }

    public void setStat_params(String stat_params) {
        this.stat_params = stat_params;
    }

    public String getStat_params() {
        return stat_params;
    }

    public String getStat_code() {
        return stat_code;
    }

    public String stat_code;

    public String stat_params;

    public String tabId;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String tab;

    /**
     * No file descriptors are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageType);
        dest.writeString(this.gender);
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.tabId);
        dest.writeString(this.tab);
        dest.writeString(this.title);
        dest.writeString(this.over);
        dest.writeString(this.secondCategoryId);
        dest.writeString(this.statistical_code);
        dest.writeString(this.stat_code);
        dest.writeString(this.stat_params);
        // The boolean is written as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.needSuffix ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. The constructor is
     * protected, so outside code goes through CREATOR.
     */
    protected BookModuleIntentEntity(Parcel in) {
        this.pageType = in.readString();
        this.gender = in.readString();
        this.id = in.readString();
        this.type = in.readString();
        this.tabId = in.readString();
        this.tab = in.readString();
        this.title = in.readString();
        this.over = in.readString();
        this.secondCategoryId = in.readString();
        this.statistical_code = in.readString();
        this.stat_code = in.readString();
        this.stat_params = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.needSuffix = in.readByte() != 0;
    }

    /**
     * Static field that Android looks up by name to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Creator<BookModuleIntentEntity> CREATOR = new Creator<BookModuleIntentEntity>() {
        @Override
        public BookModuleIntentEntity createFromParcel(Parcel source) {
            return new BookModuleIntentEntity(source);
        }

        @Override
        public BookModuleIntentEntity[] newArray(int size) {
            return new BookModuleIntentEntity[size];
        }
    };
}
