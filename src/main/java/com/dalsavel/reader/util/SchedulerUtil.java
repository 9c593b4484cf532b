package com.dalsavel.reader.util;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for the app's requests: work on the io scheduler, results on the main thread.
 */
public class SchedulerUtil {

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Only moves the work to the io scheduler; the caller picks where results arrive.
     */
    public static <T> ObservableTransformer<T, T> ioScheduler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> Flowable<T> applySchedulers(Flowable<T> flowable, Scheduler subscribeOn, Scheduler observeOn) {
        return flowable.subscribeOn(subscribeOn).observeOn(observeOn);
    }
}
