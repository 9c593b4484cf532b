/*
 * Result of loading a chapter: a book id and chapter id paired with ChapterPreContent (status,
 * prices, purchase link, preview text, batch discounts, recharge tips) and an optional message.
 * Each ChapterPreContent constructor fills a different subset of its fields, and the rest keep
 * Java defaults of 0 or null. BookWithoutChapter creates one with null pre-content when the book
 * file is missing.
 */
package com.dalsavel.reader.reader.book;

import com.dalsavel.reader.reader.book.entity.XSDiscountInfoEntity;

import java.util.List;

/**
 * 书籍章节内容
 */

public class BookChapterContent {
    private String bookId;
    private String chapterId;
    /**
     * No constructor sets this; it stays null until setBookPath is called.
     */
    private String bookPath;
    private ChapterPreContent chapterPreContent;
    /**
     * Only the four-argument constructor sets this, and it has no setter, so getOtherContent
     * returns null for every other instance.
     */
    private OtherContent otherContent;

    /**
     * Pre-content may be null, as when a missing book is reported.
     */
    public BookChapterContent(String bookId, String chapterId, ChapterPreContent chapterPreContent) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterPreContent = chapterPreContent;
    }


    public BookChapterContent(String bookId, String chapterId, ChapterPreContent chapterPreContent, OtherContent otherContent) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterPreContent = chapterPreContent;
        this.otherContent = otherContent;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public ChapterPreContent getChapterPreContent() {
        return chapterPreContent;
    }

    public void setChapterPreContent(ChapterPreContent chapterPreContent) {
        this.chapterPreContent = chapterPreContent;
    }

    public OtherContent getOtherContent() {
        return otherContent;
    }

    /**
     * 返回的不确定类型转化标记
     */
    public static class OtherContent {
        public String message;

        public OtherContent(String message) {
            this.message = message;
        }
    }

    /**
     * Has only getters, so values are fixed at construction; choose the constructor that matches
     * the fields needed.
     */
    public static class ChapterPreContent {
        private int status;
        private String message;
        private int originPrice;
        private int price;
        private int currency;
        private String buyLink;
        private String preContent;
        private String promotionDesc;
        private List<XSDiscountInfoEntity> batchConfig;
        private String rechargeTips;

        /**
         * Status and message only; every price field stays 0.
         */
        public ChapterPreContent(int status, String message) {
            this.status = status;
            this.message = message;
        }

        /**
         * Message plus price; originPrice and currency stay 0.
         */
        public ChapterPreContent(int status, String message, int price) {
            this.status = status;
            this.message = message;
            this.price = price;
        }

        /**
         * Pricing without a message; getMessage returns null.
         */
        public ChapterPreContent(int status, int originPrice, int price, int currency) {
            this.status = status;
            this.originPrice = originPrice;
            this.price = price;
            this.currency = currency;
        }

        public ChapterPreContent(int status, int originPrice, int price, int currency, String promotionDesc) {
            this.status = status;
            this.originPrice = originPrice;
            this.price = price;
            this.currency = currency;
            this.promotionDesc = promotionDesc;
        }

        /**
         * The only constructor that sets rechargeTips.
         */
        public ChapterPreContent(int status, int originPrice, int price, int currency, String promotionDesc, String rechargeTips) {
            this.status = status;
            this.originPrice = originPrice;
            this.price = price;
            this.currency = currency;
            this.promotionDesc = promotionDesc;
            this.rechargeTips = rechargeTips;
        }

        /**
         * Argument order is buyLink, promotionDesc, preContent, which is not the order the fields
         * are declared in, so check positional calls.
         */
        public ChapterPreContent(int status, int originPrice, int price, int currency, String buyLink,String promotionDesc,  String preContent) {
            this.status = status;
            this.originPrice = originPrice;
            this.price = price;
            this.currency = currency;
            this.buyLink = buyLink;
            this.promotionDesc = promotionDesc;
            this.preContent = preContent;
        }

        /**
         * The only constructor that sets batchConfig.
         */
        public ChapterPreContent(int status, int originPrice, int price, int currency, String buyLink, String promotionDesc, String preContent, List<XSDiscountInfoEntity> batchConfig) {
            this.status = status;
            this.originPrice = originPrice;
            this.price = price;
            this.currency = currency;
            this.buyLink = buyLink;
            this.promotionDesc = promotionDesc;
            this.preContent = preContent;
            this.batchConfig = batchConfig;
        }

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public int getPrice() {
            return price;
        }

        public int getOriginPrice() {
            return originPrice;
        }

        public int getCurrency() {
            return currency;
        }

        public String getBuyLink() {
            return buyLink;
        }

        public String getPreContent() {
            return preContent;
        }

        public String getPromotionDesc() {
            return promotionDesc;
        }

        public List<XSDiscountInfoEntity> getBatchConfig() {
            return batchConfig;
        }

        public String getRechargeTips() {
            return rechargeTips;
        }
    }
}
