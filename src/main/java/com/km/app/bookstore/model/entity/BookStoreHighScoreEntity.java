/*
 * Page of results: getList lazily stores an empty list so it never returns null, getMapList
 * returns mapList as is (possibly null), and getPage_no falls back to "".
 */
package com.km.app.bookstore.model.entity;

import com.km.util.text.StringUtils;

import java.util.ArrayList;

public class BookStoreHighScoreEntity {
    public ArrayList<BookStoreBookEntity> list;
    public ArrayList<BookStoreMapEntity> mapList;
    public String page_no;

    public String getPage_no() {
        return StringUtils.defaultIfEmpty(page_no, "");
    }

    public ArrayList<BookStoreMapEntity> getMapList() {
        return mapList;
    }

    public ArrayList<BookStoreBookEntity> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
