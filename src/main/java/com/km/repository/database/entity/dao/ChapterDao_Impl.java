/*
 * Implements ChapterDao over the chapters table. Writes go through Room adapters or shared
 * prepared statements inside a transaction. Reads bind their arguments into a RoomSQLiteQuery, run
 * it and map each cursor row to a KMChapter. bindChapter fixes the order of the nine columns for
 * both insert and update, and readCursor is the single row mapper for every query. The LiveData
 * queries reuse that mapper but rerun whenever the invalidation tracker reports a change to
 * chapters.
 */
package com.km.repository.database.entity.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.km.repository.database.entity.KMChapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room 1.1.1 style implementation of ChapterDao for the `chapters` table.
 */
public class ChapterDao_Impl implements ChapterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfKMChapter;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfKMChapter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllChapters;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChapter;

  public ChapterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKMChapter = new EntityInsertionAdapter<KMChapter>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next autoincrement id. OR
        // REPLACE means a row that clashes on _id or on the unique chapter_id and book_id pair is
        // deleted and the new row is written in its place.
        return "INSERT OR REPLACE INTO `chapters`(`_id`,`book_type`,`book_id`,`chapter_id`,`chapter_level`,`chapter_name`,`is_vip`,`chapter_sort`,`chapter_md5`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KMChapter value) {
        bindChapter(stmt, value);
      }
    };
    this.__updateAdapterOfKMChapter = new EntityDeletionOrUpdateAdapter<KMChapter>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT fails the statement on a unique clash instead of replacing the row. The tenth
        // argument is the current _id used to find the row, bound after the nine SET values.
        return "UPDATE OR ABORT `chapters` SET `_id` = ?,`book_type` = ?,`book_id` = ?,`chapter_id` = ?,`chapter_level` = ?,`chapter_name` = ?,`is_vip` = ?,`chapter_sort` = ?,`chapter_md5` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KMChapter value) {
        bindChapter(stmt, value);
        // Binding the key at position 10 relies on bindChapter filling exactly positions 1 to 9.
        stmt.bindLong(10, value.getId());
      }
    };
    // A shared statement is compiled once and reused. acquire hands out the cached statement, and
    // release must follow so the next caller can take it.
    this.__preparedStmtOfDeleteAllChapters = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapters";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chapters WHERE book_id = ? AND book_type = ?";
        return _query;
      }
    };
  }

  private static void bindChapter(SupportSQLiteStatement stmt, KMChapter value) {
    // Positions follow the column order of both the INSERT list and the SET list, so changing
    // either query means changing this order too.
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getBookType());
    bindText(stmt, 3, value.getBookId());
    bindText(stmt, 4, value.getChapterId());
    stmt.bindLong(5, value.getChapterLevel());
    bindText(stmt, 6, value.getChapterName());
    // SQLite has no boolean type, so the VIP flag is stored as 1 or 0 and read back as non-zero in
    // readCursor.
    final int _tmp = value.isVipChapter() ? 1 : 0;
    stmt.bindLong(7, _tmp);
    stmt.bindLong(8, value.getChapterSort());
    bindText(stmt, 9, value.getChapterMd5());
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    // A Java null goes in as SQL NULL, because bindString does not accept null.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertChapters(List<KMChapter> chapters) {
    // endTransaction without setTransactionSuccessful rolls back, so if one row of a list fails,
    // none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfKMChapter.insert(chapters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChapter(KMChapter chapter) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfKMChapter.insert(chapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChapters(List<KMChapter> chapters) {
    __db.beginTransaction();
    try {
      // Each chapter is matched by its _id; a chapter whose id matches no row changes nothing.
      __updateAdapterOfKMChapter.handleMultiple(chapters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChapter(KMChapter chapter) {
    __db.beginTransaction();
    try {
      __updateAdapterOfKMChapter.handle(chapter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllChapters() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllChapters.acquire();
    __db.beginTransaction();
    try {
      // Removes every chapter of every book.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement returns to reuse even if the delete throws.
      __preparedStmtOfDeleteAllChapters.release(_stmt);
    }
  }

  @Override
  public void deleteChapter(String bookId, String bookType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChapter.acquire();
    __db.beginTransaction();
    try {
      // A null bookId binds NULL, and book_id = NULL matches no row in SQL, so nothing is deleted
      // in that case.
      bindText(_stmt, 1, bookId);
      bindText(_stmt, 2, bookType);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChapter.release(_stmt);
    }
  }

  @Override
  public int deleteChapter(List<String> bookIds) {
    // Builds one placeholder per id. For example, three ids give DELETE FROM chapters WHERE
    // book_id in (?,?,?), and the ids are then bound in list order starting at position 1.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM chapters WHERE book_id in (");
    final int _inputSize = bookIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : bookIds) {
      bindText(_stmt, _argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows. The statement is compiled fresh on each call, because
      // its placeholder count varies.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<KMChapter> queryAllChapters() {
    // The acquired query comes from a pool, and readChapters returns it once the cursor has been
    // read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters", 0);
    return readChapters(_statement);
  }

  @Override
  public List<KMChapter> queryChapter(String bookId, String bookType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE book_id = ? AND book_type = ?", 2);
    bindArgs(_statement, bookId, bookType);
    return readChapters(_statement);
  }

  @Override
  public KMChapter queryLatestChapter(String bookId, String bookType) {
    // Descending _id with limit 0,1 keeps only the row with the highest _id. An empty result
    // yields null instead of throwing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE book_id = ? AND book_type = ? ORDER BY _id desc limit 0,1", 2);
    bindArgs(_statement, bookId, bookType);
    final List<KMChapter> _list = readChapters(_statement);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public LiveData<List<KMChapter>> queryAllChaptersLiveData() {
    // The statement is not released here, because the LiveData keeps it for every recomputation.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters", 0);
    return liveChapters(_statement);
  }

  @Override
  public LiveData<List<KMChapter>> queryChapterLiveData(String bookId, String bookType) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters WHERE book_id = ? AND book_type = ?", 2);
    bindArgs(_statement, bookId, bookType);
    return liveChapters(_statement);
  }

  private static void bindArgs(RoomSQLiteQuery _statement, String bookId, String bookType) {
    if (bookId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, bookId);
    }
    if (bookType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, bookType);
    }
  }

  private LiveData<List<KMChapter>> liveChapters(final RoomSQLiteQuery _statement) {
    return new ComputableLiveData<List<KMChapter>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<KMChapter> compute() {
        // The observer is created and registered on the first compute, so a LiveData that is never
        // computed never registers. It is added as a weak observer, so the tracker does not keep
        // this LiveData alive.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("chapters") {
            @Override
            public void onInvalidated(@NonNull Set<String> tables) {
              // invalidate makes ComputableLiveData run compute again, so any write to chapters,
              // even one for another book, reloads this list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        return readCursor(__db.query(_statement));
      }

      @Override
      protected void finalize() {
        // The query goes back to the pool only when this object is garbage collected.
        _statement.release();
      }
    }.getLiveData();
  }

  private List<KMChapter> readChapters(RoomSQLiteQuery _statement) {
    try {
      // Released in finally whether the query succeeds or throws, since this statement serves a
      // single read.
      return readCursor(__db.query(_statement));
    } finally {
      _statement.release();
    }
  }

  private static List<KMChapter> readCursor(Cursor _cursor) {
    try {
      // Column indexes are looked up once per cursor. getColumnIndexOrThrow throws if a column is
      // missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
      final int _cursorIndexOfBookType = _cursor.getColumnIndexOrThrow("book_type");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfChapterId = _cursor.getColumnIndexOrThrow("chapter_id");
      final int _cursorIndexOfChapterLevel = _cursor.getColumnIndexOrThrow("chapter_level");
      final int _cursorIndexOfChapterName = _cursor.getColumnIndexOrThrow("chapter_name");
      final int _cursorIndexOfIsVipChapter = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfChapterSort = _cursor.getColumnIndexOrThrow("chapter_sort");
      final int _cursorIndexOfChapterMd5 = _cursor.getColumnIndexOrThrow("chapter_md5");
      // The list is presized to the row count. An empty table gives an empty list, not null.
      final List<KMChapter> _result = new ArrayList<KMChapter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KMChapter _item = new KMChapter();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setBookType(_cursor.getString(_cursorIndexOfBookType));
        _item.setBookId(_cursor.getString(_cursorIndexOfBookId));
        _item.setChapterId(_cursor.getString(_cursorIndexOfChapterId));
        _item.setChapterLevel(_cursor.getInt(_cursorIndexOfChapterLevel));
        _item.setChapterName(_cursor.getString(_cursorIndexOfChapterName));
        _item.setVipChapter(_cursor.getInt(_cursorIndexOfIsVipChapter) != 0);
        _item.setChapterSort(_cursor.getInt(_cursorIndexOfChapterSort));
        _item.setChapterMd5(_cursor.getString(_cursorIndexOfChapterMd5));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed in finally, so it is closed even when mapping a row throws.
      _cursor.close();
    }
  }
}
