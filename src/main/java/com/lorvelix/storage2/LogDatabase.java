/*
 * Stores log events as JSON text rows in the launchLog table, and supports upload in batches
 * through the shared lastId field. queryAggregated reads up to limit rows and records the id of
 * the last row it returns. deleteUploaded then removes every row whose id is at or below that
 * value, and resetLastId sets the marker back to -1. The expected order is therefore a query, then
 * the upload, then the delete. Each method catches and prints its errors instead of throwing, so
 * on failure callers get an empty list, 0 or false.
 */
package com.lorvelix.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.lorvelix.bean.LogEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志的增删改查
 */
@SuppressWarnings("all")
public class LogDatabase implements LogDao {
    /**
     * Every method opens its database through this helper, which is taken from
     * DbHelper.getInstance.
     */
    private final DbHelper dbHelper;

    public LogDatabase(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }


    @Override
    public synchronized void insert(LogEvent logEvent) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // Ending the transaction without setTransactionSuccessful rolls it back, so a failed
            // insert leaves no partial row.
            db.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("content", logEvent.getContentJson().toString());
            db.insert("launchLog", null, contentValues);
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // The inTransaction check skips endTransaction when getWritableDatabase or
                // beginTransaction threw before a transaction began.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void insertAll(List<LogEvent> events) {
        // An empty list returns before any database is opened.
        if (events.size() <= 0) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // One transaction covers the whole list, so an exception on any event discards all the
            // rows inserted before it.
            db.beginTransaction();
            for (LogEvent event : events) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", event.getContentJson().toString());
                db.insert("launchLog", null, contentValues);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException corruptException) {
            corruptException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Marker shared between queryAggregated and deleteUploaded, holding an id as text. A value of
     * -1 means no batch has been read since construction or the last reset.
     */
    private volatile String lastId = "-1";

    @Override
    public synchronized List<String> queryAggregated(int limit) {
        List<String> list = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM launchLog LIMIT " + limit, null);
            while (cursor.moveToNext()) {
                // Only the final row updates the marker. For example, with limit 50 and 30 rows in
                // the table, lastId becomes the id of the 30th row returned. When no row matches,
                // the previous value stays.
                if (cursor.isLast()) {
                    lastId = cursor.getString(cursor.getColumnIndex("id"));
                }
                list.add(cursor.getString(cursor.getColumnIndex("content")));
            }
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException corruptException) {
            corruptException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    @Override
    public boolean deleteUploaded() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            //删除 id 不大于上次查询最后一条 id 的数据
            String sql = "DELETE FROM launchLog WHERE" + " " +
                    "id" +
                    "<=" + " " +
                    lastId;
            db.execSQL(sql);
            db.setTransactionSuccessful();
            // The finally block still runs after this return, and its endTransaction commits the
            // delete because the transaction was marked successful.
            return true;
        } catch (SQLiteDatabaseCorruptException corruptException) {
            corruptException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This line is reached only after an exception was caught, and the transaction is then
        // rolled back.
        return false;
    }

    @Override
    public void resetLastId() {
        lastId = "-1";
    }

    @Override
    public int count() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int rowCount = 0;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM launchLog", null);
            // Counts the rows by loading every row and reading the cursor size. The result stays 0
            // when the query throws.
            rowCount = cursor.getCount();
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException corruptException) {
            corruptException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rowCount;
    }

    @Override
    public int deleteExpired() {

        return 0;
    }

    @Override
    public void deleteOldest(int limit) {
        // A zero or negative limit returns without touching the database.
        if (limit <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // The subquery selects the rowids of the limit rows with the smallest id. For example,
            // limit 100 removes the 100 lowest ids, or every row if the table holds fewer.
            String sql = "DELETE FROM launchLog WHERE rowid IN " +
                    "(SELECT rowid FROM launchLog ORDER BY id LIMIT " + limit + ")";
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException corruptException) {
            corruptException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
