/*
 * Serves as a RxJava map step that caches responses. apply keeps a valid response, writes it to
 * the disk cache and, if that write succeeds, saves its version in preferences under the same key.
 * An invalid response is replaced by the disk-cached object. The key, validity and version come
 * from a subclass override or a CacheListener; with neither, those methods throw
 * IllegalArgumentException. getStoredCacheVersion gives the version for the next request.
 */
package com.km.app.bookstore.viewmodel.cache;

import io.reactivex.functions.Function;

import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.util.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.ParameterizedType;

public abstract class CacheResponseLoader<T> implements Function<T, T> {

    protected DiskCache objectCache;
    protected Preferences keyValueStore;
    private CacheListener<T> listener;

    public CacheResponseLoader() {
        objectCache = DiskCacheManager.getInstance().getDiskCache();
        keyValueStore = PrefsCacheManager.getInstance().getDefaultPrefs();
    }

    public CacheResponseLoader(CacheListener<T> listener) {
        this();
        setCacheListener(listener);
    }

    public String getCacheKey() {
        if (listener == null) {
            throw new IllegalArgumentException("please set a cache listener or override this method");
        }
        return listener.getKey();
    }

    public boolean isCacheValid(T t) {
        if (listener == null) {
            throw new IllegalArgumentException("please set a cache listener or override this method");
        }
        return listener.isValid(t);
    }

    protected String getCacheVersion(T t) {
        if (listener == null) {
            throw new IllegalArgumentException("please set a cache listener or override this method");
        }
        return listener.getVersion(t);
    }

    // 异常情况上报开关
    protected boolean isErrorReportEnabled() {
        return false;
    }

    @Override
    public T apply(T t) throws Exception {
        if (isCacheValid(t)) {
            //缓存写入成功后保存新版本号
            if (shouldUpdateCache(t)) {
                saveCacheVersion(getCacheVersion(t));
            }
        } else {
            // The replacement can be null when nothing is cached. The report goes out only if
            // isErrorReportEnabled is overridden to true and getEmptyCacheMessage returns a
            // non-empty message.
            t = loadFromCache();
            if (isErrorReportEnabled() && t == null) {
                String message = getEmptyCacheMessage();
                if (StringUtils.isNotEmpty(message)) {
                    Logger.log(message, "");
                    CrashReport.postCatchedException(new IllegalStateException(message), Thread.currentThread());
                }
            }
        }
        return t;
    }

    // 无缓存时上报的信息，默认为空
    protected String getEmptyCacheMessage() {
        return "";
    }

    public T loadFromCache() {
        return objectCache.getObject(getCacheKey(), getResponseType());
    }

    public boolean shouldUpdateCache(T response) {
        return objectCache.putObject(getCacheKey(), response);
    }

    private void saveCacheVersion(String version) {
        keyValueStore.putString(getCacheKey(), version);
    }

    /**
     * 获取上次保存的版本号，如果当前缓存中没有数据，直接保存一个空的版本号
     */
    public String getStoredCacheVersion() {
        // Worked cases: with no cached object it stores "" and returns "0". With a cached object
        // it returns the stored string, or "0" as the getString default, and a null result becomes
        // "".
        String ver = "0";
        if (objectCache.contains(getCacheKey())) {
            ver = keyValueStore.getString(getCacheKey(), ver);
            ver = StringUtils.nullToDefault(ver, "");
        } else {
            saveCacheVersion("");
        }
        return ver;
    }

    private Class<T> getResponseType() {
        // Reads T from the class's direct generic superclass, so the concrete class must extend
        // CacheResponseLoader with a concrete type argument directly; a subclass of BookStoreCache
        // would fail the ParameterizedType cast.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public void setCacheListener(CacheListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Supplies key, validity and version to a loader built with the listener constructor, instead
     * of overriding the three methods.
     */
    public static abstract class CacheListener<E> {
        protected abstract boolean isValid(E t);

        protected abstract String getKey();

        protected abstract String getVersion(E t);
    }
}
