package com.km.repository.database.entity;

import android.arch.persistence.room.a_2;
import android.arch.persistence.room.h;
import android.arch.persistence.room.l;
import android.arch.persistence.room.m;
import android.arch.persistence.room.q;

/**
 * Rows live in table "record". book_id and book_type are grouped here, and one book_id can appear
 * with different book_type values, so a lookup by book_id alone may match any of them.
 */
@h(
        a = "record",b = @m(a = {"book_id","book_type"},c = true)
)
public class KMBookRecord {
    // The argument constructor does not set this. It stays 0 until the row is read back or setId
    // is called.
    @q(a = true)
    public int id;
    // "0" applies only through the no-argument constructor. The argument constructor overwrites it
    // with whatever is passed, null included.
    @a_2(a = "book_type")
    private String bookType = "0";
    @a_2(a = "book_id")
    private String bookId;
    @a_2(a = "book_url_id")
    private String bookUrlId;
    @a_2(a = "book_name")
    private String bookName;
    @a_2(a = "book_author")
    private String bookAuthor;
    @a_2(a = "book_chapter_id")
    private String bookChapterId;
    @a_2(a = "book_chapter_name")
    private String bookChapterName;
    @a_2(a = "book_image_link")
    private String bookImageLink;
    // BookRecordDao lists records newest first by this value, and deleteLastBook removes the row
    // with the smallest one. A stale timestamp therefore makes the book the next one evicted.
    @a_2(a = "book_timestamp")
    private long bookTimestamp;
    @a_2(a = "book_path")
    private String bookPath;
    // This is held as text, not a boolean, so compare it by string content.
    @a_2(a = "is_auto_buy_next")
    private String isAutoBuyNext;
    @a_2(a = "book_version")
    private int bookVersion;
    @a_2(a = "book_corner")
    private int bookCorner;
    @a_2(a = "book_last_chapter_id")
    private String bookLastChapterId;
    @a_2(a = "first_category")
    private String firstCategory;
    @a_2(a = "second_category")
    private String secondCategory;
    @a_2(a = "content_label")
    private String contentLabel;
    @a_2(a = "source_id")
    private String sourceId;
    // The argument constructor does not set this. It stays 0 until setReadedTime is called.
    @a_2(a = "book_readed_time")
    private long readedTime;
    // This is also text, and the argument constructor also skips it, so it is null on newly built
    // records.
    @a_2(a = "is_added_to_shelf")
    private String isAddedShelf;

    @a_2(a = "alias_title")
    private String aliasTitle;// 别名字段

    public String getAliasTitle() {
        return aliasTitle;
    }

    public void setAliasTitle(String aliasTitle) {
        this.aliasTitle = aliasTitle;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public String getContentLabel() {
        return contentLabel;
    }

    public void setContentLabel(String contentLabel) {
        this.contentLabel = contentLabel;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    // Unlike the fields above, these three flags carry no column name. They start as false on
    // every new instance.
    @l
    private boolean isChoose;
    @l
    private boolean isInEditMode;
    @l
    private boolean isInShelf;


    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    public boolean isInShelf() {
        return isInShelf;
    }

    public void setInShelf(boolean inShelf) {
        isInShelf = inShelf;
    }


    // This takes 19 values by position, with long runs of Strings (bookId, bookUrlId, bookType,
    // bookName...), so swapped arguments still compile. It does not set id, readedTime or
    // isAddedShelf.
    @l
    public KMBookRecord(String bookId, String bookUrlId, String bookType, String bookName,
                  String bookAuthor, String bookChapterId, String bookChapterName, String bookImageLink,
                  long bookTimestamp,String bookPath,String isAutoBuyNext,int bookVersion,int bookCorner,
                        String bookLastChapterId,String firstCategory,String secondCategory,String contentLabel,
                        String sourceId,String aliasTitle) {
        this.bookId = bookId;
        this.bookUrlId = bookUrlId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookChapterId = bookChapterId;
        this.bookChapterName = bookChapterName;
        this.bookImageLink = bookImageLink;
        this.bookTimestamp = bookTimestamp;
        this.bookPath = bookPath;
        this.isAutoBuyNext = isAutoBuyNext;
        this.bookVersion = bookVersion;
        this.bookCorner = bookCorner;
        this.bookLastChapterId = bookLastChapterId;
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
        this.contentLabel = contentLabel;
        this.sourceId = sourceId;
        this.aliasTitle = aliasTitle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookUrlId() {
        return bookUrlId;
    }

    public void setBookUrlId(String bookUrlId) {
        this.bookUrlId = bookUrlId;
    }

    public String getBookType() {
        return bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public String getBookChapterId() {
        return bookChapterId;
    }

    public void setBookChapterId(String bookChapterId) {
        this.bookChapterId = bookChapterId;
    }

    public String getBookChapterName() {
        return bookChapterName;
    }

    public void setBookChapterName(String bookChapterName) {
        this.bookChapterName = bookChapterName;
    }

    public String getBookImageLink() {
        return bookImageLink;
    }

    public void setBookImageLink(String bookImageLink) {
        this.bookImageLink = bookImageLink;
    }

    public long getBookTimestamp() {
        return bookTimestamp;
    }

    public void setBookTimestamp(long bookTimestamp) {
        this.bookTimestamp = bookTimestamp;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public String getIsAutoBuyNext() {
        return isAutoBuyNext;
    }

    public void setIsAutoBuyNext(String isAutoBuyNext) {
        this.isAutoBuyNext = isAutoBuyNext;
    }

    public int getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(int bookVersion) {
        this.bookVersion = bookVersion;
    }

    public int getBookCorner() {
        return bookCorner;
    }

    public void setBookCorner(int bookCorner) {
        this.bookCorner = bookCorner;
    }

    public String getBookLastChapterId() {
        return bookLastChapterId;
    }

    public void setBookLastChapterId(String bookLastChapterId) {
        this.bookLastChapterId = bookLastChapterId;
    }

    public long getReadedTime() {
        return readedTime;
    }

    public void setReadedTime(long readedTime) {
        this.readedTime = readedTime;
    }

    public String getIsAddedShelf() {
        return isAddedShelf;
    }

    public void setIsAddedShelf(String isAddedShelf) {
        this.isAddedShelf = isAddedShelf;
    }


    // Every field keeps its Java default except bookType, which starts as "0".
    public KMBookRecord() {
    }
}
