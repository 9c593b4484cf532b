/*
 * Stores log events as JSON text in the aggregateLog table and reads them back grouped by
 * identical content for upload. insert and insertAll add rows stamped with the insert time.
 * queryAggregated groups the oldest rows and records the highest row id it read in lastId.
 * deleteUploaded then removes rows up to that id, so the two must run in that order, and
 * resetLastId makes a later delete remove nothing. count, deleteOldest and deleteExpired cap the
 * table by size and by age.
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

import org.json.JSONObject;

public class AggregateLogDao implements LogDao {

    /**
     * Process-wide singleton helper, so every DAO instance shares one database.
     */
    private final DbHelper helper;

    public AggregateLogDao(Context context) {
        this.helper = DbHelper.getInstance(context);
    }

    @Override
    public synchronized void insert(LogEvent logEvent) {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("content", logEvent.getContentJson().toString());
            values.put("timestamp", System.currentTimeMillis());
            db.insert("aggregateLog", null, values);
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                // db stays null if opening the database throws, and inTransaction guards against
                // ending a transaction that never began.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void insertAll(List<LogEvent> events) {
        if (events.size()<=0){
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values;
            for (LogEvent event : events) {
                values = new ContentValues();
                values.put("content", event.getContentJson().toString());
                // This is the time the row was written, not when the event happened, and
                // deleteExpired ages rows by it.
                values.put("timestamp", System.currentTimeMillis());
                db.insert("aggregateLog", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Failures are wrapped under a fixed message and reported to the external statistics
            // hook when one is configured.
            Throwable _throwable = new Throwable("NewMartialSDKSaveError", throwable);
            IExternalStatistics statistics = MartialManager.getInstance().getExternalStatistics();
            if (statistics != null) {
                statistics.sendErrorMessage(_throwable);
            }
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Highest id read by the last queryAggregated call. At "-1" no row matches id<=lastId, because
     * autoincrement ids start at 1.
     */
    private volatile String lastId = "-1";

    @Override
    public synchronized List<String> queryAggregated(int limit) {
        List<String> logs = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor countCursor = null;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            // Returns one row per distinct content string, with adv_count as the number of stored
            // rows that share it.
            String countSql = "SELECT COUNT(content) as adv_count, content FROM aggregateLog GROUP BY content ORDER BY id";
            String sql = "SELECT * FROM aggregateLog ORDER BY id";

            countCursor = db.rawQuery(countSql, null);
            // This is the number of distinct content groups, not the number of rows.
            int count = countCursor.getCount();
            if (count > limit) {
                countCursor.close();
                // For example, with limit 500 and 600 distinct groups, only the 800 lowest-id rows
                // are grouped and read. When there are 500 or fewer groups, the whole table is
                // read.
                limit = limit + 300;
                countSql = "SELECT COUNT(content) as adv_count, content FROM (SELECT * FROM aggregateLog ORDER BY id LIMIT " + limit + ") GROUP BY content ORDER BY id";
                countCursor = db.rawQuery(countSql, null);
                sql = "SELECT * FROM aggregateLog ORDER BY id LIMIT " + limit;
            }

            cursor = db.rawQuery(sql, null);
            // Rows are ordered by id, so the last row holds the highest id covered by this batch.
            // An empty table leaves lastId unchanged.
            if (cursor.moveToLast()) {
                lastId = cursor.getString(cursor.getColumnIndex("id"));
            }

            while (countCursor.moveToNext()) {
                String content = countCursor.getString(countCursor.getColumnIndex("content"));
                String advCount = countCursor.getString(countCursor.getColumnIndex("adv_count"));

                // Each stored content must parse as a JSON object. A parse failure jumps to the
                // catch, and the groups added before it are still returned.
                JSONObject jsonObject = new JSONObject(content);
                // The group size is added as a string under "count".
                jsonObject.put("count", advCount);

                logs.add(jsonObject.toString());
            }
            db.setTransactionSuccessful();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Throwable _throwable = new Throwable("NewMartialSDKGetError", throwable);
            IExternalStatistics statistics = MartialManager.getInstance().getExternalStatistics();
            if (statistics != null) {
                statistics.sendErrorMessage(_throwable);
            }
        } finally {
            try {
                if (countCursor != null) {
                    countCursor.close();
                }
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
        return logs;
    }

    @Override
    public boolean deleteUploaded() {
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            String sql = "DELETE FROM aggregateLog WHERE id<=" + lastId;
            db.execSQL(sql);
            db.setTransactionSuccessful();
           return true;
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Throwable _throwable = new Throwable("NewMartialSDKDeleteError", throwable);
            IExternalStatistics statistics = MartialManager.getInstance().getExternalStatistics();
            if (statistics != null) {
                statistics.sendErrorMessage(_throwable);
            }
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public void resetLastId() {
        lastId = "-1";
    }

    @Override
    public int count() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int count = 0;
        try {
            db = helper.getReadableDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT * FROM aggregateLog", null);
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
        if (count <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // Removes the count lowest-id rows. If fewer rows exist, all of them are removed.
            String sql = "DELETE FROM aggregateLog WHERE rowid IN (SELECT rowid FROM aggregateLog ORDER BY id" + (" LIMIT " + count) + ")";
            db.execSQL(sql);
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
        // 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms before now.
        long expiredTime = System.currentTimeMillis() - (5L * 24 * 60 * 60 * 1000);  // 5天
        int deletedCount = 0;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            // The return value is the number of rows removed, and it stays 0 if the delete fails.
            deletedCount = db.delete("aggregateLog", " timestamp< ?",
                    new String[]{String.valueOf(expiredTime)});
            db.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Throwable _throwable = new Throwable("NewMartialSDKDeleteError", throwable);
            IExternalStatistics statistics = MartialManager.getInstance().getExternalStatistics();
            if (statistics != null) {
                statistics.sendErrorMessage(_throwable);
            }
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception throwable) {
                throwable.printStackTrace();
            }
        }

        return deletedCount;
    }
}
