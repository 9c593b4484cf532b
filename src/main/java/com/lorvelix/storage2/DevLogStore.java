/*
 * Keeps log events as rows of a devLog SQLite table and hands them out in batches, removing a
 * batch once it has been read. queryAggregated stores the id of the last row it returns in lastId.
 * deleteUploaded then deletes every row whose id is at most that value, so each batch read must
 * come before its delete, and resetLastId puts the marker back to "-1". count, deleteOldest and
 * deleteExpired limit the table by size and by age. Each operation runs in its own transaction and
 * prints failures instead of throwing them, returning its default value.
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
 * 日志存储
 */
public class DevLogStore implements LogDao {
    // 上次查询的最后一条日志的id
    private volatile String lastId = "-1";
    /**
     * Shared helper from DbHelper.getInstance; every method opens its database handle through it
     * on each call.
     */
    private final DbHelper dbHelper;

    public DevLogStore(Context context) {
        this.dbHelper = DbHelper.getInstance(context);
    }

    @Override
    public synchronized void insert(LogEvent event) {
        // Declared outside the try so the finally block can still end the transaction when opening
        // or inserting fails.
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            long timestamp = event.getTimestamp();
            // A zero or negative timestamp is replaced with the current time, so deleteExpired can
            // age every row; for example, 0 becomes now.
            if (timestamp <= 0) {
                timestamp = System.currentTimeMillis();
            }

            ContentValues contentValues = new ContentValues();
            // The event's JSON is stored as a string, and queryAggregated returns these strings
            // unchanged.
            contentValues.put("content", event.getContentJson().toString());
            contentValues.put("timestamp", timestamp);
            db.insert("devLog", null, contentValues);
            // Without this mark, endTransaction in finally rolls the insert back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // inTransaction avoids calling endTransaction when beginTransaction never ran.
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
    }

    @Override
    public synchronized List<String> queryAggregated(int count) {
        // On failure the list comes back empty rather than null.
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Returns at most count rows, in the order SQLite yields them.
            cursor = db.rawQuery("SELECT * FROM devLog LIMIT " + count, null);
            while (cursor.moveToNext()) {
                // Only the final row's id is kept, so rows with ids 3, 4 and 7 leave lastId at
                // "7"; an empty result leaves lastId unchanged.
                if (cursor.isLast()) {
                    lastId = cursor.getString(cursor.getColumnIndex("id"));
                }
                result.add(cursor.getString(cursor.getColumnIndex("content")));
            }
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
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
        return result;
    }

    @Override
    public boolean deleteUploaded() {
        // Stays false unless the delete statement completes.
        boolean result = false;

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Removes rows whose id is at most the id kept by the last queryAggregated; after
            // resetLastId the bound is -1.
            db.execSQL("DELETE FROM devLog WHERE id<= " + lastId);
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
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

        return result;
    }

    @Override
    public void resetLastId() {
        // Restores the starting marker, so a following deleteUploaded uses -1 as its bound until
        // the next queryAggregated.
        lastId = "-1";
    }

    @Override
    public int count() {
        int count = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            db.beginTransaction();
            // Counts by fetching every row and reading the cursor's row count; count stays 0 on
            // failure.
            cursor = db.rawQuery("SELECT * FROM devLog", null);
            count = cursor.getCount();
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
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
        return count;
    }

    @Override
    public void deleteOldest(int count) {
        // A zero or negative count returns before the database is opened.
        if (count <= 0) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Deletes the count rows with the smallest id, matched through rowid; count 10 on 25
            // rows keeps the 15 highest ids, and a count above the row total empties the table.
            db.execSQL("DELETE FROM devLog WHERE rowid IN (SELECT rowid FROM devLog ORDER BY id LIMIT " + count + ")");
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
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

    @Override
    public int deleteExpired() {
        int result = 0;

        // The boundary is five days before now: 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, and the
        // 1000L operand makes the last multiplication long.
        long boundaryMillis = System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000L;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            // Deletes rows whose timestamp is strictly before the boundary and returns how many
            // were deleted, or 0 on failure.
            result = db.delete("devLog", " timestamp< ?", new String[]{String.valueOf(boundaryMillis)});
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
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

        return result;
    }
}
