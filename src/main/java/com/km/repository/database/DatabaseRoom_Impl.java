/*
 * Implements DatabaseRoom's schema and DAO access. createOpenHelper supplies a delegate that
 * creates, drops, opens and validates the books, record and chapters tables, and the open helper
 * from the configuration calls back into it. Each table has an autoincrement integer key and a
 * unique index over two text columns. validateMigration compares the live tables against that
 * shape through check. The invalidation tracker watches the same three tables, clearAllTables
 * empties them in one transaction, and the DAO getters create each DAO once and then reuse it.
 */
package com.km.repository.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomMasterTable;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.km.repository.database.entity.dao.BookDao;
import com.km.repository.database.entity.dao.BookDao_Impl;
import com.km.repository.database.entity.dao.BookRecordDao;
import com.km.repository.database.entity.dao.BookRecordDao_Impl;
import com.km.repository.database.entity.dao.ChapterDao;
import com.km.repository.database.entity.dao.ChapterDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Room 1.1.1 style implementation of DatabaseRoom: the books, record and chapters tables with the
 * columns and unique indices of KMBook, KMBookRecord and KMChapter.
 */
public class DatabaseRoom_Impl extends DatabaseRoom {
  /**
   * Written into Room's master table when the database is created, and compared with the stored
   * value when it opens, so a file with a different schema hash is detected.
   */
  private static final String IDENTITY_HASH = "6f2a1c0e9b7d4e3a8c5b1f0d2e4a6c8b";

  private volatile BookDao _bookDao;

  private volatile BookRecordDao _bookRecordDao;

  private volatile ChapterDao _chapterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 becomes the schema version the open helper works with, so it has to
    // match the version in DatabaseRoom's @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column lists must agree with the expectations in validateMigration, since any
        // difference makes check throw after a migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `books` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_id` TEXT, `book_url_id` TEXT, `book_type` TEXT, `book_name` TEXT, `book_author` TEXT, `book_chapter_id` TEXT, `book_chapter_name` TEXT, `book_image_link` TEXT, `book_timestamp` INTEGER NOT NULL, `book_path` TEXT, `is_auto_buy_next` TEXT, `book_version` INTEGER NOT NULL, `book_corner` INTEGER NOT NULL, `book_last_chapter_id` TEXT, `book_download_state` INTEGER NOT NULL, `book_over_type` INTEGER NOT NULL, `book_exit_type` INTEGER NOT NULL, `book_add_type` INTEGER NOT NULL, `book_sync_date` TEXT, `book_classify_model` INTEGER NOT NULL, `first_category` TEXT, `second_category` TEXT, `content_label` TEXT, `source_id` TEXT, `alias_title` TEXT)");
        // The unique index allows one books row per book_id and book_type pair, so a second row
        // with the same pair conflicts.
        _db.execSQL("CREATE UNIQUE INDEX `index_books_book_id_book_type` ON `books` (`book_id`, `book_type`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_id` TEXT, `book_url_id` TEXT, `book_type` TEXT, `book_name` TEXT, `book_author` TEXT, `book_chapter_id` TEXT, `book_chapter_name` TEXT, `book_image_link` TEXT, `book_timestamp` INTEGER NOT NULL, `book_path` TEXT, `is_auto_buy_next` TEXT, `book_version` INTEGER NOT NULL, `book_corner` INTEGER NOT NULL, `book_last_chapter_id` TEXT, `book_readed_time` INTEGER NOT NULL, `is_added_to_shelf` TEXT, `first_category` TEXT, `second_category` TEXT, `content_label` TEXT, `source_id` TEXT, `alias_title` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX `index_record_book_id_book_type` ON `record` (`book_id`, `book_type`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapters` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_type` TEXT, `book_id` TEXT, `chapter_id` TEXT NOT NULL, `chapter_level` INTEGER NOT NULL, `chapter_name` TEXT, `is_vip` INTEGER NOT NULL, `chapter_sort` INTEGER NOT NULL, `chapter_md5` TEXT)");
        // For chapters, uniqueness is per chapter_id within a book_id, regardless of book_type.
        // chapter_id is the only NOT NULL text column.
        _db.execSQL("CREATE UNIQUE INDEX `index_chapters_chapter_id_book_id` ON `chapters` (`chapter_id`, `book_id`)");
        // The master table and identity hash are written in the same create step, so a freshly
        // created file already carries the hash that later opens check.
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three data tables; createAllTables then recreates them, and its
        // master-table statements tolerate the existing master table.
        _db.execSQL("DROP TABLE IF EXISTS `books`");
        _db.execSQL("DROP TABLE IF EXISTS `record`");
        _db.execSQL("DROP TABLE IF EXISTS `chapters`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before user callbacks run, so
        // those callbacks meet a database that is already wired for queries and change tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Arguments per table: the NOT NULL integer columns, then the nullable text columns, then
        // the key, the NOT NULL text column if any, and the two indexed columns. books and record
        // have no NOT NULL text column, so they pass null.
        check(_db, "books", new String[]{"book_timestamp", "book_version", "book_corner", "book_download_state",
            "book_over_type", "book_exit_type", "book_add_type", "book_classify_model"},
            new String[]{"book_id", "book_url_id", "book_type", "book_name", "book_author", "book_chapter_id",
            "book_chapter_name", "book_image_link", "book_path", "is_auto_buy_next", "book_last_chapter_id",
            "book_sync_date", "first_category", "second_category", "content_label", "source_id", "alias_title"},
            "id", null, "book_id", "book_type");
        check(_db, "record", new String[]{"book_timestamp", "book_version", "book_corner", "book_readed_time"},
            new String[]{"book_id", "book_url_id", "book_type", "book_name", "book_author", "book_chapter_id",
            "book_chapter_name", "book_image_link", "book_path", "is_auto_buy_next", "book_last_chapter_id",
            "is_added_to_shelf", "first_category", "second_category", "content_label", "source_id", "alias_title"},
            "id", null, "book_id", "book_type");
        // chapters differs in three ways: the key is _id rather than id, chapter_id is NOT NULL
        // text, and the index runs over chapter_id then book_id.
        check(_db, "chapters", new String[]{"chapter_level", "is_vip", "chapter_sort"},
            new String[]{"book_type", "book_id", "chapter_name", "chapter_md5"},
            "_id", "chapter_id", "chapter_id", "book_id");
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Compares a table with the expected one: the id primary key, NOT NULL integer columns, nullable
   * text columns, an optional NOT NULL text column and the unique index on two columns.
   */
  private static void check(SupportSQLiteDatabase _db, String table, String[] intColumns, String[] textColumns,
      String primaryKey, String notNullText, String indexFirst, String indexSecond) {
    // Builds the expected TableInfo in memory. The key column gets primary-key position 1, every
    // other column gets 0, and nullability is as listed.
    final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>();
    _columns.put(primaryKey, new TableInfo.Column(primaryKey, "INTEGER", true, 1));
    for (String _name : intColumns) {
      _columns.put(_name, new TableInfo.Column(_name, "INTEGER", true, 0));
    }
    for (String _name : textColumns) {
      _columns.put(_name, new TableInfo.Column(_name, "TEXT", false, 0));
    }
    // Added last, so if the same name also appeared in textColumns, this NOT NULL entry replaces
    // the nullable one in the map.
    if (notNullText != null) {
      _columns.put(notNullText, new TableInfo.Column(notNullText, "TEXT", true, 0));
    }
    // No table here declares foreign keys, so an empty set is expected, and any foreign key found
    // in the file fails the comparison.
    final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(1);
    // The index name is rebuilt from the table and the two columns. For example, books with
    // book_id and book_type gives index_books_book_id_book_type, which must equal the name used in
    // createAllTables.
    _indices.add(new TableInfo.Index("index_" + table + "_" + indexFirst + "_" + indexSecond, true,
        Arrays.asList(indexFirst, indexSecond)));
    final TableInfo _info = new TableInfo(table, _columns, _foreignKeys, _indices);
    final TableInfo _existing = TableInfo.read(_db, table);
    // Any difference in columns, types, nullability, key position or index makes this throw. The
    // message prints both shapes so the mismatch can be seen.
    if (!_info.equals(_existing)) {
      throw new IllegalStateException("Migration didn't properly handle " + table + ".\n"
          + " Expected:\n" + _info + "\n"
          + " Found:\n" + _existing);
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names tell the tracker which tables to watch. LiveData queries, such as those in
    // ChapterDao_Impl, are refreshed through it when chapters changes.
    return new InvalidationTracker(this, "books", "record", "chapters");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the builder in DatabaseRoom does not allow main-thread
    // queries and the deletes and VACUUM below block on disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure part way through leaves every table
      // as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `books`");
      _db.execSQL("DELETE FROM `record`");
      _db.execSQL("DELETE FROM `chapters`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it follows both success and failure. The checkpoint writes the WAL
      // contents back to the main file. VACUUM runs only when no outer transaction is still open,
      // because VACUUM cannot run inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BookDao bookDao() {
    // The fast path reads the volatile field without locking, and the synchronized block creates
    // the DAO at most once. bookRecordDao and chapterDao follow the same pattern.
    if (_bookDao != null) {
      return _bookDao;
    } else {
      synchronized(this) {
        if(_bookDao == null) {
          _bookDao = new BookDao_Impl(this);
        }
        return _bookDao;
      }
    }
  }

  @Override
  public BookRecordDao bookRecordDao() {
    if (_bookRecordDao != null) {
      return _bookRecordDao;
    } else {
      synchronized(this) {
        if(_bookRecordDao == null) {
          _bookRecordDao = new BookRecordDao_Impl(this);
        }
        return _bookRecordDao;
      }
    }
  }

  @Override
  public ChapterDao chapterDao() {
    if (_chapterDao != null) {
      return _chapterDao;
    } else {
      synchronized(this) {
        if(_chapterDao == null) {
          _chapterDao = new ChapterDao_Impl(this);
        }
        return _chapterDao;
      }
    }
  }
}
