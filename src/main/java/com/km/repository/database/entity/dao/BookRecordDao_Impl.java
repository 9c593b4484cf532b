/*
 * Stores, replaces, deletes and looks up reading records in the `record` table of a RoomDatabase,
 * implementing BookRecordDao. The constructor builds three reusable statements over the same __db:
 * two insertion adapters that share one 22-column binding and differ only in their conflict
 * clause, and a shared delete statement. Write methods bind values through an adapter or statement
 * and run it inside a transaction. Read methods build a RoomSQLiteQuery and map each cursor row,
 * column by column, onto a new KMBookRecord. Apart from these statement objects, nothing is kept
 * between calls.
 */
package com.km.repository.database.entity.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.km.repository.database.entity.KMBookRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed implementation of BookRecordDao for the `record` table. Every write passes through
 * the same beginTransaction(), setTransactionSuccessful(), endTransaction() sequence on __db, with endTransaction() in a finally block.
 */
public class BookRecordDao_Impl implements BookRecordDao {
  /**
   * The database that every statement and query here runs against; it also owns the transactions
   * that the write methods begin.
   */
  private final RoomDatabase __db;

  /**
   * Writes a record with INSERT OR REPLACE for insertOrUpdateRecordBook, so a stored row that
   * clashes on a primary or unique key is deleted and the new row is inserted in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfKMBookRecord;

  /**
   * Uses the same column list and binding as the adapter above but with INSERT OR ABORT, for
   * insertOrAbortRecordBook, where a clash fails the statement instead of replacing the stored
   * row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfKMBookRecord_1;

  /**
   * Holds the reusable compiled DELETE for deleteLastBook, handed out by acquire() and taken back
   * by release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLastBook;

  public BookRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKMBookRecord = new EntityInsertionAdapter<KMBookRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, while any other id, such as 7, is written
        // as given. The 22 placeholders map in order onto the 22 listed columns, so adding or
        // reordering a column means renumbering every bind index below.
        return "INSERT OR REPLACE INTO `record`(`id`,`book_id`,`book_url_id`,`book_type`,`book_name`,`book_author`,`book_chapter_id`,`book_chapter_name`,`book_image_link`,`book_timestamp`,`book_path`,`is_auto_buy_next`,`book_version`,`book_corner`,`book_last_chapter_id`,`book_readed_time`,`is_added_to_shelf`,`first_category`,`second_category`,`content_label`,`source_id`,`alias_title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KMBookRecord value) {
        // Indexes 1 to 22 follow the column order in createQuery. Each string getter is checked
        // and bound as NULL when it returns null, while the numeric values at indexes 1, 10, 13,
        // 14 and 16 go through bindLong with no null check.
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
        stmt.bindLong(16, value.getReadedTime());
        if (value.getIsAddedShelf() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIsAddedShelf());
        }
        if (value.getFirstCategory() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFirstCategory());
        }
        if (value.getSecondCategory() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSecondCategory());
        }
        if (value.getContentLabel() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getContentLabel());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSourceId());
        }
        if (value.getAliasTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAliasTitle());
        }
      }
    };
    this.__insertionAdapterOfKMBookRecord_1 = new EntityInsertionAdapter<KMBookRecord>(__db) {
      @Override
      public String createQuery() {
        // Matches the query above except for OR ABORT. Each adapter binds on its own, so the two
        // column lists and the two bind bodies have to be kept in step by hand.
        return "INSERT OR ABORT INTO `record`(`id`,`book_id`,`book_url_id`,`book_type`,`book_name`,`book_author`,`book_chapter_id`,`book_chapter_name`,`book_image_link`,`book_timestamp`,`book_path`,`is_auto_buy_next`,`book_version`,`book_corner`,`book_last_chapter_id`,`book_readed_time`,`is_added_to_shelf`,`first_category`,`second_category`,`content_label`,`source_id`,`alias_title`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KMBookRecord value) {
        // Binds the same values as the first adapter, index for index.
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
        stmt.bindLong(16, value.getReadedTime());
        if (value.getIsAddedShelf() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getIsAddedShelf());
        }
        if (value.getFirstCategory() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFirstCategory());
        }
        if (value.getSecondCategory() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSecondCategory());
        }
        if (value.getContentLabel() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getContentLabel());
        }
        if (value.getSourceId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSourceId());
        }
        if (value.getAliasTitle() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAliasTitle());
        }
      }
    };
    this.__preparedStmtOfDeleteLastBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the id of the row with the smallest book_timestamp, which is the
        // oldest record. When several rows tie, the query does not fix which one goes. On an empty
        // table the subquery yields NULL, `id = NULL` matches nothing, and no row is deleted.
        final String _query = "DELETE FROM record WHERE id = (SELECT id FROM record ORDER BY book_timestamp ASC LIMIT 1)";
        return _query;
      }
    };
  }

  /**
   * Inserts a record, or replaces the stored row it clashes with on a key, and returns the rowid.
   * The insert runs in its own transaction, so a failure while binding or writing leaves the table
   * as it was.
   */
  @Override
  public long insertOrUpdateRecordBook(KMBookRecord book) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the rowid of the row now stored. Under OR REPLACE the clashing row
      // is removed first, so the id is that of the newly written row.
      long _result = __insertionAdapterOfKMBookRecord.insertAndReturnId(book);
      // setTransactionSuccessful() is reached only if the insert returned normally. endTransaction() runs in finally either way, so
      // the order setTransactionSuccessful() before endTransaction() must stay.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Unlike insertOrUpdateRecordBook, this leaves an existing row with the same key untouched. The
   * clash reaches the caller as the thrown exception, and no row is added.
   */
  @Override
  public long insertOrAbortRecordBook(KMBookRecord book) {
    __db.beginTransaction();
    try {
      // Any conflict comes out of this call as an exception, so setTransactionSuccessful() is skipped and only endTransaction() runs.
      long _result = __insertionAdapterOfKMBookRecord_1.insertAndReturnId(book);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes at most one row, the one with the oldest book_timestamp, and does nothing on an empty
   * table. The count from executeUpdateDelete is dropped, so callers cannot tell whether a row was
   * removed.
   */
  @Override
  public void deleteLastBook() {
    // The statement is acquired before beginTransaction() and handed back after endTransaction(), so it is released even when
    // executing it throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLastBook.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLastBook.release(_stmt);
    }
  }

  /**
   * Returns every record, newest book_timestamp first. An empty table gives an empty list, never
   * null.
   */
  @Override
  public List<KMBookRecord> queryAllRecordBooks() {
    final String _sql = "SELECT * FROM record ORDER BY book_timestamp DESC";
    // The second argument to acquire is the number of arguments the SQL binds: 0 here, and 1 in
    // queryRecordBook.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException for a missing column, so a renamed column fails here and not
      // partway through reading rows.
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
      final int _cursorIndexOfReadedTime = _cursor.getColumnIndexOrThrow("book_readed_time");
      final int _cursorIndexOfIsAddedShelf = _cursor.getColumnIndexOrThrow("is_added_to_shelf");
      final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
      final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
      final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
      final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
      // getCount() sizes the list to the row count up front; for example, 40 rows mean one list
      // created with capacity 40.
      final List<KMBookRecord> _result = new ArrayList<KMBookRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KMBookRecord _item;
        _item = new KMBookRecord();
        // Each row becomes a new KMBookRecord filled through its setters. Text columns are read
        // with getString, which yields null for a SQL NULL, so a null bound on insert comes back
        // as null.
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
        _item.setReadedTime(_cursor.getLong(_cursorIndexOfReadedTime));
        _item.setIsAddedShelf(_cursor.getString(_cursorIndexOfIsAddedShelf));
        _item.setFirstCategory(_cursor.getString(_cursorIndexOfFirstCategory));
        _item.setSecondCategory(_cursor.getString(_cursorIndexOfSecondCategory));
        _item.setContentLabel(_cursor.getString(_cursorIndexOfContentLabel));
        _item.setSourceId(_cursor.getString(_cursorIndexOfSourceId));
        _item.setAliasTitle(_cursor.getString(_cursorIndexOfAliasTitle));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and calling release() on the statement sit in finally, so both happen even if
      // reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first record with the given book_id, or null when none matches. A null bookId is
   * bound as NULL, and because `book_id = NULL` is never true in SQL, that call always returns
   * null. If several rows share a book_id, LIMIT 1 returns one of them, in no defined order.
   */
  @Override
  public KMBookRecord queryRecordBook(String bookId) {
    final String _sql = "SELECT * FROM record WHERE book_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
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
      final int _cursorIndexOfReadedTime = _cursor.getColumnIndexOrThrow("book_readed_time");
      final int _cursorIndexOfIsAddedShelf = _cursor.getColumnIndexOrThrow("is_added_to_shelf");
      final int _cursorIndexOfFirstCategory = _cursor.getColumnIndexOrThrow("first_category");
      final int _cursorIndexOfSecondCategory = _cursor.getColumnIndexOrThrow("second_category");
      final int _cursorIndexOfContentLabel = _cursor.getColumnIndexOrThrow("content_label");
      final int _cursorIndexOfSourceId = _cursor.getColumnIndexOrThrow("source_id");
      final int _cursorIndexOfAliasTitle = _cursor.getColumnIndexOrThrow("alias_title");
      final KMBookRecord _result;
      // moveToFirst() is false when the query matched nothing, and that is the only path to a null
      // result.
      if(_cursor.moveToFirst()) {
        _result = new KMBookRecord();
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
        _result.setReadedTime(_cursor.getLong(_cursorIndexOfReadedTime));
        _result.setIsAddedShelf(_cursor.getString(_cursorIndexOfIsAddedShelf));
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
   * Lists the book_id of every row, in no guaranteed order. Duplicates and null ids come back as
   * they are stored.
   */
  @Override
  public List<String> queryAllBookIds() {
    final String _sql = "SELECT book_id FROM record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Index 0 is correct because the query selects only book_id.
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
   * Deletes all records whose book_id is in the list and returns how many rows were removed.
   * bookIds must not be null, since size() is called on it directly.
   */
  @Override
  public int deleteRecordBooks(List<String> bookIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM record WHERE book_id in (");
    final int _inputSize = bookIds.size();
    // Writes one comma-separated placeholder per id, so three ids give `DELETE FROM record WHERE
    // book_id in (?,?,?)`. The placeholder count and the bind loop below must stay equal.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on each call because the number of placeholders changes with the
    // list. A list longer than SQLite's limit on bound parameters makes this compile fail.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binds ids in list order, starting from index 1. A null entry is bound as NULL and matches no
    // row, and a repeated id is simply bound twice.
    for (String _item : bookIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The statement is compiled and bound before beginTransaction(), so only its execution sits between beginTransaction() and
    // endTransaction().
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
