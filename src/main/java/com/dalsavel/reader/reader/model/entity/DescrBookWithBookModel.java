/*
 * Describes the chapter the reader is showing: book identity, chapter position and name, loaded
 * content, load status and error codes, and flags for the last-chapter, finished and updated
 * states. It is a mutable bean: state goes in through setters and comes out through getters.
 * loadSuccess, isLocalBook, isEpubTushu and isCover derive their answers from stored fields rather
 * than from separate flags. The copy constructor and clone make different copies: the first keeps
 * only book identity, the second keeps every field.
 */
package com.dalsavel.reader.reader.model.entity;

import com.dalsavel.reader.reader.book.BookChapterContent;

import java.io.Serializable;

/**
 * 阅读器中展示的章节的内容
 */
public class DescrBookWithBookModel implements Serializable, Cloneable {

    /**
     * Keeping this fixed lets Java serialization read streams written before a field change.
     * Altering it makes such streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Load states stored in loadStatus. A fresh instance holds 0, which is LOADING.
     */
    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_CONTENT = 2;
    public static final int LOAD_FAILED = 3;
    public static final int LOAD_NONE = 4;

    /**
     * 书名
     */
    private String bookName;
    /**
     * 书籍作者
     */
    private String author;
    /**
     * 书籍别名
     */
    private String alias_title;
    /**
     * 该书籍的id
     */
    private String bookId;
    /**
     * 该书籍的类型
     */
    private String bookType;
    /**
     * 该书籍该章节的Id
     */
    private String chapterId;
    /**
     * 该书籍该章节在 ChapterList 排序中的位置
     */
    private int chapterSort;
    /**
     * 该书籍的章节数
     */
    private int chapterSize;
    /**
     * 该书籍该章节的名字
     */
    private String chapterName;
    /**
     * 封面url文件路径
     */
    private String imageUrl;
    /**
     * 本地书籍的路径
     */
    private String bookPath;
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 错误码 int
     */
    private int errorInt;

    /**
     * 该书籍该章节的内容
     */
    private BookChapterContent.ChapterPreContent chapterPreContent;

    /**
     * 加载状态
     */
    private int loadStatus;

    /**
     * 是否本地书籍
     */
    private boolean isLocalBook;
    /**
     * 当前阅读的书籍是否为最后章节
     */
    private boolean lastChapter;
    /**
     * 当前阅读的书籍是否结束
     */
    private boolean isOver = true;
    /**
     * 当前书籍阅读到的章节下标
     */
    private int chapterIndex;

    /**
     * 是否章节有更新
     */
    private boolean chapterUpdate = false;
    /**
     * 加载阅读器时，是否需要拉取章节信息
     */
    private boolean requestCheckChapter = false;
    /**
     * 上次读到位置
     */
    private long  startPos;


    /**
     * Copies only the book-level fields (id, author, name, type, cover URL, alias title). Chapter
     * id, index, content, load status and flags start at their defaults, so the copy reads as
     * LOADING with isOver true until they are filled in.
     */
    public DescrBookWithBookModel(DescrBookWithBookModel book) {
        super();
        this.bookId = book.bookId;
        this.author = book.author;
        this.bookName = book.bookName;
        this.bookType = book.bookType;
        this.imageUrl = book.imageUrl;
        this.alias_title = book.alias_title;

    }

    public DescrBookWithBookModel() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    /**
     * True only for LOAD_SUCCESS (1); a model in LOAD_CONTENT (2) still answers false.
     */
    public boolean loadSuccess() {
        return loadStatus == LOAD_SUCCESS;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterSize() {
        return chapterSize;
    }

    public void setChapterSize(int chapterSize) {
        this.chapterSize = chapterSize;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public BookChapterContent.ChapterPreContent getChapterPreContent() {
        return chapterPreContent;
    }

    public void setChapterPreContent(BookChapterContent.ChapterPreContent chapterPreContent) {
        this.chapterPreContent = chapterPreContent;
    }

    /**
     * Decided from bookType alone: "1" answers true, and any other value, including null, answers
     * false.
     */
    public boolean isLocalBook() {
        return "1".equals(bookType);
    }

    public void setLocalBook(boolean localBook) {
        isLocalBook = localBook;
    }

    /**
     * Same test against "3"; a null bookType answers false.
     */
    public boolean isEpubTushu() {
        return "3".equals(bookType);
    }

    /**
     * Returns false for a null chapterId; otherwise it checks for the "COVER" marker that
     * setChapterIdToCover writes, so a cover page is marked through the chapter id field.
     */
    public boolean isCover(){
        return getChapterId() != null && getChapterId().equals("COVER");
    }
    public void setChapterIdToCover() {
        this.chapterId = "COVER";
    }


    public boolean isLastChapter() {
        return lastChapter;
    }

    public void setToLastChapter(boolean lastChapter) {
        this.lastChapter = lastChapter;
    }

    /**
     * The field starts true, so a new model reports the book as finished until setToOver(false) is
     * called.
     */
    public boolean isOver() {
        return isOver;
    }

    public void setToOver(boolean over) {
        isOver = over;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorInt() {
        return errorInt;
    }

    public void setErrorInt(int errorInt) {
        this.errorInt = errorInt;
    }

    public int getChapterSort() {
        return chapterSort;
    }

    public void setChapterSort(int chapterSort) {
        this.chapterSort = chapterSort;
    }

    public boolean isChapterUpdate() {
        return chapterUpdate;
    }

    public void setChapterUpdate(boolean chapterUpdate) {
        this.chapterUpdate = chapterUpdate;
    }

    public boolean isRequestCheckChapter() {
        return requestCheckChapter;
    }

    public void setRequestCheckChapter(boolean requestCheckChapter) {
        this.requestCheckChapter = requestCheckChapter;
    }

    @Deprecated
    public long getStartPos() {
        return startPos;
    }

    @Deprecated
    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public String getAlias_title() {
        return alias_title;
    }

    public void setAlias_title(String alias_title) {
        this.alias_title = alias_title;
    }

    /**
     * Object.clone makes a shallow copy: every field is copied, but the clone shares the same
     * chapterPreContent object, so changes to that object through one are seen through the other.
     * Because the class implements Cloneable, super.clone does not throw here and the null result
     * is not reached.
     */
    @Override
    public Object clone() {
        DescrBookWithBookModel descrBookWithBookModel = null;
        try {
            descrBookWithBookModel = (DescrBookWithBookModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return descrBookWithBookModel;
    }
}
