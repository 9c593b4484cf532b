/*
 * Opens the single shared SQLite database "martial_db" at schema version 2 and creates or upgrades
 * its four log tables. getInstance lazily builds one helper under a class lock, and later calls
 * return it regardless of the context passed. Fresh installs create the tables and then add a
 * timestamp column to three of them. Upgrades from version 1 add the same columns, so both paths
 * end with the same schema.
 */
package com.lorvelix.storage2;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvelix.util.Logger;

public class DbHelper extends SQLiteOpenHelper {

  /**
   * volatile lets the double-checked null test in getInstance see a fully built instance without
   * taking the lock.
   */
  private volatile static DbHelper instance;

  public static DbHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (DbHelper.class) {
        if (instance == null) {
          instance = new DbHelper(context);
        }
      }
    }
    return instance;
  }

  private DbHelper(Context context) {
    // Version 2 is what triggers onUpgrade for databases created at version 1.
    super(context, "martial_db", null, 2);
  }

  @Override public void onCreate(SQLiteDatabase db) {
    String createGeneralLog =
        "CREATE TABLE generalLog(id integer primary key autoincrement,type text not null,content text not null)";
    String createAggregateLog =
            "CREATE TABLE aggregateLog(id integer primary key autoincrement,content text not null)";
    String createLaunchLog =
            "CREATE TABLE launchLog(id integer primary key autoincrement,content text not null)";
    String createDevLog =
            "CREATE TABLE devLog(id integer primary key autoincrement,content text not null)";
    try {
      db.execSQL(createGeneralLog);
      db.execSQL(createAggregateLog);
      db.execSQL(createLaunchLog);
      db.execSQL(createDevLog);
      // launchLog gets no timestamp column on either path.
      String alter_generalLog = "alter table generalLog add column timestamp long ";
      String alter_aggregateLog = "alter table aggregateLog add column timestamp long ";
      String alter_devLog = "alter table devLog add column timestamp long ";
      db.execSQL(alter_generalLog);
      db.execSQL(alter_aggregateLog);
      db.execSQL(alter_devLog);
    } catch (SQLException se) {
      Logger.error("DbHelper", "create db table error");
    }
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    switch (oldVersion) {
      // Only version 1 has steps. Any other old version falls to default and changes nothing.
      case 1:
        String alter_generalLog = "alter table generalLog add column timestamp long ";
        String alter_aggregateLog = "alter table aggregateLog add column timestamp long ";
        String alter_devLog = "alter table devLog add column timestamp long ";
        db.execSQL(alter_generalLog);
        db.execSQL(alter_aggregateLog);
        db.execSQL(alter_devLog);
        break;
      default:
    }
  }
}
