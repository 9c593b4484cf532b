/*
 * Implements the book collection by passing each call to one SQLiteBooksDatabase, which is kept in
 * a static field of MainApplication and created on first use. Books are found or inserted by file
 * path. Reading positions and bookmarks are keyed by book id and type, and positions are also
 * keyed by chapter. bindToService needs no real binding: it creates the database and runs the
 * callback at once, on the calling thread.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;

import com.dalsavel.reader.app.MainApplication;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.io.File;
import java.util.List;

/**
 * The book collection backed by the application's SQLite books database.
 */
public class BookCollectionShadow implements IBookCollection<Book> {
    /**
     * The field is checked a second time under a lock on the class, so that callers racing past
     * the first check do not each create a database; all instances share the one stored in
     * MainApplication.
     */
    private SQLiteBooksDatabase database() {
        if (MainApplication.FBReaderDataProvider == null) {
            synchronized (BookCollectionShadow.class) {
                if (MainApplication.FBReaderDataProvider == null) {
                    MainApplication.FBReaderDataProvider = new SQLiteBooksDatabase(MainApplication.getContext());
                }
            }
        }
        return MainApplication.FBReaderDataProvider;
    }

    /**
     * The database is in this process, so it is ready at once.
     */
    public synchronized boolean bindToService(Context context, Runnable onBindAction) {
        // Creates the database before onBindAction runs, so the callback can use the collection
        // directly; the method always returns true.
        database();
        if (onBindAction != null) {
            onBindAction.run();
        }
        return true;
    }

    @Override
    public Book getBookByFile(String path) {
        // A null path, or a path to a file that does not exist, returns null without touching the
        // database.
        if (path == null || !new File(path).exists()) {
            return null;
        }
        // The id of the existing row for this path is returned, or a new row is inserted with the
        // file name, so /sdcard/a.epub gives a Book with name a.epub and that id.
        long id = database().loadOrInsertBook(path, new File(path).getName());
        return new Book(id, path, new File(path).getName());
    }

    @Override
    public boolean saveBook(Book book) {
        // Only encoding and language are written, and success is always reported.
        database().updateBook(book.getId(), book.getEncoding(), book.getLanguage());
        return true;
    }

    @Override
    public void storePosition(String bookId, String bookType, String chapterId, ZLTextPosition position) {
        database().storePosition(bookId, bookType, chapterId, position);
    }

    @Override
    public ZLTextPosition getStoredPosition(String bookId, String bookType, String chapterId) {
        return database().getStoredPosition(bookId, bookType, chapterId);
    }

    @Override
    public void deletePosition(String bookId, String bookType) {
        database().deletePosition(bookId, bookType);
    }

    @Override
    public List<Bookmark> bookmarks(String bookId, String bookType) {
        return database().loadBookmarks(bookId, bookType);
    }

    @Override
    public void saveBookmark(Bookmark bookmark) {
        // The id returned by the database is stored back on the bookmark, so that deleteBookmark
        // can later find the row by that id.
        bookmark.setId(database().saveBookmark(bookmark));
    }

    @Override
    public void deleteBookmark(Bookmark bookmark) {
        database().deleteBookmark(bookmark.getId());
    }
}
