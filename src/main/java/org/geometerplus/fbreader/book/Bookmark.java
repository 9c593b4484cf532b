/*
 * Stores a bookmark's book and chapter keys, display texts, creation time and an in-chapter
 * position, and is itself a ZLTextPosition so it can be compared with page cursors. The position's
 * three indices are copied when it is built, so later moves of the passed cursor do not change the
 * bookmark. Only the id can change after construction.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.io.Serializable;
import java.util.Date;

/**
 * A kept place in a book: chapter and position in the chapter, with its chapter name, a text
 * snippet and the reading progress when it was added.
 */
public final class Bookmark extends ZLTextPosition implements Serializable {
    /**
     * FBReaderApp builds new bookmarks with -1 here before they are stored; setId records a row
     * id.
     */
    private long id;
    private final String bookId;
    private final String bookType;
    private final String chapterId;
    private final int chapterIndex;
    private final String chapterName;
    private final String snippet;
    private final String progress;
    private final Date creationDate;
    private final int paragraphIndex;
    private final int elementIndex;
    private final int charIndex;

    public Bookmark(long id, String bookId, String bookType, String chapterId, int chapterIndex, String chapterName,
                    String snippet, String progress, Date creationDate, ZLTextPosition position) {
        this.id = id;
        this.bookId = bookId;
        this.bookType = bookType;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.chapterName = chapterName;
        this.snippet = snippet;
        this.progress = progress;
        this.creationDate = creationDate;
        paragraphIndex = position.getParagraphIndex();
        elementIndex = position.getElementIndex();
        charIndex = position.getCharIndex();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookType() {
        return bookType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * The chapter name followed by the start of the marked text.
     */
    public String getText() {
        // A null name counts as empty and an empty snippet is left out: "Ch 2" with "It began"
        // gives "Ch 2 It began", with "" gives "Ch 2", and a null name with "It began" gives " It
        // began".
        String name = chapterName != null ? chapterName : "";
        return snippet != null && !snippet.isEmpty() ? name + " " + snippet : name;
    }

    public String getProgress() {
        return progress;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public int getParagraphIndex() {
        return paragraphIndex;
    }

    @Override
    public int getElementIndex() {
        return elementIndex;
    }

    @Override
    public int getCharIndex() {
        return charIndex;
    }
}
