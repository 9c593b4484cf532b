/*
 * Request helper used by KMBaseViewModel: it reaches the same cache and scheduling singletons as
 * RepositoryManager, plus fetchWithFallback, which picks a request by network state and reports
 * through ResultCallback. Online, cacheUtil runs first on an io thread and business runs only if
 * cacheUtil fails before emitting; offline, business runs on the ThreadPoolManager pool. Results
 * come back on the thread the chosen observable emits on, with no switch to the main thread. The
 * many one-line methods at the end are aliases for applyIoToMain, applyExecutorToMain,
 * subscribeWith, getCacheByName and getKeyValueCache.
 */
package com.km.repository.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.km.core.cache.Cache2;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.core.convert.ThreadPoolManager;
import com.dalsavel.reader.app.MainApplication;

/**
 * 请求辅助类：缓存访问、线程调度和带回退的请求
 */
public class RequestHelper {

    private final Context context;

    private static class InstanceHolder {
        private static final RequestHelper instance = new RequestHelper();
    }

    public static RequestHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Public constructor: instances besides the shared one can be made, each reading
     * MainApplication's context when created.
     */
    public RequestHelper() {
        this.context = MainApplication.getContext();
    }

    public Context getContext() {
        return context;
    }

    public Cache2<String, Object> getKeyValueCache() {
        return com.km.repository.cache.MemoryCacheStore.getInstance().getCache(context);
    }

    /**
     * Default Schedulers.io subscription with delivery on the NoopExecutor scheduler;
     * applyExecutorToMain swaps the subscribe side for the ThreadPoolManager pool.
     */
    public <R> Observable<R> applyIoToMain(Observable<R> upstream) {
        return RxSchedulers.getInstance().applyDefaultIoToMain(upstream);
    }

    public <R> Observable<R> applyExecutorToMain(Observable<R> upstream) {
        return RxSchedulers.getInstance().applyIoToMain(upstream);
    }

    public <R> Observable<R> applySubscribeIo(Observable<R> upstream) {
        return RxSchedulers.getInstance().applySubscribeIo(upstream);
    }

    public Preferences getCacheByName(String name) {
        return com.km.repository.cache.PrefsCacheManager.getInstance().getPrefs(context, name);
    }

    /**
     * Reads a preference file with a fixed name rather than one passed in.
     */
    public Preferences getAppCache() {
        return com.km.repository.cache.PrefsCacheManager.getInstance().getPrefs(context,
                "com.qimao.readerfast");
    }

    public void registerListeners(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) throws Exception {
        com.km.repository.cache.PrefsCacheManager.getInstance().registerListeners(context, name, key, listener);
    }

    public void unregisterListeners(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) {
        com.km.repository.cache.PrefsCacheManager.getInstance().unregisterListeners(name, key, listener);
    }

    /**
     * 在自定义线程池中 subscribe
     * 使用方式：subscribeWith(observable, observer)
     */
    public void subscribeWith(io.reactivex.Completable observable, @Nullable io.reactivex.CompletableObserver observer) {
        RxSchedulers.getInstance().subscribeWith(observable, observer);
    }

    /**
     * 请求结果回调
     */
    public interface ResultCallback<T> {
        void onSuccess(T data);

        /**
         * code is -1 for every failure fetchOnline reports.
         */
        void onFailure(int code, Throwable t);
    }

    /**
     * 有网络时先执行 cacheUtil，出错后回退到 business；无网络时直接在线程池中执行 business
     *
     * @param business 回退请求
     * @param cacheUtil 有网络时优先执行的请求
     */
    public <T> void fetchWithFallback(@NonNull Observable<T> business,
            @NonNull Observable<T> cacheUtil,
            @NonNull ResultCallback<T> callback) {
        if (NetworkMonitor2.isNetworkAvailable()) {
            // No observeOn is added, so doOnNext and callback.onSuccess run on the io thread that
            // emits; if cacheUtil completes without emitting, onComplete does nothing, so neither
            // callback is called and business never runs.
            applySubscribeIo(cacheUtil).subscribe(new KMDisposableObserver<T>() {
                private boolean delivered;

                @Override
                public void doOnNext(T next) {
                    delivered = true;
                    callback.onSuccess(next);
                }

                @Override
                public void onError(Throwable t) {
                    // super.onError first runs the shared IThrowable and SSL handling before the
                    // fallback decision.
                    super.onError(t);
                    // A throw inside callback.onSuccess also lands in onError, so the fallback only
                    // runs when no value was delivered yet.
                    if (!delivered) {
                        // The fallback gets no scheduler, so business is subscribed on the thread
                        // delivering this error.
                        fetchOnline(business, callback);
                    }
                }
            });
        } else {
            // Offline, cacheUtil is skipped entirely and business starts on the ThreadPoolManager
            // pool; any failure comes back as onFailure with -1.
            fetchOnline(business.subscribeOn(io.reactivex.schedulers.Schedulers.from(ThreadPoolManager.getInstance())), callback);
        }
    }

    /**
     * 订阅请求，出错时以 -1 回调失败
     */
    private <T> void fetchOnline(@NonNull Observable<T> observable,
            @NonNull ResultCallback<T> callback) {
        // The observer is not stored anywhere, so this request cannot be disposed from outside.
        observable.subscribe(new KMDisposableObserver<T>() {
            private boolean delivered;

            @Override
            public void doOnNext(T next) {
                delivered = true;
                callback.onSuccess(next);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // -1 is the only failure code given. A throw in onSuccess also ends here, so the
                // failure is only reported when no value was delivered yet.
                if (!delivered) {
                    callback.onFailure(-1, t);
                }
            }
        });
    }

    // Names under which the view models reach the scheduling above: network requests go from the
    // default IO threads to the main thread, local work from the ThreadPoolManager pool.

    public <R> Observable<R> request(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> transform(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> wrap(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> wrapApi(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> execute(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> submit(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> bindObservable(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> bindRequest(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    /**
     * requestLocal, transformLocal and wrapLocal all go through applyExecutorToMain.
     */
    public <R> Observable<R> requestLocal(Observable<R> upstream) {
        return applyExecutorToMain(upstream);
    }

    public <R> Observable<R> transformLocal(Observable<R> upstream) {
        return applyExecutorToMain(upstream);
    }

    public <R> Observable<R> wrapLocal(Observable<R> upstream) {
        return applyExecutorToMain(upstream);
    }

    /**
     * Alias of subscribeWith; a null observer is replaced by a no-op one inside RxSchedulers.
     */
    public void subscribe(io.reactivex.Completable observable, @Nullable io.reactivex.CompletableObserver observer) {
        subscribeWith(observable, observer);
    }

    public Preferences getPreferences(String name) {
        return getCacheByName(name);
    }

    public Cache2<String, Object> getCache() {
        return getKeyValueCache();
    }
}
