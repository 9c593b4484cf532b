/*
 * Mutable holder for one reading-history row. The constructor fills every field except pages,
 * which defaults to 0 until setPages is called. All fields are public, so isChoose and inBookshelf
 * can be changed in place by any holder of the entity.
 */
package com.km.app.bookshelf.model.entity;

import com.km.repository.common.INetEntity;

public class ReadingRecordEntity implements INetEntity {
    public String bookId;
    public String type;
    public String imageLink;
    public String title;
    public String alias_title;
    public String author;
    public String chapterId;
    public String chapterName;
    public String lastChapterId;
    public String introduction;
    public int pages;
    public String data;
    public int version;
    public int corner;
    public boolean isChoose;
    public boolean inBookshelf;

    /**
     * The constructor takes fifteen positional parameters, many of them adjacent Strings.
     * alias_title comes last rather than beside title, and inBookshelf comes before isChoose even
     * though the fields are declared in the other order.
     */
    public ReadingRecordEntity(String bookId, String title, String author, String type, String chapterId, String chapterName, String lastChapterId,
                               String imageLink, int version, int corner, String introduction, String data, boolean inBookshelf, boolean isChoose,
                               String alias_title) {
        this.bookId = bookId;
        this.title = title;
        this.author = author;
        this.type = type;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.lastChapterId = lastChapterId;
        this.imageLink = imageLink;
        this.version = version;
        this.corner = corner;
        this.introduction = introduction;
        this.data = data;
        this.inBookshelf = inBookshelf;
        this.isChoose = isChoose;
        this.alias_title = alias_title;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getPages() {
        return pages;
    }
}
