/*
 * Room entity for the `chapters` table, one row per chapter of a book with its name, level, sort
 * position, VIP flag and an md5 string. Room reads rows through the no-argument constructor and
 * the setters. The four @Ignore constructors each fill book id, book type, chapter id and name
 * plus a different optional subset, leaving the other columns at their defaults.
 */
package com.km.repository.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * The unique index covers chapter_id and book_id but not book_type. Two chapters that differ only
 * in book_type therefore conflict on insert.
 */
@Entity(
        tableName = "chapters", indices = @Index(value = {"chapter_id","book_id"},unique = true)
)
public class KMChapter {

    @PrimaryKey(autoGenerate = true)
    private long _id;

    @ColumnInfo(name = "book_type")
    private String bookType = "0";

    @ColumnInfo(name = "book_id")
    private String bookId;

    // @NonNull makes Room declare chapter_id NOT NULL. A chapter built without an id, for example
    // through the no-argument constructor with no setter call, is rejected by that constraint.
    @ColumnInfo(name = "chapter_id")
    @NonNull
    private String chapterId;

    @ColumnInfo(name = "chapter_level")
    private int chapterLevel;

    @ColumnInfo(name = "chapter_name")
    private String chapterName;

    // Room stores this boolean as an INTEGER, 0 or 1.
    @ColumnInfo(name = "is_vip")
    private boolean isVipChapter;

    // Only the constructor taking chapterSort and chapterMd5 sets these two columns. Chapters from
    // the other constructors store 0 and null until the setters run.
    @ColumnInfo(name = "chapter_sort")
    private int chapterSort;
    @ColumnInfo(name = "chapter_md5")
    private String chapterMd5;

    public KMChapter() {
    }

    @Ignore
    public KMChapter(String bookId, String bookType, String chapterId, String chapterName) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    @Ignore
    public KMChapter(String bookId, String bookType, String chapterId, String chapterName, int chapterLevel) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterLevel = chapterLevel;
    }

    @Ignore
    public KMChapter(String bookId, String bookType, String chapterId, String chapterName, int chapterSort,String chapterMd5) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterSort = chapterSort;
        this.chapterMd5 = chapterMd5;
    }

    // This constructor sets level and VIP flag but leaves chapterSort at 0 and chapterMd5 at null.
    @Ignore
    public KMChapter(String bookId, String bookType, String chapterId, String chapterName, int chapterLevel,boolean isVipChapter) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterLevel = chapterLevel;
        this.isVipChapter = isVipChapter;
    }

    public long getId() {
        return _id;
    }

    public void setId(long _id) {
        this._id = _id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }


    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterLevel() {
        return chapterLevel;
    }

    public void setChapterLevel(int chapterLevel) {
        this.chapterLevel = chapterLevel;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean isVipChapter() {
        return isVipChapter;
    }

    public void setVipChapter(boolean vipChapter) {
        isVipChapter = vipChapter;
    }


    public void setChapterSort(int chapterSort) {
        this.chapterSort = chapterSort;
    }

    public int getChapterSort() {
        return chapterSort;
    }

    public void setChapterMd5(String chapterMd5) {
        this.chapterMd5 = chapterMd5;
    }

    public String getChapterMd5() {
        return chapterMd5;
    }
}
