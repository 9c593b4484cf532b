/*
 * Describes one book as a Room row in the books table, where the pair of book_id and book_type
 * must be unique. Several @Ignore fields live only in memory and in Java serialization. Room
 * builds instances through the no-argument constructor, while app code uses overloaded
 * constructors that fill differing subsets of columns and leave the rest at their defaults. Most
 * accessors are plain field reads and writes. The exception is getBookPath, which may rewrite the
 * path and store the result when it is read.
 */
package com.km.repository.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

import com.km.format.TextHelper;
import com.dalsavel.reader.util.AppConstants;

import java.io.Serializable;

/**
 * Because the index is unique, a second row with the same bookId and bookType conflicts with the
 * first, and the DAO's conflict strategy decides the outcome. The same bookId with a different
 * bookType is a separate row.
 */
@Entity(
        tableName = "books",
        /** book_id 与 book_type 组合唯一索引 */
        indices = @Index(value = {"book_id", "book_type"}, unique = true)
)
public class KMBook implements Serializable {

    // A fixed serial version keeps previously serialized instances readable as long as the field
    // layout stays compatible.
    public static final long serialVersionUID = 1L;

    // These are the values for bookClassifyModel. No constructor sets that column, so a fresh
    // instance holds 0, the normal type.
    @Ignore
    public static final int BOOK_CLASSIFY_TYPE_NORMAL_0 = 0;
    @Ignore
    public static final int BOOK_CLASSIFY_TYPE_YOUNG_1 = 1;


    /** 书籍数据库自增主键 id */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /** 书籍 id */
    @ColumnInfo(name = "book_id")
    private String bookId;

    // Stored as a column but not part of the unique index. Only the three constructors that take
    // it as their second argument set it.
    @ColumnInfo(name = "book_url_id")
    private String bookUrlId;

    /** 书籍类型 */
    @ColumnInfo(name = "book_type")
    private String bookType = "0";

    /** 书籍名称 */
    @ColumnInfo(name = "book_name")
    private String bookName;

    /** 作者名称 */
    @ColumnInfo(name = "book_author")
    private String bookAuthor;

    /** 章节 ID */
    @ColumnInfo(name = "book_chapter_id")
    private String bookChapterId;

    /** 章节名  */
    @ColumnInfo(name = "book_chapter_name")
    private String bookChapterName;

    /** 封面URL */
    @ColumnInfo(name = "book_image_link")
    private String bookImageLink;

    /** 书籍时间戳 */
    @ColumnInfo(name = "book_timestamp")
    private long bookTimestamp;

    /** 图书本地存储路径  */
    @ColumnInfo(name = "book_path")
    private String bookPath;

    /** 是否自动购买下一章 */
    @ColumnInfo(name = "is_auto_buy_next")
    private String isAutoBuyNext;

    /** 书籍版本号 */
    @ColumnInfo(name = "book_version")
    private int bookVersion;

    /**  书籍角标 */
    @ColumnInfo(name = "book_corner")
    private int bookCorner;

    /** 书籍最新章节 id */
    @ColumnInfo(name = "book_last_chapter_id")
    private String bookLastChapterId;

    /** 书籍下载状态 */
    @ColumnInfo(name = "book_download_state")
    private int bookDownloadState;

    /** 书籍完结类型 */
    @ColumnInfo(name = "book_over_type")
    private int bookOverType;

    /** 退出类型 */
    @ColumnInfo(name = "book_exit_type")
    private int bookExitType;

    /** 书籍添加类型 默认 1 */
    @ColumnInfo(name = "book_add_type")
    private int bookAddType = 1;

    /** 书籍同步日期 */
    @ColumnInfo(name = "book_sync_date")
    private String bookSyncDate;

    /** 书籍别名 */
    @ColumnInfo(name = "alias_title")
    private String aliasTitle;

    /** 是否已添加到书架，不存入数据库 */
    @Ignore
    private String isAddedShelf;

    /** 章节数据，不存入数据库 */
    @Ignore
    private String bookChapters;

    /** 书籍分类模式，见 BOOK_CLASSIFY_TYPE_* */
    @ColumnInfo(name = "book_classify_model")
    private int bookClassifyModel;

    /** 一级分类 */
    @ColumnInfo(name = "first_category")
    private String firstCategory;
    /** 二级分类 */
    @ColumnInfo(name = "second_category")
    private String secondCategory;
    /** 标签 */
    @ColumnInfo(name = "content_label")
    private String contentLabel;

    /** 书籍来源 id */
    @ColumnInfo(name = "source_id")
    private String sourceId;

    /** 是否是书架中的书籍 */
    @Ignore
    private boolean bookInBookshelf;

    /** 记录每本书的阅读时长*/
    @Ignore
    private long readedTime = 0;

    // Room uses this constructor because every other one is marked @Ignore. It leaves bookType at
    // "0", bookAddType at 1 and everything else null or 0 until the setters fill the columns.
    public KMBook() {
    }

    // Sets only the core catalogue fields. bookAddType keeps its default of 1, and the chapter,
    // path and timestamp fields stay null or 0. bookType is assigned as passed, so a null argument
    // replaces the "0" default.
    @Ignore
    public KMBook(String bookId, String bookType, String bookName, String bookAuthor, String bookImageLink, int bookVersion, String bookLastChapterId, String aliasTitle) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookImageLink = bookImageLink;
        this.bookVersion = bookVersion;
        this.bookLastChapterId = bookLastChapterId;
        this.aliasTitle = aliasTitle;
    }

    // Same as the eight-argument form, but the caller supplies bookAddType instead of keeping 1.
    @Ignore
    public KMBook(String bookId, String bookType, String bookName, String bookAuthor, String bookImageLink, int bookVersion, String bookLastChapterId, int bookAddType, String aliasTitle) {
        this.bookId = bookId;
        this.bookType = bookType;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookImageLink = bookImageLink;
        this.bookVersion = bookVersion;
        this.bookLastChapterId = bookLastChapterId;
        this.bookAddType = bookAddType;
        this.aliasTitle = aliasTitle;
    }

    // Also fills the reading-position fields: chapter id and name, timestamp and path. Categories,
    // sourceId and contentLabel stay null.
    @Ignore
    public KMBook(String bookId, String bookUrlId, String bookType, String bookName,
                  String bookAuthor, String bookChapterId, String bookChapterName, String bookImageLink,
                  long bookTimestamp, String bookPath, int bookVersion, int bookCorner, String bookLastChapterId, String aliasTitle) {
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
        this.bookVersion = bookVersion;
        this.bookCorner = bookCorner;
        this.bookLastChapterId = bookLastChapterId;
        this.aliasTitle = aliasTitle;
    }

    // The widest form. It sets everything the fourteen-argument form does, plus both categories,
    // sourceId and contentLabel. These arrive in an argument order that differs from field order,
    // so same-typed strings must be passed carefully.
    @Ignore
    public KMBook(String bookId, String bookUrlId, String bookType, String bookName,
                  String bookAuthor, String bookChapterId, String bookChapterName, String bookImageLink,
                  long bookTimestamp, String bookPath, int bookVersion, int bookCorner, String bookLastChapterId, String firstCategory, String secondCategory, String sourceId, String contentLabel, String aliasTitle) {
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
        this.bookVersion = bookVersion;
        this.bookCorner = bookCorner;
        this.bookLastChapterId = bookLastChapterId;
        this.firstCategory = firstCategory;
        this.secondCategory = secondCategory;
        this.sourceId = sourceId;
        this.contentLabel = contentLabel;
        this.aliasTitle = aliasTitle;
    }

    // Like the fourteen-argument form but without bookVersion, bookCorner and bookLastChapterId,
    // which stay 0, 0 and null.
    @Ignore
    public KMBook(String bookId, String bookUrlId, String bookType, String bookName, String bookAuthor, String bookChapterId, String bookChapterName,
                  String bookImageLink, long bookTimestamp, String bookPath, String aliasTitle) {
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
        this.aliasTitle = aliasTitle;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setFirstCategory(String firstCategory) {
        this.firstCategory = firstCategory;
    }

    public void setSecondCategory(String secondCategory) {
        this.secondCategory = secondCategory;
    }

    public void setContentLabel(String contentLabel) {
        this.contentLabel = contentLabel;
    }

    public String getAliasTitle() {
        return aliasTitle;
    }

    public void setAliasTitle(String aliasTitle) {
        this.aliasTitle = aliasTitle;
    }

    public String getFirstCategory() {
        return firstCategory;
    }

    public String getSecondCategory() {
        return secondCategory;
    }

    public String getContentLabel() {
        return contentLabel;
    }

    // Kept in memory only and, unlike the other ignored fields, left out of toString.
    public String getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(String bookChapters) {
        this.bookChapters = bookChapters;
    }

    // Holds 0 until Room assigns the autoGenerate key. On insert Room treats 0 as unset, so a new
    // object receives a fresh id.
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // Together with getBookType, this value identifies the row under the unique index.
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

    // Changing the type changes the row's identity under the unique index. It also decides whether
    // getBookPath rewrites the path, since only "1" is exempt.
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

    // Constructors without a timestamp argument leave this at 0.
    public long getBookTimestamp() {
        return bookTimestamp;
    }

    public void setBookTimestamp(long bookTimestamp) {
        this.bookTimestamp = bookTimestamp;
    }

    // Returns the stored path after possibly rewriting it. The rewrite is written back to the
    // field, so later calls find it already under the books directory and return it unchanged.
    // toString, which reads the field directly, then shows the rewritten path.
    public String getBookPath() {
        //类型不为 "1" 且不在书籍目录下的路径，改为书籍目录下的同名文件
        try {
            // Example: a type "0" book with path "/x/old/abc.txt" that is not under
            // BOOKS_DIR_NO_SLASH keeps the tail "/abc.txt" and becomes BOOKS_DIR_NO_SLASH +
            // "/abc.txt". A type "1" book keeps its path whatever it is.
            if (!bookPath.startsWith(AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH) && !"1".equals(getBookType())) {
                // The tail includes the last slash. For a path with no slash, lastIndexOf returns
                // -1 and substring throws, so the catch leaves the path as it was. A null path
                // throws at startsWith and the method returns null.
                String bookPathEnd = bookPath.substring(bookPath.lastIndexOf("/"));
                if (TextHelper.hasText(bookPathEnd)) {
                    bookPath = AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH + bookPathEnd;
                }
            }
        } catch (Exception e) {

        }
        return bookPath;
    }

    // Stores the raw value; rewriting happens only when getBookPath is called.
    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    // Stored as text, so callers compare string values rather than a boolean.
    public String getIsAutoBuyNext() {
        return isAutoBuyNext;
    }

    public void setIsAutoBuyNext(String isAutoBuyNext) {
        this.isAutoBuyNext = isAutoBuyNext;
    }

    public void setBookVersion(int bookVersion) {
        this.bookVersion = bookVersion;
    }

    public int getBookVersion() {
        return bookVersion;
    }

    public void setBookCorner(int bookCorner) {
        this.bookCorner = bookCorner;
    }

    public int getBookCorner() {
        return bookCorner;
    }

    public void setBookLastChapterId(String bookLastChapterId) {
        this.bookLastChapterId = bookLastChapterId;
    }

    public String getBookLastChapterId() {
        return bookLastChapterId;
    }

    public void setBookDownloadState(int bookDownloadState) {
        this.bookDownloadState = bookDownloadState;
    }

    public int getBookDownloadState() {
        return bookDownloadState;
    }

    // bookInBookshelf and isAddedShelf are separate @Ignore fields, one boolean and one string.
    // Neither is persisted, and setting one does not change the other.
    public void setBookInBookshelf(boolean bookInBookshelf) {
        this.bookInBookshelf = bookInBookshelf;
    }

    public boolean isBookInBookshelf() {
        return bookInBookshelf;
    }

    public void setBookOverType(int bookOverType) {
        this.bookOverType = bookOverType;
    }

    public int getBookOverType() {
        return bookOverType;
    }

    public void setBookExitType(int bookExitType) {
        this.bookExitType = bookExitType;
    }

    public int getBookExitType() {
        return bookExitType;
    }

    // Overwrites the field default of 1, which every constructor except the nine-argument one
    // otherwise leaves in place.
    public void setBookAddType(int bookAddType) {
        this.bookAddType = bookAddType;
    }

    public int getBookAddType() {
        return bookAddType;
    }

    public void setBookSyncDate(String bookSyncDate) {
        this.bookSyncDate = bookSyncDate;
    }

    public String getBookSyncDate() {
        return bookSyncDate;
    }

    // Kept in memory only. It starts at 0 and is lost when the book is reloaded from the database,
    // though it survives Java serialization because it is not transient.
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

    // Returns 0 (BOOK_CLASSIFY_TYPE_NORMAL_0) unless set. The field accepts any int, not just the
    // two constants.
    public int getBookClassifyModel() {
        return bookClassifyModel;
    }

    public void setBookClassifyModel(int bookClassifyModel) {
        this.bookClassifyModel = bookClassifyModel;
    }
    // Reads bookPath straight from the field, so it shows the raw path unless getBookPath has
    // already rewritten it. It includes every ignored field except bookChapters.
    @Override
    public String toString() {
        return "KMBook{" +
                "id=" + id +
                ", bookId='" + bookId + '\'' +
                ", bookUrlId='" + bookUrlId + '\'' +
                ", bookType='" + bookType + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookChapterId='" + bookChapterId + '\'' +
                ", bookChapterName='" + bookChapterName + '\'' +
                ", bookImageLink='" + bookImageLink + '\'' +
                ", bookTimestamp=" + bookTimestamp +
                ", bookPath='" + bookPath + '\'' +
                ", isAutoBuyNext='" + isAutoBuyNext + '\'' +
                ", bookVersion=" + bookVersion +
                ", bookCorner=" + bookCorner +
                ", bookLastChapterId='" + bookLastChapterId + '\'' +
                ", bookDownloadState=" + bookDownloadState +
                ", bookOverType=" + bookOverType +
                ", bookExitType=" + bookExitType +
                ", bookAddType=" + bookAddType +
                ", bookSyncDate='" + bookSyncDate + '\'' +
                ", bookClassifyModel=" + bookClassifyModel +
                ", firstCategory='" + firstCategory + '\'' +
                ", secondCategory='" + secondCategory + '\'' +
                ", contentLabel='" + contentLabel + '\'' +
                ", sourceId='" + sourceId + '\'' +
                ", bookInBookshelf=" + bookInBookshelf +
                ", readedTime=" + readedTime +
                ", isAddedShelf='" + isAddedShelf + '\'' +
                '}';
    }
}
