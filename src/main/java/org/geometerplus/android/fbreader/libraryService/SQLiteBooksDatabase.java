/*
 * Persists book files, one reading position per book and a list of bookmarks in a SQLite file
 * managed by SQLiteOpenHelper. Each public method opens the database through the helper when
 * called and is synchronized on the instance, so calls from different threads run one at a time.
 * Positions and bookmarks are keyed by a book key plus book type string, not by the numeric book
 * id of the Books table. The schema is created on first open, and an upgrade reruns the same IF
 * NOT EXISTS statements, so existing tables and rows are kept as they are.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite store of opened book files, reading positions and bookmarks.
 */
public class SQLiteBooksDatabase extends SQLiteOpenHelper {
    private static final String NAME = "books.db";
    private static final int VERSION = 1;

    public SQLiteBooksDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Books(book_id INTEGER PRIMARY KEY, file_name TEXT UNIQUE NOT NULL,"
                + " title TEXT, encoding TEXT, language TEXT)");
        // BookState's primary key is the (book_key, book_type) pair, so a book holds a single
        // position whatever its chapter; chapter_id only records which chapter that position
        // belongs to.
        db.execSQL("CREATE TABLE IF NOT EXISTS BookState(book_key TEXT NOT NULL, book_type TEXT NOT NULL,"
                + " chapter_id TEXT, paragraph INTEGER, word INTEGER, char INTEGER, PRIMARY KEY(book_key, book_type))");
        // Bookmarks have their own rowid key, so any number per book are kept, and creation_time
        // holds milliseconds since the epoch as written by saveBookmark.
        db.execSQL("CREATE TABLE IF NOT EXISTS Bookmarks(bookmark_id INTEGER PRIMARY KEY, book_key TEXT NOT NULL,"
                + " book_type TEXT NOT NULL, chapter_id TEXT, chapter_index INTEGER, chapter_name TEXT, bookmark_text TEXT,"
                + " progress TEXT, creation_time INTEGER, paragraph INTEGER, word INTEGER, char INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Returns the id of the book file, adding a row when it is new.
     */
    public synchronized long loadOrInsertBook(String path, String title) {
        SQLiteDatabase db = getWritableDatabase();
        // file_name is UNIQUE, so a lookup by path finds at most one row; an existing book keeps
        // its stored title even when a different title is passed.
        try (Cursor cursor = db.rawQuery("SELECT book_id FROM Books WHERE file_name = ?", new String[]{path})) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put("file_name", path);
        values.put("title", title);
        // insert returns the new rowid, or -1 if the row could not be written.
        return db.insert("Books", null, values);
    }

    public synchronized void updateBook(long id, String encoding, String language) {
        ContentValues values = new ContentValues();
        values.put("encoding", encoding);
        values.put("language", language);
        // Rows are matched by the numeric id, so an unknown id updates nothing.
        getWritableDatabase().update("Books", values, "book_id = ?", new String[]{String.valueOf(id)});
    }

    public synchronized void storePosition(String bookKey, String bookType, String chapterId, ZLTextPosition position) {
        ContentValues values = new ContentValues();
        values.put("book_key", bookKey);
        values.put("book_type", bookType);
        values.put("chapter_id", chapterId);
        values.put("paragraph", position.getParagraphIndex());
        values.put("word", position.getElementIndex());
        values.put("char", position.getCharIndex());
        // CONFLICT_REPLACE deletes any row with the same key pair before inserting, so the latest
        // call wins: storing a position in chapter B overwrites the one kept for chapter A.
        getWritableDatabase().insertWithOnConflict("BookState", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized ZLTextPosition getStoredPosition(String bookKey, String bookType, String chapterId) {
        // The IN test matches when the bound chapter is empty or equals the stored chapter_id,
        // with a NULL column counting as empty. A null or empty chapterId therefore returns the
        // book's position whatever its chapter, while chapterId "c7" returns it only if the row
        // was stored with "c7" and otherwise gives null.
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT paragraph, word, char FROM BookState WHERE book_key = ? AND book_type = ? AND ? IN ('', IFNULL(chapter_id, ''))",
                new String[]{bookKey, bookType, chapterId != null ? chapterId : ""})) {
            return cursor.moveToFirst() ? new ZLTextFixedPosition(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)) : null;
        }
    }

    public synchronized void deletePosition(String bookKey, String bookType) {
        getWritableDatabase().delete("BookState", "book_key = ? AND book_type = ?", new String[]{bookKey, bookType});
    }

    public synchronized List<Bookmark> loadBookmarks(String bookKey, String bookType) {
        List<Bookmark> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT bookmark_id, chapter_id, chapter_index, chapter_name, bookmark_text, progress, creation_time,"
                        + " paragraph, word, char FROM Bookmarks WHERE book_key = ? AND book_type = ?"
                        + " ORDER BY creation_time DESC", new String[]{bookKey, bookType})) {
            // Rows come newest first from the ORDER BY; column indices follow the SELECT list, and
            // columns 7 to 9 rebuild the paragraph, element and char indices.
            while (cursor.moveToNext()) {
                list.add(new Bookmark(cursor.getLong(0), bookKey, bookType, cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), new Date(cursor.getLong(6)),
                        new ZLTextFixedPosition(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9))));
            }
        }
        return list;
    }

    public synchronized long saveBookmark(Bookmark bookmark) {
        ContentValues values = new ContentValues();
        // The bookmark's book id is written into book_key, the same key loadBookmarks and the
        // position methods use.
        values.put("book_key", bookmark.getBookId());
        values.put("book_type", bookmark.getBookType());
        values.put("chapter_id", bookmark.getChapterId());
        values.put("chapter_index", bookmark.getChapterIndex());
        values.put("chapter_name", bookmark.getChapterName());
        values.put("bookmark_text", bookmark.getSnippet());
        values.put("progress", bookmark.getProgress());
        values.put("creation_time", bookmark.getCreationDate().getTime());
        values.put("paragraph", bookmark.getParagraphIndex());
        values.put("word", bookmark.getElementIndex());
        values.put("char", bookmark.getCharIndex());
        // The bookmark's own id field is not read here; the returned rowid is the id
        // deleteBookmark later needs.
        return getWritableDatabase().insert("Bookmarks", null, values);
    }

    public synchronized void deleteBookmark(long id) {
        getWritableDatabase().delete("Bookmarks", "bookmark_id = ?", new String[]{String.valueOf(id)});
    }
}
