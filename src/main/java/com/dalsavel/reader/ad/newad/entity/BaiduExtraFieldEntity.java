/*
 * Holds string fields about a book, with getters over them. getCategory joins the two category
 * fields, and getLabel and getFavoriteBook turn null into an empty string, while the other getters
 * return each field as stored.
 */
package com.dalsavel.reader.ad.newad.entity;

import android.text.TextUtils;

import com.km.repository.common.INetEntity;

public class BaiduExtraFieldEntity implements INetEntity {
    public String first_category = "";
    public String bookId = "";
    public String label = "";
    public String bookName = "";
    public String second_category = "";
    public String favoriteBook = "";
    /**
     * Unlike the other fields, this one starts as null rather than an empty string.
     */
    public String sex;

    /**
     * TextUtils.isEmpty treats null as empty, so first "a" and second "b" give "a/b", only one set
     * gives that one, and neither gives an empty string.
     */
    public String getCategory() {
        if (!TextUtils.isEmpty(first_category) && TextUtils.isEmpty(second_category))
            return first_category;
        else if (TextUtils.isEmpty(first_category) && !TextUtils.isEmpty(second_category))
            return second_category;
        else if (!TextUtils.isEmpty(first_category) && !TextUtils.isEmpty(second_category))
            return first_category + "/" + second_category;
        return "";
    }

    public String getFirst_category() {
        return first_category;
    }

    public String getBookId() {
        return bookId;
    }

    public String getLabel() {
        return !TextUtils.isEmpty(label) ? label : "";
    }

    public String getBookName() {
        return bookName;
    }

    public String getSecond_category() {
        return second_category;
    }

    public String getFavoriteBook() {
        return !TextUtils.isEmpty(favoriteBook) ? favoriteBook : "";
    }

    public String getSex() {
        return sex;
    }

}
