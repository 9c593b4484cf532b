/*
 * Maps KMBook objects to and from rows of the books table in a Room database. Writes bind the
 * object's properties, or a few method arguments, to SQL parameters; reads walk a cursor back into
 * new KMBook objects or plain strings. The constructor sets up all the insert, update and delete
 * statement holders once on the shared RoomDatabase, and the write methods later borrow them or
 * compile list statements on demand, running each inside a transaction. Plain reads return at
 * once. The LiveData and Flowable reads keep their query and rerun it after Room's invalidation
 * tracker reports a change to books, which a finished write transaction lets it notice.
 */
package com.km.repository.database.entity.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.RxRoom;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;
import android.support.annotation.NonNull;

import io.reactivex.Flowable;

import com.km.repository.database.entity.KMBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Data access for table books through db. Write methods call db.beginTransaction() before the try, db.setTransactionSuccessful() only
 * after the statement has returned, and db.endTransaction() in finally. Read methods close their cursor in
 * finally. The 26 column names must stay in the same order in the insert text, the update text,
 * the bind indices and the cursor reads.
 */
public class BookDao_Impl implements BookDao {
    /**
     * The single RoomDatabase behind every adapter, shared statement and query in this class.
     * Besides running SQL and transactions, it supplies getInvalidationTracker(), which the
     * LiveData readers use to learn that books changed. The inner classes reach it through this
     * field each time they rerun, so it is used long after a reading method has returned.
     */
    private final RoomDatabase db;

    /**
     * Insert holder whose SQL uses REPLACE conflict handling, used by insertBook and insertBooks.
     * When a new row clashes with an existing one on a unique or primary-key column, SQLite
     * deletes the old row and inserts the new one. Nothing from the old row is merged in: any
     * column the new object leaves null or zero ends up null or zero.
     */
    private final EntityInsertionAdapter insertionAdapterOfKMBook;

    /**
     * Insert holder with the same columns and binding as the REPLACE one, but with IGNORE conflict
     * handling. A clashing row is skipped and the stored row stays as it was. Only
     * insertBooksIgnore uses it.
     */
    private final EntityInsertionAdapter insertionAdapterOfKMBookIgnore;

    /**
     * Delete holder that matches on the local id column alone. book_id, book_type and every other
     * property of the passed object play no part. An object whose id matches no row deletes
     * nothing and adds 0 to the returned count.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapterOfKMBook;

    /**
     * Update holder used by updateBook(KMBook) and updateBooks. It rewrites all 26 columns of the
     * row whose id equals the object's id, so it needs an object that was read back with its id,
     * not a fresh one whose id is still 0.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapterOfKMBook;

    /**
     * Each SharedSQLiteStatement field from here down holds one fixed UPDATE or DELETE text.
     * acquire() hands out the cached compiled statement when no other caller holds it, and a newly
     * compiled one otherwise. release() returns the cached one, which is why every acquire in this
     * class is matched by a release in a finally block.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBook;

    /**
     * Changes only the current chapter id and chapter name. Like every keyed UPDATE holder here,
     * it matches rows by the pair book_id and book_type, not by the local id.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBookChapter;

    /**
     * Writes eight reading-progress columns in one statement. Its text puts the eight new values
     * first and the two key parameters last, at positions 9 and 10.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBookDetails;

    /**
     * Updates book_sync_date alone for a book_id/book_type pair. The column holds whatever String
     * the caller passes, or NULL.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBookSyncDate;

    /**
     * Updates the int book_download_state alone for a book_id/book_type pair.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBookDownloadState;

    /**
     * Updates book_last_chapter_id together with book_version and book_over_type for a
     * book_id/book_type pair, leaving the current chapter columns untouched.
     */
    private final SharedSQLiteStatement preparedStmtOfUpdateBookLastChapterId;

    /**
     * Deletes by book_id alone, so every row with that id goes whatever its book_type. This
     * differs from deletionAdapterOfKMBook, which deletes by the local id.
     */
    private final SharedSQLiteStatement preparedStmtOfDelete;

    /**
     * Empties the whole table. Only deleteAllBooks acquires it.
     */
    private final SharedSQLiteStatement preparedStmtOfDeleteAllBooks;

    /**
     * Only creates the holder objects. No SQL is compiled yet: each holder compiles its
     * createQuery() text the first time it is acquired, so a wrong column name in one of these
     * texts shows up only when that method first runs.
     */
    public BookDao_Impl(RoomDatabase __db) {
        this.db = __db;
        // The anonymous adapters pair createQuery(), which gives the SQL, with bind(), which fills
        // that SQL's parameters from one KMBook. When given a list, the base class reuses one
        // compiled statement and calls bind once per element.
        this.insertionAdapterOfKMBook = new EntityInsertionAdapter<KMBook>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 to the id column as NULL, while any other id, say
                // 42, is stored as 42. With REPLACE, a row that clashes with an existing one on a
                // unique or primary-key column causes SQLite to delete that stored row before the
                // new one goes in.
                return "INSERT OR REPLACE INTO `books`(`id`,`book_id`,`book_url_id`,`book_type`,`book_name`,`book_author`,`book_chapter_id`,`book_chapter_name`,`book_image_link`,`book_timestamp`,`book_path`,`is_auto_buy_next`,`book_version`,`book_corner`,`book_last_chapter_id`,`book_download_state`,`book_over_type`,`book_exit_type`,`book_add_type`,`book_sync_date`,`book_classify_model`,`first_category`,`second_category`,`content_label`,`source_id`,`alias_title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills positions 1 to 26 in the order of the column list above. Each String property
            // is checked and bound with bindNull when null, because the statement's bindString
            // does not accept a null value. int and long properties go straight to bindLong.
            @Override
            public void bind(SupportSQLiteStatement stmt, KMBook value) {
                // id is read as a public field rather than through a getter. The value 0 is the
                // one nullif in the SQL turns into NULL.
                stmt.bindLong(1, value.id);
                // book_id at position 2 and book_type at position 4 are the keys that the keyed
                // UPDATE and DELETE statements below match on. A row stored with NULL there can't
                // be reached through those methods, because book_id = NULL is never true in SQL.
                if (value.getBookId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookId());
                }
                if (value.getBookUrlId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBookUrlId());
                }
                if (value.getBookType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBookType());
                }
                if (value.getBookName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBookName());
                }
                if (value.getBookAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBookAuthor());
                }
                if (value.getBookChapterId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBookChapterId());
                }
                if (value.getBookChapterName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBookChapterName());
                }
                if (value.getBookImageLink() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBookImageLink());
                }
                // Position 10 is book_timestamp, the column every ordered query in this class
                // sorts on. It is the only long property, and it is read back with getLong.
                stmt.bindLong(10, value.getBookTimestamp());
                if (value.getBookPath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBookPath());
                }
                // is_auto_buy_next is held as a String, not a boolean, so the exact text on the
                // object is what gets stored and later read back.
                if (value.getIsAutoBuyNext() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIsAutoBuyNext());
                }
                // Positions 13 and 14, book_version and book_corner, are ints widened by bindLong.
                // book_corner is the column that updateBook(List) later sets to 1.
                stmt.bindLong(13, value.getBookVersion());
                stmt.bindLong(14, value.getBookCorner());
                // book_last_chapter_id at position 15 is also written, without touching the rest
                // of the row, by updateBookLastChapterId and the ten-argument updateBook.
                if (value.getBookLastChapterId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBookLastChapterId());
                }
                // Positions 16 to 19 take four primitive ints. A primitive can't be null, so this
                // path never stores NULL in them; an unset value is stored as 0.
                stmt.bindLong(16, value.getBookDownloadState());
                stmt.bindLong(17, value.getBookOverType());
                stmt.bindLong(18, value.getBookExitType());
                stmt.bindLong(19, value.getBookAddType());
                // book_sync_date at position 20 is a String, the same column updateBookSyncDate
                // rewrites on its own.
                if (value.getBookSyncDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBookSyncDate());
                }
                // Position 21, book_classify_model, is the int that queryPreTenBookIds,
                // queryAllYoungBooks and its LiveData form filter on.
                stmt.bindLong(21, value.getBookClassifyModel());
                if (value.getFirstCategory() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getFirstCategory());
                }
                if (value.getSecondCategory() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSecondCategory());
                }
                if (value.getContentLabel() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getContentLabel());
                }
                if (value.getSourceId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getSourceId());
                }
                // Position 26, alias_title, is the last of the 26 placeholders in the VALUES list,
                // so the count of binds and placeholders matches exactly.
                if (value.getAliasTitle() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getAliasTitle());
                }
            }
        };
        // Identical to the REPLACE adapter except for the conflict keyword. For a row that
        // clashes, no row is written and the id returned for that element is -1 instead of a
        // rowid.
        this.insertionAdapterOfKMBookIgnore = new EntityInsertionAdapter<KMBook>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `books`(`id`,`book_id`,`book_url_id`,`book_type`,`book_name`,`book_author`,`book_chapter_id`,`book_chapter_name`,`book_image_link`,`book_timestamp`,`book_path`,`is_auto_buy_next`,`book_version`,`book_corner`,`book_last_chapter_id`,`book_download_state`,`book_over_type`,`book_exit_type`,`book_add_type`,`book_sync_date`,`book_classify_model`,`first_category`,`second_category`,`content_label`,`source_id`,`alias_title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds position for position like the REPLACE adapter, so a change to one bind body
            // must be copied into this one and into the update adapter.
            @Override
            public void bind(SupportSQLiteStatement stmt, KMBook value) {
                stmt.bindLong(1, value.id);
                if (value.getBookId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookId());
                }
                if (value.getBookUrlId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBookUrlId());
                }
                if (value.getBookType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBookType());
                }
                if (value.getBookName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBookName());
                }
                if (value.getBookAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBookAuthor());
                }
                if (value.getBookChapterId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBookChapterId());
                }
                if (value.getBookChapterName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBookChapterName());
                }
                if (value.getBookImageLink() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBookImageLink());
                }
                stmt.bindLong(10, value.getBookTimestamp());
                if (value.getBookPath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBookPath());
                }
                if (value.getIsAutoBuyNext() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIsAutoBuyNext());
                }
                stmt.bindLong(13, value.getBookVersion());
                stmt.bindLong(14, value.getBookCorner());
                if (value.getBookLastChapterId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBookLastChapterId());
                }
                stmt.bindLong(16, value.getBookDownloadState());
                stmt.bindLong(17, value.getBookOverType());
                stmt.bindLong(18, value.getBookExitType());
                stmt.bindLong(19, value.getBookAddType());
                if (value.getBookSyncDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBookSyncDate());
                }
                stmt.bindLong(21, value.getBookClassifyModel());
                if (value.getFirstCategory() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getFirstCategory());
                }
                if (value.getSecondCategory() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSecondCategory());
                }
                if (value.getContentLabel() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getContentLabel());
                }
                if (value.getSourceId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getSourceId());
                }
                if (value.getAliasTitle() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getAliasTitle());
                }
            }
        };
        // Its DELETE matches on `id` only, so a KMBook with nothing but its id set is enough to
        // remove a row.
        this.deletionAdapterOfKMBook = new EntityDeletionOrUpdateAdapter<KMBook>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `books` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KMBook value) {
                // Only position 1 exists in this statement. Because the id is bound as given, with
                // no nullif, an object with id 0 removes a row only if one is stored with id 0.
                stmt.bindLong(1, value.id);
            }
        };
        // OR ABORT means that if the new values break a constraint, this one statement is undone
        // and an exception is thrown. In the calling methods, that throw skips
        // setTransactionSuccessful, so the whole transaction rolls back.
        this.updateAdapterOfKMBook = new EntityDeletionOrUpdateAdapter<KMBook>(__db) {
            @Override
            public String createQuery() {
                // The SET list also assigns `id`. Because the same value is bound at position 1
                // and at the WHERE position 27, the row keeps its id; the assignment changes
                // nothing.
                return "UPDATE OR ABORT `books` SET `id` = ?,`book_id` = ?,`book_url_id` = ?,`book_type` = ?,`book_name` = ?,`book_author` = ?,`book_chapter_id` = ?,`book_chapter_name` = ?,`book_image_link` = ?,`book_timestamp` = ?,`book_path` = ?,`is_auto_buy_next` = ?,`book_version` = ?,`book_corner` = ?,`book_last_chapter_id` = ?,`book_download_state` = ?,`book_over_type` = ?,`book_exit_type` = ?,`book_add_type` = ?,`book_sync_date` = ?,`book_classify_model` = ?,`first_category` = ?,`second_category` = ?,`content_label` = ?,`source_id` = ?,`alias_title` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KMBook value) {
                // Positions 1 to 26 are bound exactly as in the two insert adapters. Only position
                // 27, the WHERE id, is extra.
                stmt.bindLong(1, value.id);
                if (value.getBookId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookId());
                }
                if (value.getBookUrlId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getBookUrlId());
                }
                if (value.getBookType() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getBookType());
                }
                if (value.getBookName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getBookName());
                }
                if (value.getBookAuthor() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBookAuthor());
                }
                if (value.getBookChapterId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getBookChapterId());
                }
                if (value.getBookChapterName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getBookChapterName());
                }
                if (value.getBookImageLink() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBookImageLink());
                }
                stmt.bindLong(10, value.getBookTimestamp());
                if (value.getBookPath() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBookPath());
                }
                if (value.getIsAutoBuyNext() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIsAutoBuyNext());
                }
                stmt.bindLong(13, value.getBookVersion());
                stmt.bindLong(14, value.getBookCorner());
                if (value.getBookLastChapterId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getBookLastChapterId());
                }
                stmt.bindLong(16, value.getBookDownloadState());
                stmt.bindLong(17, value.getBookOverType());
                stmt.bindLong(18, value.getBookExitType());
                stmt.bindLong(19, value.getBookAddType());
                if (value.getBookSyncDate() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBookSyncDate());
                }
                stmt.bindLong(21, value.getBookClassifyModel());
                if (value.getFirstCategory() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getFirstCategory());
                }
                if (value.getSecondCategory() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getSecondCategory());
                }
                if (value.getContentLabel() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getContentLabel());
                }
                if (value.getSourceId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getSourceId());
                }
                if (value.getAliasTitle() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getAliasTitle());
                }
                // Position 27 feeds WHERE `id` = ?. An object whose id matches no stored row
                // changes nothing, and handle() reports 0 for it rather than throwing.
                stmt.bindLong(27, value.id);
            }
        };
        // Each keyed holder ends with book_id = ? AND book_type = ?. A NULL bound to either never
        // equals anything, so passing a null key to any of these methods updates 0 rows instead of
        // matching rows with NULL keys.
        this.preparedStmtOfUpdateBook = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_timestamp = ? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Placeholders in text order are: 1 chapter id, 2 chapter name, 3 book_id, 4 book_type.
        // The method using it binds in that order regardless of its own argument order.
        this.preparedStmtOfUpdateBookChapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_chapter_id = ?, book_chapter_name = ? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Ten placeholders: 1 chapter id, 2 chapter name, 3 last chapter id, 4 version, 5 corner,
        // 6 timestamp, 7 over type, 8 exit type, 9 book_id, 10 book_type. Inserting a column in
        // the middle shifts every later position in the method that binds it.
        this.preparedStmtOfUpdateBookDetails = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_chapter_id = ?, book_chapter_name = ?, book_last_chapter_id = ?, book_version = ?, book_corner = ?, book_timestamp = ?, book_over_type = ?, book_exit_type =? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Placeholders are 1 sync date, 2 book_id, 3 book_type.
        this.preparedStmtOfUpdateBookSyncDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_sync_date = ? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Placeholders are 1 download state, 2 book_id, 3 book_type.
        this.preparedStmtOfUpdateBookDownloadState = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_download_state = ? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Placeholders are 1 last chapter id, 2 version, 3 over type, 4 book_id, 5 book_type.
        this.preparedStmtOfUpdateBookLastChapterId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE books SET book_last_chapter_id = ?, book_version = ?, book_over_type = ? WHERE book_id = ? AND book_type = ?";
                return _query;
            }
        };
        // Its single placeholder is book_id, with no book_type condition, unlike every UPDATE text
        // above.
        this.preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM books WHERE book_id = ?";
                return _query;
            }
        };
        // Has no WHERE clause and no placeholders, so the method that uses it binds nothing before
        // executing.
        this.preparedStmtOfDeleteAllBooks = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM books";
                return _query;
            }
        };
    }

    /**
     * Inserts one book with the REPLACE adapter. db.beginTransaction() sits before the try, so if beginTransaction() itself
     * throws, the finally block is not entered. If the insert throws, setTransactionSuccessful() is skipped but endTransaction() still
     * runs.
     */
    @Override
    public long insertBook(KMBook user) {
        // If the caller is already inside a transaction, this one nests. On Android, an inner
        // transaction that ends without being marked successful makes the enclosing transaction
        // roll back as well, so a failed insert here undoes the caller's other work too.
        this.db.beginTransaction();
        try {
            // insertAndReturnId acquires the adapter's shared statement, binds this object,
            // executes it and releases the statement. It returns the rowid SQLite reports; with
            // REPLACE this is the rowid of the row just written, even when an old row was removed
            // first.
            long _result = this.insertionAdapterOfKMBook.insertAndReturnId(user);
            this.db.setTransactionSuccessful();
            // The return value is computed inside try, and endTransaction in finally still runs
            // before the caller gets it. Room checks its tracked tables as the outermost
            // transaction ends, which is what later reruns the LiveData and Flowable queries
            // below.
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * The whole list is written between a single beginTransaction()/endTransaction() pair, with setTransactionSuccessful() reached only if every
     * element was handled without a throw.
     */
    @Override
    public long[] insertBooks(List<KMBook> books) {
        this.db.beginTransaction();
        try {
            // Returns one rowid per element in list order: for three books, result[0] belongs to
            // books.get(0). An empty list yields an array of length 0 and commits without changing
            // anything. Because there is a single transaction, a throw on the fifth of ten books
            // also undoes the four already written.
            long[] _result = this.insertionAdapterOfKMBook.insertAndReturnIdsArray(books);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public long[] insertBooksIgnore(List<KMBook> books) {
        this.db.beginTransaction();
        try {
            // With IGNORE a clash is not an error, so a list of five where two clash still
            // commits. The array then holds -1 at those two positions and new rowids at the other
            // three. Callers can find skipped elements by checking for -1.
            long[] _result = this.insertionAdapterOfKMBookIgnore.insertAndReturnIdsArray(books);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes by the object's local id. _total starts at 0 and takes the count handle() returns.
     * setTransactionSuccessful() is only reached if handle() returns normally.
     */
    @Override
    public int delete(KMBook user) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handle() acquires the shared statement, binds the id, runs the DELETE, releases the
            // statement and returns the rows removed: 1 when a row has that id and 0 when none
            // does. That count is what _total ends up holding.
            _total += this.deletionAdapterOfKMBook.handle(user);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes every listed object by id inside one beginTransaction()/endTransaction() pair. The returned total comes from
     * handleMultiple.
     */
    @Override
    public int deleteBooks(List<KMBook> books) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handleMultiple runs the same DELETE once per element and sums the counts. For [a, b,
            // c] where only a and c are stored, it returns 2. A duplicated element counts once,
            // because on its second run the row is already gone.
            _total += this.deletionAdapterOfKMBook.handleMultiple(books);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Full-row update of the single row whose id equals user.id. It returns 1 if that row exists
     * and 0 otherwise. Every column is written, so a String property left null on the object
     * overwrites the stored value with NULL.
     */
    @Override
    public int updateBook(KMBook user) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handle() binds all 27 positions from the object and returns the number of rows
            // changed by the UPDATE. An ABORT on a constraint comes out of this call as an
            // exception.
            _total += this.updateAdapterOfKMBook.handle(user);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Applies the full-row update to each listed object inside one beginTransaction()/endTransaction() pair, summing into
     * _total.
     */
    @Override
    public int updateBooks(List<KMBook> books) {
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handleMultiple updates the objects one by one and sums the row counts, so three
            // objects of which two exist return 2. A constraint failure on any element throws out
            // of the loop, and the earlier updates in the same call roll back with it.
            _total += this.updateAdapterOfKMBook.handleMultiple(books);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Updates only book_timestamp. The Java argument order (id, type, timestamp) differs from the
     * bind order (timestamp 1, id 2, type 3). acquire() comes before beginTransaction(), and release() follows
     * endTransaction() in finally, so the statement is handed back on every path, including when executeUpdateDelete() throws.
     */
    @Override
    public int updateBook(String book_id, String book_type, long book_timestamp) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBook.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, book_timestamp);
            _argIndex = 2;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 3;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            // executeUpdateDelete returns the rows changed: 0 when no row has this book_id and
            // book_type, and more than 1 when several rows share the pair, since nothing here
            // limits it to one.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBook.release(_stmt);
        }
    }

    /**
     * Sets the current chapter id and name for every row with this book_id and book_type, leaving
     * the timestamp and all other columns alone. It returns the number of rows changed. A null
     * chapter id or name is stored as NULL, whereas a null key simply matches nothing.
     */
    @Override
    public int updateBook(String book_id, String book_type, String book_chapter_id,
                          String book_chapter_name) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookChapter.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            // The chapter values come first in the text even though they come after the keys in
            // the argument list.
            if (book_chapter_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_chapter_id);
            }
            _argIndex = 2;
            if (book_chapter_name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_chapter_name);
            }
            _argIndex = 3;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 4;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            // The statement stays bound until release(). Binding every position on each call,
            // nulls included, means no value from an earlier call can linger at any position.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBookChapter.release(_stmt);
        }
    }

    /**
     * Writes eight progress columns for one book_id/book_type pair and returns the rows changed.
     * The Java arguments come keys first, but the binding puts the keys last. For example,
     * book_version 3 goes to position 4, book_corner 1 to 5, book_timestamp to 6, and book_id and
     * book_type to 9 and 10.
     */
    @Override
    public int updateBook(String book_id, String book_type, String book_chapter_id,
                          String book_chapter_name, String book_last_chapter_id,
                          int book_version, int book_corner, long book_timestamp,
                          int book_over_type, int book_exit_type) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookDetails.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            if (book_chapter_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_chapter_id);
            }
            _argIndex = 2;
            if (book_chapter_name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_chapter_name);
            }
            _argIndex = 3;
            if (book_last_chapter_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_last_chapter_id);
            }
            _argIndex = 4;
            // version, corner, over type and exit type are ints and the timestamp is a long, all
            // bound with bindLong. None of these five can become NULL through this method, unlike
            // the three String values before them.
            _stmt.bindLong(_argIndex, book_version);
            _argIndex = 5;
            _stmt.bindLong(_argIndex, book_corner);
            _argIndex = 6;
            _stmt.bindLong(_argIndex, book_timestamp);
            _argIndex = 7;
            _stmt.bindLong(_argIndex, book_over_type);
            _argIndex = 8;
            _stmt.bindLong(_argIndex, book_exit_type);
            _argIndex = 9;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 10;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBookDetails.release(_stmt);
        }
    }

    /**
     * Stores the sync date String for the pair as given, and a null argument clears the column to
     * NULL. It returns the number of rows changed, 0 when the pair is not stored.
     */
    @Override
    public int updateBookSyncDate(String book_id, String book_type, String book_sync_date) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookSyncDate.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            if (book_sync_date == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_sync_date);
            }
            _argIndex = 2;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 3;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBookSyncDate.release(_stmt);
        }
    }

    /**
     * Writes the int download state for the pair and returns the rows touched. If two rows share
     * book_id "x" and type "t", both change and 2 is returned.
     */
    @Override
    public int updateBookDownloadState(String book_id, String book_type, int book_download_state) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookDownloadState.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, book_download_state);
            _argIndex = 2;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 3;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBookDownloadState.release(_stmt);
        }
    }

    /**
     * Updates the last chapter id, the version and the over type together for one pair, without
     * touching the current chapter columns or the timestamp, and returns the rows changed.
     */
    @Override
    public int updateBookLastChapterId(String book_id, String book_type,
                                       String book_last_chapter_id, int book_version,
                                       int book_over_type) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfUpdateBookLastChapterId.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            if (book_last_chapter_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_last_chapter_id);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, book_version);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, book_over_type);
            _argIndex = 4;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            _argIndex = 5;
            if (book_type == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_type);
            }
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfUpdateBookLastChapterId.release(_stmt);
        }
    }

    /**
     * Removes every row with this book_id whatever book_type it carries, and returns how many rows
     * went. A null argument deletes nothing, because book_id = NULL is never true.
     */
    @Override
    public int delete(String book_id) {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDelete.acquire();
        this.db.beginTransaction();
        try {
            int _argIndex = 1;
            if (book_id == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, book_id);
            }
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Returns the number of rows removed: 12 for a table of 12 rows, 0 for an empty one. Observers
     * of books are told about the change once the transaction ends.
     */
    @Override
    public int deleteAllBooks() {
        final SupportSQLiteStatement _stmt = this.preparedStmtOfDeleteAllBooks.acquire();
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
            this.preparedStmtOfDeleteAllBooks.release(_stmt);
        }
    }

    /**
     * Returns books whose name matches a LIKE pattern, newest timestamp first. The pattern is
     * bound as given, so the caller adds wildcards: "%war%" finds any name containing war, while
     * "war" finds only that exact name, ignoring ASCII case. A null name matches nothing and
     * yields an empty list.
     */
    @Override
    public List<KMBook> queryBookLike(String name) {
        final String _sql = "SELECT * FROM books WHERE book_name LIKE ? ORDER BY book_timestamp DESC";
        // RoomSQLiteQuery.acquire takes a query object from Room's shared pool with room for one
        // argument. The matching release() in finally puts it back so a later query can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // A single SELECT runs here with no beginTransaction()/endTransaction() around it.
        final Cursor _cursor = this.db.query(_statement);
        try {
            // Each column's index is looked up once, by name, before the loop. The per-row reads
            // then need no string lookups and do not depend on where a column sits in the SELECT *
            // result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            // getCount() pre-sizes the list to the number of rows. When nothing matches, an empty
            // list is returned, never null.
            final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KMBook _item;
                _item = new KMBook();
                // id and the int columns are read with getInt, so a NULL stored in one of them
                // comes back as 0. The String columns come back as null for NULL.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                // book_timestamp is the one column read with getLong, matching the long bound at
                // position 10 on insert, so large values are not cut to int.
                _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both close() and release() run on every path, including a throw while mapping rows.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row with this book_id and book_type, or null when none matches or either
     * key is null. There is no ORDER BY, so if several rows share the pair, which one is first is
     * not fixed.
     */
    @Override
    public KMBook queryBook(String book_id, String book_type) {
        final String _sql = "SELECT * FROM books WHERE book_id = ? AND book_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (book_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_id);
        }
        _argIndex = 2;
        if (book_type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_type);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final KMBook _result;
            // moveToFirst() returning false means the result is empty. The method then returns
            // null rather than an empty KMBook, so callers must check for null.
            if (_cursor.moveToFirst()) {
                _result = new KMBook();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _result.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _result.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _result.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _result.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _result.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _result.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _result.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _result.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _result.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _result.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _result.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _result.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _result.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _result.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _result.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _result.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _result.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _result.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _result.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _result.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _result.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _result.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Builds "in (?,?,?)" with one placeholder per element: for ["a","b","c"], _inputSize is 3 and
     * the values are bound at positions 1 to 3. An empty list gives "in ()", which SQLite accepts
     * and which matches nothing. book_ids itself must not be null, because size() is called on it.
     */
    @Override
    public List<KMBook> queryBooks(List<String> book_ids) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM books WHERE book_id in (");
        final int _inputSize = book_ids.size();
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The text has no fixed parameters besides the list, so the argument count handed to
        // acquire equals the list size. A query object taken from the pool must have room for
        // exactly these positions.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null element is bound as NULL and matches no row. A repeated element just repeats a
        // placeholder and does not repeat rows in the result.
        for (String _item : book_ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // There is no ORDER BY, so the rows need not come back in the order of book_ids, and an id
        // with no stored row simply has no entry.
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KMBook _item;
                _item = new KMBook();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks a book up by book_path instead of by key. It has one String argument, while
     * queryBook(String, String) has two. A null path matches nothing, and if several rows share a
     * path, only the first found is returned.
     */
    @Override
    public KMBook queryBook(String book_path) {
        final String _sql = "SELECT * FROM books WHERE book_path = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (book_path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_path);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final KMBook _result;
            if (_cursor.moveToFirst()) {
                _result = new KMBook();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _result.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _result.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _result.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _result.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _result.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _result.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _result.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _result.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _result.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _result.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _result.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _result.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _result.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _result.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _result.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _result.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _result.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _result.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _result.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _result.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _result.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _result.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches on book_id alone. If the same book_id is stored under two book_type values, either
     * row may come back, since no ORDER BY picks one.
     */
    @Override
    public KMBook queryBookById(String book_id) {
        final String _sql = "SELECT * FROM books WHERE book_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (book_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_id);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final KMBook _result;
            if (_cursor.moveToFirst()) {
                _result = new KMBook();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _result.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _result.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _result.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _result.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _result.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _result.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _result.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _result.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _result.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _result.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _result.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _result.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _result.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _result.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _result.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _result.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _result.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _result.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _result.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _result.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _result.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _result.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Matches book_id together with book_classify_model. The second argument is bound to the
     * classify-model comparison as a String, so its text is what SQLite compares. A null label
     * matches nothing and the method returns null.
     */
    @Override
    public KMBook queryBookById(String book_id, String label) {
        final String _sql = "SELECT * FROM books WHERE book_id = ? AND book_classify_model = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (book_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_id);
        }
        _argIndex = 2;
        if (label == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, label);
        }
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final KMBook _result;
            if (_cursor.moveToFirst()) {
                _result = new KMBook();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _result.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _result.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _result.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _result.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _result.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _result.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _result.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _result.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _result.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _result.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _result.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _result.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _result.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _result.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _result.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _result.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _result.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _result.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _result.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _result.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _result.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _result.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns a LiveData that runs the same lookup as queryBook(book_id, book_type) when it first
     * becomes active and again after each change to books, emitting null while no row matches. The
     * arguments are bound here, once, so this LiveData always watches the same pair.
     */
    @Override
    public LiveData<KMBook> queryBookOnLiveData(String book_id, String book_type) {
        final String _sql = "SELECT * FROM books WHERE book_id = ? AND book_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (book_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_id);
        }
        _argIndex = 2;
        if (book_type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, book_type);
        }
        // ComputableLiveData runs compute() on a background I/O executor and posts each result to
        // the LiveData that getLiveData() hands back at the end. If invalidate() is called while
        // nobody observes, the rerun waits until the LiveData is active again.
        return new android.arch.lifecycle.ComputableLiveData<KMBook>() {
            // The tracker keeps only a weak reference to an observer added with addWeakObserver.
            // This field is the strong reference that keeps the observer alive for as long as this
            // ComputableLiveData exists.
            private InvalidationTracker.Observer _observer;

            @Override
            protected KMBook compute() {
                // The observer is created and passed to db.getInvalidationTracker().addWeakObserver() only on the first compute. The
                // null check keeps later computes from adding another.
                if (_observer == null) {
                    // Watches the whole books table. Any change to it, even to a row with another
                    // book_id, calls invalidate(), and compute() then runs the query again.
                    _observer = new InvalidationTracker.Observer("books") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Every rerun queries through the same bound _statement and builds a fresh KMBook,
                // so observers receive a new object each time rather than an earlier one changed
                // in place.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
                    final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
                    final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
                    final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
                    final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
                    final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
                    final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
                    final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
                    final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
                    final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
                    final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
                    final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
                    final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
                    final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
                    final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
                    final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
                    final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
                    final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
                    final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
                    final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
                    final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
                    final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
                    final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
                    final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
                    final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
                    final KMBook _result;
                    if (_cursor.moveToFirst()) {
                        _result = new KMBook();
                        _result.id = _cursor.getInt(_cursorIndexOfId);
                        _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                        _result.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                        _result.setBookType(_cursor.getString(_cursorIndexOfBookType));
                        _result.setBookName(_cursor.getString(_cursorIndexOfBookName));
                        _result.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                        _result.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                        _result.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                        _result.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                        _result.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                        _result.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                        _result.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                        _result.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                        _result.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                        _result.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                        _result.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                        _result.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                        _result.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                        _result.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                        _result.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                        _result.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                        _result.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                        _result.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                        _result.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                        _result.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                        _result.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // release() waits until this object is finalized, because compute may still run again on
                // _statement until then.
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Every row, newest book_timestamp first; rows with equal timestamps have no fixed order
     * between them. The query has no parameters, so it is acquired with an argument count of 0.
     */
    @Override
    public List<KMBook> queryAllBooks() {
        final String _sql = "SELECT * FROM books ORDER BY book_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KMBook _item;
                _item = new KMBook();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the `amount` newest rows. Over 12 rows, amount 5 returns the 5 with the highest
     * timestamps and 0 returns an empty list. In SQLite a negative LIMIT means no limit, so -1
     * returns all 12.
     */
    @Override
    public List<KMBook> queryAmountBooks(int amount) {
        final String _sql = "SELECT * FROM books ORDER BY book_timestamp DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int is widened by bindLong and fills the LIMIT placeholder. It is the only parameter
        // in this query.
        _statement.bindLong(_argIndex, amount);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KMBook _item;
                _item = new KMBook();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData form of queryAllBooks. The whole list is read again after each change to books, so
     * changing one column of one row re-reads and re-creates every KMBook.
     */
    @Override
    public LiveData<List<KMBook>> queryAllBooksOnLiveData() {
        final String _sql = "SELECT * FROM books ORDER BY book_timestamp DESC";
        // Acquired outside compute() because it must outlive this method call. The same pooled
        // query serves every rerun until the ComputableLiveData is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.lifecycle.ComputableLiveData<List<KMBook>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<KMBook> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("books") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
                    final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
                    final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
                    final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
                    final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
                    final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
                    final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
                    final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
                    final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
                    final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
                    final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
                    final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
                    final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
                    final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
                    final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
                    final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
                    final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
                    final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
                    final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
                    final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
                    final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
                    final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
                    final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
                    final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
                    final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
                    final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final KMBook _item;
                        _item = new KMBook();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                        _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                        _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                        _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                        _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                        _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                        _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                        _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                        _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                        _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                        _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                        _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                        _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                        _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                        _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                        _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                        _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                        _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                        _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                        _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                        _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                        _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                        _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                        _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                        _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Unlike the other full-list reads, this one sorts ascending, oldest timestamp first.
     * RxRoom.createFlowable runs call() on Room's I/O scheduler when subscribed and again after
     * each reported change to books, and emits each new list.
     */
    @Override
    public Flowable<List<KMBook>> queryAllBooksOnRxjava() {
        final String _sql = "SELECT * FROM books ORDER BY book_timestamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table-name array decides which changes rerun call(). Here it is only books, the one
        // table the SELECT reads.
        return RxRoom.createFlowable(this.db, new String[]{"books"}, new Callable<List<KMBook>>() {
            @Override
            public List<KMBook> call() throws Exception {
                // Like the LiveData readers, call() closes its cursor but leaves _statement open,
                // because the Flowable may call it again for the next change.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
                    final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
                    final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
                    final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
                    final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
                    final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
                    final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
                    final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
                    final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
                    final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
                    final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
                    final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
                    final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
                    final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
                    final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
                    final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
                    final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
                    final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
                    final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
                    final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
                    final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
                    final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
                    final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
                    final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
                    final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
                    final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final KMBook _item;
                        _item = new KMBook();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                        _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                        _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                        _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                        _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                        _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                        _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                        _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                        _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                        _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                        _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                        _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                        _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                        _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                        _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                        _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                        _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                        _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                        _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                        _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                        _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                        _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                        _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                        _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                        _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns only book_path values that are neither NULL nor empty, oldest timestamp first. Rows
     * without a path are skipped instead of showing up as null entries, unlike queryAllBookIds.
     */
    @Override
    public List<String> queryAllBookPath() {
        final String _sql = "SELECT book_path FROM books WHERE book_path is not null AND book_path<>''ORDER BY book_timestamp";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Index 0 is read directly because the SELECT names a single column, so no lookup
                // by name is needed.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one book_id per row, newest first. An id stored under two book_type values therefore
     * appears twice, and a NULL book_id appears as a null entry.
     */
    @Override
    public List<String> queryAllBookIds() {
        final String _sql = "SELECT book_id FROM books ORDER BY book_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData form of queryAllBookIds. The list is re-read after each change to books and emitted
     * again, even when the ids themselves did not change.
     */
    @Override
    public LiveData<List<String>> queryAllBookIdsOnLiveData() {
        final String _sql = "SELECT book_id FROM books ORDER BY book_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new android.arch.lifecycle.ComputableLiveData<List<String>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<String> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("books") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Only the cursor is closed here; _statement carries no arguments and is reused
                // for every rerun.
                final Cursor _cursor = db.query(_statement);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns up to the 10 newest book_ids for one classify model. With 14 matching rows it
     * returns 10, with 3 it returns all 3. The limit 10 is fixed in the SQL text, not passed in.
     */
    @Override
    public List<String> queryPreTenBookIds(int book_classify_model) {
        final String _sql = "SELECT book_id FROM books WHERE book_classify_model = ? ORDER BY book_timestamp DESC LIMIT 10";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, book_classify_model);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * LiveData over every row whose book_classify_model equals the argument, newest first. The int
     * is bound once here, so the filter value is fixed for the life of this LiveData, and any
     * change to books, whatever its classify model, triggers a re-read.
     */
    @Override
    public LiveData<List<KMBook>> queryAllYoungBooksOnLiveData(int book_classify_model) {
        final String _sql = "SELECT * FROM books WHERE book_classify_model = ? ORDER BY book_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The one parameter is bound before the ComputableLiveData is created, and reruns of
        // compute() reuse that binding unchanged.
        _statement.bindLong(_argIndex, book_classify_model);
        return new android.arch.lifecycle.ComputableLiveData<List<KMBook>>() {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<KMBook> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("books") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
                    final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
                    final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
                    final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
                    final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
                    final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
                    final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
                    final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
                    final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
                    final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
                    final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
                    final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
                    final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
                    final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
                    final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
                    final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
                    final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
                    final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
                    final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
                    final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
                    final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
                    final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
                    final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
                    final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
                    final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
                    final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final KMBook _item;
                        _item = new KMBook();
                        _item.id = _cursor.getInt(_cursorIndexOfId);
                        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                        _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                        _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                        _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                        _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                        _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                        _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                        _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                        _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                        _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                        _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                        _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                        _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                        _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                        _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                        _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                        _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                        _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                        _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                        _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                        _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                        _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                        _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                        _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                        _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    /**
     * Returns, as of the call, the same rows the LiveData form above emits: every row for one
     * classify model, newest first. It does not follow later changes.
     */
    @Override
    public List<KMBook> queryAllYoungBooks(int book_classify_model) {
        final String _sql = "SELECT * FROM books WHERE book_classify_model = ? ORDER BY book_timestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, book_classify_model);
        final Cursor _cursor = this.db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
            final int _cursorIndexOfBookUrlId = _cursor.getColumnIndexOrThrow("book_url_id");
            final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
            final int _cursorIndexOfBookName = _cursor.getColumnIndexOrThrow("book_name");
            final int _cursorIndexOfBookAuthor = _cursor.getColumnIndexOrThrow("book_author");
            final int _cursorIndexOfBookChapterId = _cursor.getColumnIndexOrThrow("book_chapter_id");
            final int _cursorIndexOfBookChapterName = _cursor.getColumnIndexOrThrow("book_chapter_name");
            final int _cursorIndexOfBookImageLink = _cursor.getColumnIndexOrThrow("book_image_link");
            final int _cursorIndexOfBookTimestamp = _cursor.getColumnIndexOrThrow("book_timestamp");
            final int _cursorIndexOfBookPath = _cursor.getColumnIndexOrThrow("book_path");
            final int _cursorIndexOfIsAutoBuyNext = _cursor.getColumnIndexOrThrow("is_auto_buy_next");
            final int _cursorIndexOfBookVersion = _cursor.getColumnIndexOrThrow("book_version");
            final int _cursorIndexOfBookCorner = _cursor.getColumnIndexOrThrow("book_corner");
            final int _cursorIndexOfBookLastChapterId = _cursor.getColumnIndexOrThrow("book_last_chapter_id");
            final int _cursorIndexOfBookDownloadState = _cursor.getColumnIndexOrThrow("book_download_state");
            final int _cursorIndexOfBookOverType = _cursor.getColumnIndexOrThrow("book_over_type");
            final int _cursorIndexOfBookExitType = _cursor.getColumnIndexOrThrow("book_exit_type");
            final int _cursorIndexOfBookAddType = _cursor.getColumnIndexOrThrow("book_add_type");
            final int _cursorIndexOfBookSyncDate = _cursor.getColumnIndexOrThrow("book_sync_date");
            final int _cursorIndexOfBookClassifyModel = _cursor.getColumnIndexOrThrow("book_classify_model");
            final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
            final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
            final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
            final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
            final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
            final List<KMBook> _result = new ArrayList<KMBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final KMBook _item;
                _item = new KMBook();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _item.setBookUrlId(_cursor.getString(_cursorIndexOfBookUrlId));
                _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
                _item.setBookName(_cursor.getString(_cursorIndexOfBookName));
                _item.setBookAuthor(_cursor.getString(_cursorIndexOfBookAuthor));
                _item.setBookChapterId(_cursor.getString(_cursorIndexOfBookChapterId));
                _item.setBookChapterName(_cursor.getString(_cursorIndexOfBookChapterName));
                _item.setBookImageLink(_cursor.getString(_cursorIndexOfBookImageLink));
                _item.setBookTimestamp(_cursor.getLong(_cursorIndexOfBookTimestamp));
                _item.setBookPath(_cursor.getString(_cursorIndexOfBookPath));
                _item.setIsAutoBuyNext(_cursor.getString(_cursorIndexOfIsAutoBuyNext));
                _item.setBookVersion(_cursor.getInt(_cursorIndexOfBookVersion));
                _item.setBookCorner(_cursor.getInt(_cursorIndexOfBookCorner));
                _item.setBookLastChapterId(_cursor.getString(_cursorIndexOfBookLastChapterId));
                _item.setBookDownloadState(_cursor.getInt(_cursorIndexOfBookDownloadState));
                _item.setBookOverType(_cursor.getInt(_cursorIndexOfBookOverType));
                _item.setBookExitType(_cursor.getInt(_cursorIndexOfBookExitType));
                _item.setBookAddType(_cursor.getInt(_cursorIndexOfBookAddType));
                _item.setBookSyncDate(_cursor.getString(_cursorIndexOfBookSyncDate));
                _item.setBookClassifyModel(_cursor.getInt(_cursorIndexOfBookClassifyModel));
                _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
                _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
                _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
                _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
                _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets book_corner to 1 on every row whose book_id is listed, regardless of book_type. The
     * text depends on the list size, so it is compiled per call through db.compileStatement(_sql) instead of from
     * an ac field. book_ids must not be null.
     */
    @Override
    public int updateBook(List<String> book_ids) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE books SET book_corner = 1 WHERE book_id in (");
        final int _inputSize = book_ids.size();
        // appendPlaceholders writes one question mark per element, separated by commas, so three
        // ids give "in (?,?,?) ". An empty list gives "in () ", which matches no row and returns
        // 0.
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        // Binding happens before beginTransaction(). Only the execution sits between beginTransaction() and endTransaction().
        int _argIndex = 1;
        for (String _item : book_ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.db.beginTransaction();
        try {
            // Returns the rows the WHERE matched and updated. A book whose corner is already 1
            // still counts, because SQLite counts rows written, not rows whose value changed.
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    /**
     * Deletes every row whose book_id is in the list, across all book_type values, and returns the
     * rows removed. For ["a","b"] where "a" has two rows and "b" one, the result is 3. An empty
     * list deletes nothing; a null list throws at size().
     */
    @Override
    public int delete(List<String> book_ids) {
        StringBuilder _stringBuilder = android.arch.persistence.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM books WHERE book_id in (");
        final int _inputSize = book_ids.size();
        android.arch.persistence.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement builds a new statement for this exact number of placeholders on every
        // call, since the text changes with the list size and can't come from a shared holder.
        final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
        int _argIndex = 1;
        // Elements are bound at positions 1 to n in list order. A null element becomes NULL, which
        // matches no row, and the other elements are still deleted.
        for (String _item : book_ids) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Only executeUpdateDelete() runs between beginTransaction() and endTransaction(). setTransactionSuccessful() is reached only if executeUpdateDelete() returns normally.
        this.db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }
}
