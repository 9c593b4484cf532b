/*
 * Single access point for the repository layer: it holds the context read from MainApplication and
 * forwards its other calls to further singletons, PrefsCacheManager for named preferences and
 * change listeners, MemoryCacheStore for the in-memory key-value cache, DiskCacheManager for disk
 * caching, NetworkClient for API proxies and RxSchedulers for thread switching. It keeps no other
 * state, so all callers share what those singletons hold. Many public methods are plain aliases of
 * one core method under several names.
 */
package com.km.repository.common;

import android.content.Context;
import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.km.core.cache.Cache2;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.dalsavel.reader.app.MainApplication;

/**
 * 仓库层统一入口：缓存、网络接口和线程调度
 */
public class RepositoryManager {

    private static class InstanceHolder {
        private static final RepositoryManager instance = new RepositoryManager();
    }

    private final Context context;

    public static RepositoryManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Public, so instances besides the shared one from getInstance can be built; each reads
     * MainApplication's context when created.
     */
    public RepositoryManager() {
        context = MainApplication.getContext();
    }

    public Context getContext() {
        return context;
    }

    public Cache2<String, Object> getKeyValueCache() {
        return com.km.repository.cache.MemoryCacheStore.getInstance().getCache(context);
    }

    public Preferences getCacheByName(String name) {
        return com.km.repository.cache.PrefsCacheManager.getInstance().getPrefs(context, name);
    }

    public Preferences getGeneralCache() {
        // Unlike getCacheByName, the default preferences are fetched without passing the context.
        return com.km.repository.cache.PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    public void registerListeners(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) throws Exception {
        // Any exception from PrefsCacheManager is passed on to the caller unchanged.
        com.km.repository.cache.PrefsCacheManager.getInstance().registerListeners(context, name, key, listener);
    }

    public void unregisterListeners(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) {
        // This removes the listener for these keys. It is the counterpart of registerListeners and needs
        // no context.
        com.km.repository.cache.PrefsCacheManager.getInstance().unregisterListeners(name, key, listener);
    }

    public DiskCache getDiskCache() {
        return com.km.repository.cache.DiskCacheManager.getInstance().getDiskCache();
    }

    /**
     * isBt is passed through to NetworkClient unchanged; create and getApi below return the same
     * result.
     */
    public <T> T createApi(Class<T> service, boolean isBt) {
        return com.km.repository.net.NetworkClient.getInstance().create(service, isBt);
    }

    /**
     * Maps to RxSchedulers.applyDefaultIoToMain, not its applyIoToMain: work subscribes on Rx's
     * shared Schedulers.io pool and is observed on the NoopExecutor scheduler; apply,
     * applySchedulers and wrapObservable below do the same.
     */
    public <R> Observable<R> applyIoToMain(Observable<R> upstream) {
        return RxSchedulers.getInstance().applyDefaultIoToMain(upstream);
    }

    /**
     * Maps to RxSchedulers.applyIoToMain, which subscribes on the ThreadPoolManager pool instead
     * of Schedulers.io.
     */
    public <R> Observable<R> applyExecutorToMain(Observable<R> upstream) {
        return RxSchedulers.getInstance().applyIoToMain(upstream);
    }

    /**
     * Only sets the subscribe thread; results arrive on an io thread unless the caller adds
     * observeOn.
     */
    public <R> Observable<R> applySubscribeIo(Observable<R> upstream) {
        return RxSchedulers.getInstance().applySubscribeIo(upstream);
    }

    /**
     * Subscribes on Schedulers.io and delivers on the ThreadPoolManager pool, so downstream work
     * also stays off the main thread.
     */
    public <R> Observable<R> applyObserveExecutor(Observable<R> upstream) {
        return RxSchedulers.getInstance().applyObserveExecutor(upstream);
    }

    /**
     * A null observer is replaced inside RxSchedulers by one that ignores completion and errors.
     */
    public void subscribeWith(io.reactivex.Completable observable, @Nullable io.reactivex.CompletableObserver observer) {
        RxSchedulers.getInstance().subscribeWith(observable, observer);
    }

    public <T> T create(Class<T> service, boolean isBt) {
        return createApi(service, isBt);
    }

    public <T> T getApi(Class<T> service, boolean isBt) {
        return createApi(service, isBt);
    }

    /**
     * getCache and getPreferences are both aliases of getCacheByName.
     */
    public Preferences getCache(String name) {
        return getCacheByName(name);
    }

    public Preferences getPreferences(String name) {
        return getCacheByName(name);
    }

    public Cache2<String, Object> getCacheManager() {
        return getKeyValueCache();
    }

    public void registerCacheChangeListener(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) throws Exception {
        registerListeners(name, key, listener);
    }

    public void unregisterCacheChangeListener(String name, String[] key,
            com.km.repository.cache.PrefsCacheManager.OnCacheChangeListener listener) {
        unregisterListeners(name, key, listener);
    }

    public <R> Observable<R> apply(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> applySchedulers(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }

    public <R> Observable<R> wrapObservable(Observable<R> upstream) {
        return applyIoToMain(upstream);
    }
}
