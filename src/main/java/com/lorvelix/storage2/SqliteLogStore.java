/*
 * Keeps log events as JSON text rows in the SQLite table generalLog and hands them out in batches
 * for upload. queryAggregated reads up to querySize rows and stores the id of the last row read in
 * lastId. deleteUploaded then deletes every row whose id is at or below that value, so it depends
 * on a prior query; resetLastId sets it back to "-1". deleteOldest trims rows by count and
 * deleteExpired trims them by age. Every method catches its own failures and prints them, so no
 * exception reaches the caller.
 */
package com.lorvelix.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.lorvelix.MartialManager;
import com.lorvelix.bean.LogEvent;
import com.lorvelix.config.IExternalStatistics;

import java.util.ArrayList;
import java.util.List;

public class SqliteLogStore implements LogDao {

  /**
   * 每次读取需要记录的id.
   */
  private volatile String lastId = "-1";

  private final DbHelper dbHelper;

  public SqliteLogStore(Context context) {
    this.dbHelper = DbHelper.getInstance(context);
  }

  @Override
  public synchronized void insert(LogEvent logEvent) {
    SQLiteDatabase sqLiteDatabase = null;
    try {
      sqLiteDatabase = dbHelper.getWritableDatabase();
      sqLiteDatabase.beginTransaction();
      ContentValues cv = new ContentValues();
      cv.put("content", logEvent.getContentJson().toString());
      cv.put("type", "-1");
      cv.put("timestamp", logEvent.getTimestamp() <= 0 ?
          System.currentTimeMillis() : logEvent.getTimestamp());
      sqLiteDatabase.insert("generalLog", null, cv);
      sqLiteDatabase.setTransactionSuccessful();
    } catch (SQLiteDatabaseCorruptException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      Throwable t = new Throwable("NewMartialSDKSaveError", throwable);
      IExternalStatistics statistics =
          MartialManager.getInstance().getExternalStatistics();
      if (statistics != null) {
        statistics.sendErrorMessage(t);
      }
    } finally {
      try {
        // endTransaction commits only if setTransactionSuccessful was reached. When an exception
        // skipped it, the insert is rolled back.
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public synchronized void insertAll(List<LogEvent> logEvents) {
    // An empty list returns before any database is opened.
    if (logEvents.size() <= 0) return;
    SQLiteDatabase sqLiteDatabase = null;
    try {
      sqLiteDatabase = dbHelper.getWritableDatabase();
      // All rows share one transaction, so a failure on any row rolls back the whole batch.
      // Failures here are printed but not reported to statistics.
      sqLiteDatabase.beginTransaction();

      for (LogEvent logEvent : logEvents) {
        ContentValues cv = new ContentValues();
        cv.put("content", logEvent.getContentJson().toString());
        cv.put("type", "-1");
        cv.put("timestamp", logEvent.getTimestamp() <= 0 ?
            System.currentTimeMillis() : logEvent.getTimestamp());
        sqLiteDatabase.insert("generalLog", null, cv);
      }
      sqLiteDatabase.setTransactionSuccessful();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public synchronized List<String> queryAggregated(int querySize) {
    SQLiteDatabase sqLiteDatabase = null;
    Cursor cursor = null;
    List<String> logEvents = new ArrayList<>();
    try {
      sqLiteDatabase = dbHelper.getReadableDatabase();
      sqLiteDatabase.beginTransaction();
      String sql = "SELECT * FROM generalLog LIMIT " + querySize;
      cursor = sqLiteDatabase.rawQuery(sql, null);
      while (cursor.moveToNext()) {
        // lastId changes only when at least one row comes back. An empty table leaves the previous
        // value in place.
        if (cursor.isLast()) {
          lastId = cursor.getString(cursor.getColumnIndex("id"));
        }
        logEvents.add(cursor.getString(cursor.getColumnIndex("content")));
      }
      sqLiteDatabase.setTransactionSuccessful();
    } catch (SQLiteDatabaseCorruptException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (cursor != null) {
          cursor.close();
        }
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return logEvents;
  }

  @Override
  public boolean deleteUploaded() {
    SQLiteDatabase sqLiteDatabase = null;
    try {
      sqLiteDatabase = dbHelper.getWritableDatabase();
      sqLiteDatabase.beginTransaction();
      // This removes all rows with id up to and including lastId, not just the rows that were
      // returned. Rows inserted after the query with higher ids remain. It returns true only when
      // the statement completes.
      sqLiteDatabase.execSQL("DELETE FROM generalLog WHERE id<= " + lastId);
      sqLiteDatabase.setTransactionSuccessful();
      return true;
    } catch (SQLiteDatabaseCorruptException e) {
      e.printStackTrace();
      return false;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return false;
    } finally {
      try {
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void resetLastId() {
    lastId = "-1";
  }

  @Override
  public int count() {
    SQLiteDatabase sqLiteDatabase = null;
    Cursor cursor = null;
    int count = 0;
    try {
      sqLiteDatabase = dbHelper.getReadableDatabase();
      sqLiteDatabase.beginTransaction();
      String sql = "SELECT * FROM generalLog";
      cursor = sqLiteDatabase.rawQuery(sql, null);
      count = cursor.getCount();
      sqLiteDatabase.setTransactionSuccessful();
    } catch (SQLiteDatabaseCorruptException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      try {
        if (cursor != null) {
          cursor.close();
        }
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return count;
  }

  @Override
  public void deleteOldest(int maxNum) {
    if (maxNum > 0) {
      SQLiteDatabase sqLiteDatabase = null;
      try {
        sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        sqLiteDatabase.execSQL("DELETE FROM generalLog " +
            "WHERE rowid IN (SELECT rowid FROM generalLog " +
            "ORDER BY id " +
            "LIMIT " + maxNum + ")");
        sqLiteDatabase.setTransactionSuccessful();
      } catch (SQLiteDatabaseCorruptException e) {
        e.printStackTrace();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      } finally {
        try {
          if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
            sqLiteDatabase.endTransaction();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public int deleteExpired() {
    // With now at 1,000,000,000 ms, expireAt is 568,000,000, and only rows with a timestamp
    // strictly below that are deleted.
    long expireAt = System.currentTimeMillis() - 432000000L;
    SQLiteDatabase sqLiteDatabase = null;
    int deletedNum = 0;
    try {
      sqLiteDatabase = dbHelper.getWritableDatabase();
      sqLiteDatabase.beginTransaction();
      // 清除五天前的数据
      deletedNum = sqLiteDatabase.delete("generalLog",
        " timestamp< ?", new String[]{String.valueOf(expireAt)});
      sqLiteDatabase.setTransactionSuccessful();
    } catch (SQLiteDatabaseCorruptException e) {
      e.printStackTrace();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      Throwable t = new Throwable("NewMartialSDKDeleteError", throwable);
      IExternalStatistics statistics =
          MartialManager.getInstance().getExternalStatistics();
      if (statistics != null) {
        statistics.sendErrorMessage(t);
      }
    } finally {
      try {
        if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) {
          sqLiteDatabase.endTransaction();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // This is the number of rows deleted, or 0 if the delete failed. Failures other than
    // corruption are also reported to statistics.
    return deletedNum;
  }
}
