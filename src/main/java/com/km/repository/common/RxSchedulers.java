/*
 * Rx thread-switching helpers shared through one lazily created instance. Its three executor
 * fields are filled on first use by whichever method needs them: the ThreadPoolManager pool for
 * the subscribe side, the NoopExecutor scheduler for delivery, and a single named thread. Each
 * apply method returns the upstream with subscribeOn and, for most, observeOn added, so nothing
 * runs until the result is subscribed. responseTransformer is static and independent of these
 * fields, turning responses that carry errors into stream errors.
 */
package com.km.repository.common;

import android.support.annotation.Nullable;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

import com.km.core.convert.NamedThreadFactory;
import com.km.core.convert.NoopExecutor;
import com.km.core.convert.SchedulerExecutor;
import com.km.core.convert.TaskExecutor;
import com.km.core.convert.ThreadPoolManager;
import com.km.repository.net.entity.KMServerThrowable;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Rx 线程调度工具
 */
public class RxSchedulers {

    private TaskExecutor ioScheduler;
    private SchedulerExecutor mainScheduler;
    private Executor singleThreadExecutor;

    private static class InstanceHolder {
        private static final RxSchedulers instance = new RxSchedulers();
    }

    public static RxSchedulers getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 自定义线程池 -> 主线程
     */
    public <R> Observable<R> applyIoToMain(Observable<R> upstream) {
        if (mainScheduler == null) {
            mainScheduler = NoopExecutor.getInstance();
        }
        if (ioScheduler == null) {
            ioScheduler = ThreadPoolManager.getInstance();
        }
        // Schedulers.from wraps the pool in a new Scheduler on every call, but the tasks still run
        // on the one ThreadPoolManager pool.
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(ioScheduler))
                .observeOn(mainScheduler.getScheduler());
    }

    /**
     * IO线程 -> 主线程（使用系统默认IO线程池）
     */
    public <R> Observable<R> applyDefaultIoToMain(Observable<R> upstream) {
        if (mainScheduler == null) {
            mainScheduler = NoopExecutor.getInstance();
        }
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(mainScheduler.getScheduler());
    }

    /**
     * 默认IO线程订阅 -> 自定义线程池观察
     */
    public <R> Observable<R> applyObserveExecutor(Observable<R> upstream) {
        if (ioScheduler == null) {
            ioScheduler = ThreadPoolManager.getInstance();
        }
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.from(ioScheduler));
    }

    /**
     * 仅在默认IO线程订阅
     */
    public <R> Observable<R> applySubscribeIo(Observable<R> upstream) {
        // No observeOn is added, so downstream operators and the observer run on the io thread.
        return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 在自定义线程池中 subscribe，observer 为空时使用空实现
     */
    public void subscribeWith(io.reactivex.Completable observable, @Nullable io.reactivex.CompletableObserver observer) {
        // A null Completable is ignored without any callback.
        if (observable != null) {
            if (ioScheduler == null) {
                ioScheduler = ThreadPoolManager.getInstance();
            }
            if (observer == null) {
                // Substitute observer: completion and errors are dropped, and the Disposable from
                // onSubscribe is not kept, so the work cannot be cancelled.
                observer = new io.reactivex.CompletableObserver() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                };
            }
            observable.subscribeOn(io.reactivex.schedulers.Schedulers.from(ioScheduler)).subscribe(observer);
        }
    }

    /**
     * 单线程执行器 -> 主线程
     */
    public <R> Observable<R> applySingleThreadToMain(Observable<R> upstream) {
        if (mainScheduler == null) {
            mainScheduler = NoopExecutor.getInstance();
        }
        if (singleThreadExecutor == null) {
            // Created on first call and reused; with one thread, subscriptions made through
            // applySingleThreadToMain start one after another in the order submitted.
            singleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Rx_SingleThread"));
        }
        return upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.from(singleThreadExecutor))
                .observeOn(mainScheduler.getScheduler());
    }

    /**
     * 返回中带有 errors 时转为 KMServerThrowable 错误
     */
    public static <T extends BaseResponse> ObservableTransformer<T, T> responseTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // flatMap maps each response to either a one-item Observable or an error, so the
                // first response with non-null getErrors ends the stream with KMServerThrowable
                // and later responses are not seen.
                return upstream.flatMap(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return checkResponse((T) o);
                    }

                    public ObservableSource<T> checkResponse(T response) throws Exception {
                        if (response.getErrors() != null) {
                            return Observable.error(new KMServerThrowable(response.getErrors()));
                        }
                        return Observable.just(response);
                    }
                });
            }
        };
    }

}
