/*
 * Holds one think-word suggestion: its type code, id, title, and optional category, match point
 * and data source; the three constructors fill different subsets and leave the rest null or at
 * their defaults.
 */
package com.dalsavel.reader.search.model.entity;

public class SearchThinkEntity {
    /**
     * Type codes are not in declaration order: authors 1, books 2, category 3, tag 4.
     */
    public static final int SEARCH_THINK_TYPE_CATEGORY = 3;
    public static final int SEARCH_THINK_TYPE_AUTHORS = 1;
    public static final int SEARCH_THINK_TYPE_BOOKS = 2;
    public static final int SEARCH_THINK_TYPE_TAG = 4;
    /**
     * 书名
     */
    public static final String THINK_BOOKS_NAME = "1";
    /**
     * 书籍别名
     */
    public static final String THINK_BOOKS_ALIS = "6";
    /**
     * 书中角色
     */
    public static final String THINK_BOOKS_CHARACTERS = "7";

    /**
     * Defaults to the book-name point "1"; only the five-argument constructor replaces it.
     */
    public String points = THINK_BOOKS_NAME;
    public String title;
    public String id;
    public int type;
    public String data_source;
    /**
     * 分类
     */
    public String categoryType;

    public SearchThinkEntity(int type, String id, String title) {
        this.type = type;
        this.id = id;
        this.title = title;
    }

    public SearchThinkEntity(int type, String id, String title, String categoryType) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.categoryType = categoryType;
    }

    /**
     * categoryType stays null here, while the other two constructors leave data_source null.
     */
    public SearchThinkEntity(String points, int type, String id, String title, String data_source) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.points = points;
        this.data_source = data_source;
    }

}
