/*
 * Declares the Room database over the three entity tables. getInstance hands out one shared
 * instance per process, and there is one DAO accessor per table.
 */
package com.km.repository.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.database.entity.KMChapter;
import com.km.repository.database.entity.dao.BookDao;
import com.km.repository.database.entity.dao.BookRecordDao;
import com.km.repository.database.entity.dao.ChapterDao;

/**
 * The app's Room database of shelf books, reading records and chapters; one instance per process.
 */
@Database(entities = {KMBook.class, KMBookRecord.class, KMChapter.class}, version = 1, exportSchema = false)
public abstract class DatabaseRoom extends RoomDatabase {

    private static final String DATABASE_NAME = "km_reader.db";

    private static volatile DatabaseRoom instance;

    // Double-checked locking on the volatile field lets later calls skip the lock. Using the
    // application context keeps the database from holding on to an activity. With
    // fallbackToDestructiveMigration, a version change that has no migration drops and recreates
    // the tables, losing their rows.
    public static DatabaseRoom getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseRoom.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), DatabaseRoom.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract BookDao bookDao();

    public abstract BookRecordDao bookRecordDao();

    public abstract ChapterDao chapterDao();
}
