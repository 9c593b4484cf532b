package com.km.repository.common;

import android.support.annotation.Nullable;

import b.a.ac;
import b.a.ad;
import b.a.y;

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

    /**
     * These are filled lazily by whichever method needs them first, then shared by all methods.
     */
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
    public <R> y<R> applyIoToMain(y<R> upstream) {
        if (mainScheduler == null) {
            // Every method ending on the main side uses this same NoopExecutor instance.
            mainScheduler = NoopExecutor.getInstance();
        }
        if (ioScheduler == null) {
            ioScheduler = ThreadPoolManager.getInstance();
        }
        return upstream
                .c(b.a.m.a_2.a(ioScheduler))
                .a(mainScheduler.getScheduler());
    }

    /**
     * IO线程 -> 主线程（使用系统默认IO线程池）
     */
    public <R> y<R> applyDefaultIoToMain(y<R> upstream) {
        if (mainScheduler == null) {
            mainScheduler = NoopExecutor.getInstance();
        }
        return upstream
                .c(b.a.m.a_2.b())
                .a(mainScheduler.getScheduler());
    }

    /**
     * 默认IO线程订阅 -> 自定义线程池观察
     */
    public <R> y<R> applyObserveExecutor(y<R> upstream) {
        if (ioScheduler == null) {
            ioScheduler = ThreadPoolManager.getInstance();
        }
        return upstream
                .c(b.a.m.a_2.b())
                .a(b.a.m.a_2.a(ioScheduler));
    }

    /**
     * 仅在默认IO线程订阅
     */
    public <R> y<R> applySubscribeIo(y<R> upstream) {
        return upstream.c(b.a.m.a_2.b());
    }

    /**
     * 在自定义线程池中 subscribe，observer 为空时使用空实现
     */
    public void subscribeWith(b.a.c_2 observable, @Nullable b.a.e_2 observer) {
        // A null observable is ignored, and no observer is called.
        if (observable != null) {
            if (ioScheduler == null) {
                ioScheduler = ThreadPoolManager.getInstance();
            }
            if (observer == null) {
                // This empty observer lets fire-and-forget calls drop their completion and errors
                // silently.
                observer = new b.a.e_2() {
                    @Override
                    public void onSubscribe(b.a.c.c_2 d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                };
            }
            observable.b(b.a.m.a_2.a(ioScheduler)).a(observer);
        }
    }

    /**
     * 单线程执行器 -> 主线程
     */
    public <R> y<R> applySingleThreadToMain(y<R> upstream) {
        if (mainScheduler == null) {
            mainScheduler = NoopExecutor.getInstance();
        }
        if (singleThreadExecutor == null) {
            // One named thread serves every caller, so work passed here runs one task at a time,
            // in submission order.
            singleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Rx_SingleThread"));
        }
        return upstream
                .c(b.a.m.a_2.a(singleThreadExecutor))
                .a(mainScheduler.getScheduler());
    }

    /**
     * 返回中带有 errors 时转为 KMServerThrowable 错误
     */
    public static <T extends BaseResponse> ad<T, T> responseTransformer() {
        return new ad<T, T>() {
            @Override
            public ac<T> a(y<T> upstream) {
                return upstream.i(new b.a.f.h() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return checkResponse((T) o);
                    }

                    public ac<T> checkResponse(T response) throws Exception {
                        // Only a null errors value counts as success. Anything else fails the
                        // stream with a KMServerThrowable.
                        if (response.getErrors() != null) {
                            return y.a(new KMServerThrowable(response.getErrors()));
                        }
                        // Otherwise the response is passed on unchanged.
                        return y.a(response);
                    }
                });
            }
        };
    }

}
