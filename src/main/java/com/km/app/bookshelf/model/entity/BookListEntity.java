/*
 * Bookshelf list entity with plain getters and setters for the id, type, cover link, chapter
 * version and latest chapter. The title, alias title and author getters URL-decode the stored
 * value as UTF-8 on every read. The setters store raw text, so each field keeps its encoded form
 * and decoding happens only on the way out.
 */
package com.km.app.bookshelf.model.entity;

import com.km.repository.common.INetEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BookListEntity implements INetEntity {

    private String book_id;
    private String book_type;
    private String image_link;
    private String title; //书名
    private String alias_title; //别名
    private String author; //作者
    private String chapter_ver; //章节版本
    private String latest_chapter_id; //最新章节

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getBook_type() {
        return book_type;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    /**
     * A null title reads as an empty string. Otherwise URLDecoder turns "+" and "%20" into spaces,
     * so "A+B%20C" reads as "A B C". Only UnsupportedEncodingException is caught, so a malformed
     * escape such as a trailing "%" raises IllegalArgumentException out of this getter.
     */
    public String getTitle() {
        String decodeTitle = "";
        try {
            decodeTitle = title == null ? "" : URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return decodeTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This uses the same decode rules as getTitle: null gives "", and "+" and percent escapes are
     * decoded as UTF-8.
     */
    public String getAlias_title() {
        String decodeTitle = "";
        try {
            decodeTitle = alias_title == null ? "" : URLDecoder.decode(alias_title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return decodeTitle;
    }

    public void setAlias_title(String alias_title) {
        this.alias_title = alias_title;
    }

    /**
     * This uses the same decode rules as getTitle, applied to the author.
     */
    public String getAuthor() {
        String decodeAuthor = "";
        try {
            decodeAuthor = author == null ? "" : URLDecoder.decode(author, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return decodeAuthor;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChapter_ver() {
        return chapter_ver;
    }

    public void setChapter_ver(String chapter_ver) {
        this.chapter_ver = chapter_ver;
    }

    public String getLatest_chapter_id() {
        return latest_chapter_id;
    }

    public void setLatest_chapter_id(String latest_chapter_id) {
        this.latest_chapter_id = latest_chapter_id;
    }
}
