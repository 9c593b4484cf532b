/*
 * Supplies one lazily created HandlerThread named KM_DATABASE_THREAD for shared database work.
 */
package com.km.repository.database.util;

import android.os.HandlerThread;

/** 收敛数据库操作的线程，所有数据库操作都在一个线程下运行 */
public class DatabaseThread extends HandlerThread {

    private static DatabaseThread instance;

    private DatabaseThread() {
        super("KM_DATABASE_THREAD");
    }

    /**
     * Creates the thread on the first call but does not start it; DatabaseScheduler starts it.
     */
    public static HandlerThread getInstance() {
        if (instance == null) {
            synchronized (DatabaseThread.class) {
                if (instance == null) {
                    instance = new DatabaseThread();
                }
            }
        }
        return instance;
    }
}
