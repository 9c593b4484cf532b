/*
 * Carries the bookshelf recommendation payload: a type string, one featured book-store book and a
 * list of banner entries, plus an isLocal flag set from outside. The nested banner class maps its
 * own image, link and copy-writing fields onto the store banner getters. Each value is routed
 * through TextHelper.defaultIfEmpty with an empty-string fallback.
 */
package com.dalsavel.reader.bookshelf.model.response;

import com.km.app.bookstore.model.entity.BookStoreBannerEntity;
import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.format.TextHelper;

import java.util.List;

public class BookShelfRecommendBannerResponse {

    public String type;
    public BookStoreBookEntity book;
    public List<BookShelfAdBannerEntity> banners;
    public boolean isLocal;

    public void setLocal(boolean local) {
        this.isLocal = local;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setBook(BookStoreBookEntity book) {
        this.book = book;
    }

    public BookStoreBookEntity getBook() {
        return book;
    }

    /**
     * Returns the list as stored, with no fallback, unlike the string getters.
     */
    public List<BookShelfAdBannerEntity> getBanners() {
        return banners;
    }

    public static class BookShelfAdBannerEntity extends BookStoreBannerEntity {
        public String icon_tag;
        public String copy_writing1;
        public String copy_writing2;
        public String image;
        public String link;

        public BookShelfAdBannerEntity() {
        }

        @Override
        public String getJump_url() {
            return TextHelper.defaultIfEmpty(link, "");
        }

        @Override
        public String getImage_link() {
            return TextHelper.defaultIfEmpty(image, "");
        }

        /**
         * Title and subtitle also pass through TextHelper.cleanText after the empty-string
         * fallback.
         */
        public String getTitle() {
            return TextHelper.cleanText(TextHelper.defaultIfEmpty(copy_writing1, ""));
        }

        public String getSubTitle() {
            return TextHelper.cleanText(TextHelper.defaultIfEmpty(copy_writing2, ""));
        }

        public String getIcon_tag() {
            return TextHelper.defaultIfEmpty(icon_tag, "");
        }
    }

    public String getType() {
        return TextHelper.defaultIfEmpty(type, "");
    }
}
