/*
 * Room entity for one row of the `record` table, keyed logically by the book id and book type
 * pair. A row holds reading progress (current chapter id and name, timestamps) plus catalogue data
 * such as author, cover link, categories and alias title. Room builds instances through the
 * no-argument constructor and fills the private columns through the setters. The long constructor,
 * marked @Ignore, lets callers assemble a record before passing it to BookRecordDao. Three @Ignore
 * flags are held in memory only, so they are false on every record read back from the table.
 */
package com.km.repository.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * The unique index makes (book_id, book_type) the logical key, so a second insert of the same pair
 * conflicts and BookRecordDao either aborts or replaces. SQLite treats NULLs as distinct in a
 * unique index, so rows whose book_type is null never conflict with each other.
 */
@Entity(
        tableName = "record",indices = @Index(value = {"book_id","book_type"},unique = true)
)
public class KMBookRecord {
    // This is the only public column field, so Room writes it directly. While it is 0, Room lets
    // SQLite assign the key on insert. A REPLACE that hits the unique index deletes the old row,
    // so the surviving row can get a new id.
    @PrimaryKey(autoGenerate = true)
    public int id;
    // Records built by Room or the no-argument constructor start with "0" here. The long
    // constructor overwrites it with whatever is passed, including null.
    @ColumnInfo(name = "book_type")
    private String bookType = "0";
    @ColumnInfo(name = "book_id")
    private String bookId;
    @ColumnInfo(name = "book_url_id")
    private String bookUrlId;
    @ColumnInfo(name = "book_name")
    private String bookName;
    @ColumnInfo(name = "book_author")
    private String bookAuthor;
    @ColumnInfo(name = "book_chapter_id")
    private String bookChapterId;
    @ColumnInfo(name = "book_chapter_name")
    private String bookChapterName;
    @ColumnInfo(name = "book_image_link")
    private String bookImageLink;
    // This is the ordering key of the record table: queryAllRecordBooks lists rows newest first by
    // it, and deleteLastBook removes the row with the smallest value. A record never given a
    // timestamp keeps 0, which sorts below any positive time, so it is evicted first.
    @ColumnInfo(name = "book_timestamp")
    private long bookTimestamp;
    @ColumnInfo(name = "book_path")
    private String bookPath;
    // This flag is stored as text rather than as a boolean column, so callers compare string
    // values.
    @ColumnInfo(name = "is_auto_buy_next")
    private String isAutoBuyNext;
    @ColumnInfo(name = "book_version")
    private int bookVersion;
    @ColumnInfo(name = "book_corner")
    private int bookCorner;
    @ColumnInfo(name = "book_last_chapter_id")
    private String bookLastChapterId;
    @ColumnInfo(name = "first_category")
    private String firstCategory;
    @ColumnInfo(name = "second_category")
    private String secondCategory;
    @ColumnInfo(name = "content_label")
    private String contentLabel;
    @ColumnInfo(name = "source_id")
    private String sourceId;
    // The long constructor sets neither this field nor isAddedShelf. Records built that way keep 0
    // and null here until the setters run.
    @ColumnInfo(name = "book_readed_time")
    private long readedTime;
    @ColumnInfo(name = "is_added_to_shelf")
    private String isAddedShelf;

    @ColumnInfo(name = "alias_title")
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

    // @Ignore keeps these three flags out of the table. They hold only in-memory state and are
    // false on each record Room loads.
    @Ignore
    private boolean isChoose;
    @Ignore
    private boolean isInEditMode;
    @Ignore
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


    // This constructor sets every persisted column except id, readedTime and isAddedShelf. @Ignore
    // stops Room from using it to read rows. Note that bookUrlId comes before bookType, so mixing
    // up adjacent String arguments still compiles.
    @Ignore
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


    // Room uses this constructor to materialize rows. Every field starts at its Java default
    // except bookType, which starts at "0" until Room sets the stored value.
    public KMBookRecord() {
    }
}
