/*
 * Declares the store the reader uses for book records, one kept position per book and bookmarks,
 * with positions and bookmarks addressed by a book id plus book type string; B is the book record
 * type.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.util.List;

/**
 * The reader's store of opened book files, reading positions and bookmarks.
 */
public interface IBookCollection<B> {
    B getBookByFile(String path);

    boolean saveBook(B book);

    void storePosition(String bookId, String bookType, String chapterId, ZLTextPosition position);

    ZLTextPosition getStoredPosition(String bookId, String bookType, String chapterId);

    void deletePosition(String bookId, String bookType);

    List<Bookmark> bookmarks(String bookId, String bookType);

    void saveBookmark(Bookmark bookmark);

    void deleteBookmark(Bookmark bookmark);
}
