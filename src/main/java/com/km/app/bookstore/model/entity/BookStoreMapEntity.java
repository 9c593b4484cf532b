/*
 * One flattened row for the book store list. itemType and itemSubType decide which optional
 * payload fields the row uses: banners, navigations, books, flow categories, a single book, tags,
 * header or colors. equals first compares the two type codes and then only the fields of that
 * type. FlowEntity is a nested entry with its own title, link, colors and statistics codes.
 */
package com.km.app.bookstore.model.entity;

import com.km.format.TextHelper;

import java.util.List;
import java.util.Objects;

public class BookStoreMapEntity {
    public int itemType;
    public int itemSubType;

    public List<BookStoreBannerEntity> banners;

    public List<BookStoreNavigationEntity>  navigations;

    public List<BookStoreBookEntity> books;

    public List<FlowEntity>  flowCategories;

    public BookStoreBookEntity book;

    public List<String> ptags;

    public BookStoreSectionHeaderEntity sectionHeader;

    public int solidColor;

    public int textColor;

    /**
     * Defaults to true; equals compares it only for itemType 5.
     */
    public boolean showScore = true;


    /**
     * Nested entry kept in flowCategories. Getters for stat_code and stat_params fall back to ""
     * through TextHelper.defaultIfEmpty.
     */
    public static class FlowEntity {
        public String title;
        public String jumpUrl;
        public int solidColor;
        public int textColor;
        public  String statisticalCode;

        public  String stat_code;
        public String getStat_params() {
            return TextHelper.defaultIfEmpty(stat_params,"");
        }
        public String stat_params;




        public String getStat_code() {
            return TextHelper.defaultIfEmpty(stat_code,"");
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof FlowEntity)) return false;
            FlowEntity that = (FlowEntity) o;
            return solidColor == that.solidColor && textColor == that.textColor && Objects.equals(title, that.title) && Objects.equals(jumpUrl, that.jumpUrl) && Objects.equals(stat_code, that.stat_code) && Objects.equals(statisticalCode, that.statisticalCode);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, jumpUrl, solidColor, textColor, statisticalCode, stat_code);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BookStoreMapEntity)) return false;
        BookStoreMapEntity that = (BookStoreMapEntity) o;
        // Example: two rows with itemType 3 and the same subtype are equal when book,
        // sectionHeader and ptags match, even if their books lists differ.
        if (itemType == that.itemType && itemSubType == that.itemSubType) {
            // Each item type compares only the fields it displays
            switch (itemType) {
                case 1:
                case 2:
                case 4:
                    return Objects.equals(books, that.books) && Objects.equals(sectionHeader, that.sectionHeader);
                case 3:
                    return Objects.equals(book, that.book) && Objects.equals(sectionHeader, that.sectionHeader) && Objects.equals(ptags, that.ptags);
                case 5:
                    return Objects.equals(books, that.books) && Objects.equals(sectionHeader, that.sectionHeader) && Objects.equals(showScore, that.showScore);
                case 6:
                    return Objects.equals(book, that.book) && Objects.equals(sectionHeader, that.sectionHeader) && Objects.equals(solidColor, that.solidColor) && Objects.equals(textColor, that.textColor);
                case 7:
                    return Objects.equals(flowCategories, that.flowCategories) && Objects.equals(sectionHeader, that.sectionHeader);
                case 101:
                case 102:
                    return Objects.equals(navigations, that.navigations);
                case 103:
                    return Objects.equals(book, that.book);
                case 104:
                    return Objects.equals(sectionHeader, that.sectionHeader);
                // Types 105 and 110 compare no fields, so any two rows of those types with the
                // same subtype are equal.
                case 105:
                case 110:
                    return true;
                case 106:
                case 107:
                case 108:
                case 109:
                    return Objects.equals(banners, that.banners);
            }
        }
        // Reached when the type codes differ or itemType has no case; a row of an unlisted type
        // then equals only itself.
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(itemType, itemSubType, banners, navigations, books, flowCategories, book, ptags, sectionHeader, solidColor, textColor, showScore);
    }
}
