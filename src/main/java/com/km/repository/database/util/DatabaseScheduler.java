package com.km.repository.database.util;

import android.os.HandlerThread;

import b.a.ac;
import b.a.ad;
import b.a.y;

import java.util.concurrent.Callable;

/**
 * 数据库 调度者
 */
public class DatabaseScheduler {

    private HandlerThread thread;

    /**
     * Starts the shared database thread. The holder class makes this constructor, and so start(),
     * run only once.
     */
    private DatabaseScheduler() {
        thread = DatabaseThread.getInstance();
        thread.start();
    }

    public <T> y<T> runOnDatabaseThread(final Callable<T> callable) {
        return y.c(callable)
                .a(new ad<T, T>() {
                    @Override
                    public ac<T> a(y<T> observable) {
                        // getLooper waits for the looper of the thread started in the constructor,
                        // so it is not null here.
                        return observable
                                .c(b.a.a.b.a_2.a(thread.getLooper()))
                                .a(b.a.a.b.a_2.a());
                    }
                });
    }

    /**
     * Same as runOnDatabaseThread except for the argument of the final a call.
     */
    public <T> y<T> runOnDatabaseThreadUi(final Callable<T> callable) {
        return y.c(callable)
                .a(new ad<T, T>() {
                    @Override
                    public ac<T> a(y<T> observable) {
                        return observable
                                .c(b.a.a.b.a_2.a(thread.getLooper()))
                                .a(b.a.m.a_2.b());
                    }
                });
    }

    public static DatabaseScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class gives lazy, thread-safe creation on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final DatabaseScheduler INSTANCE = new DatabaseScheduler();
    }
}
