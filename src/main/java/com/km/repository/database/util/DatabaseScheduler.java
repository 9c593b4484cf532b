/*
 * Runs database work on the single shared database HandlerThread and hands results to another
 * scheduler. The singleton constructor starts that thread once. Each method turns a Callable into
 * a cold Observable that executes on the thread's Looper when subscribed.
 */
package com.km.repository.database.util;

import android.os.HandlerThread;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

import java.util.concurrent.Callable;

/**
 * 数据库 调度者
 */
public class DatabaseScheduler {

    private HandlerThread thread;

    /**
     * Starting the thread here must come before any getLooper call. getLooper waits for a started
     * thread's looper but returns null for a thread that was never started.
     */
    private DatabaseScheduler() {
        thread = DatabaseThread.getInstance();
        thread.start();
    }

    /**
     * Delivers results on the Android main thread. Exceptions from the callable, including a null
     * result, arrive there as onError.
     */
    public <T> Observable<T> runOnDatabaseThread(final Callable<T> callable) {
        return Observable.fromCallable(callable)
                .compose(new ObservableTransformer<T, T>() {
                    @Override
                    public ObservableSource<T> apply(Observable<T> observable) {
                        return observable
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(thread.getLooper()))
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    }
                });
    }

    /**
     * Runs on the same database thread, but delivers results on RxJava's io pool instead of the
     * main thread.
     */
    public <T> Observable<T> runOnDatabaseThreadUi(final Callable<T> callable) {
        return Observable.fromCallable(callable)
                .compose(new ObservableTransformer<T, T>() {
                    @Override
                    public ObservableSource<T> apply(Observable<T> observable) {
                        return observable
                                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.from(thread.getLooper()))
                                .observeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                });
    }

    public static DatabaseScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final DatabaseScheduler INSTANCE = new DatabaseScheduler();
    }
}
