/*
 * A bounded key-value cache contract, with a CacheFactory that builds a cache from a
 * CacheSizePolicy.
 */
package com.km.core.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public interface Cache2<K,V> {

    /**
     * 缓存对象的最大数量.
     */
    int maxSize();

    /**
     * 当前缓存对象的数量.
     */
    int size();

    /**
     * 获取key，返回对应值
     */
    @Nullable
    V get(K key);

    /**
     * 给缓存设置key和value，返回原有value（如果有）
     */
    @Nullable
    V put(K key, V value);

    /**
     * 删除指定的key.
     *
     */
    @Nullable
    V remove(K key);

    Set<K> keySet();

    /**
     * 判断是否包含该key.
     */
    boolean containsKey(K key);

    /**
     * 清空所有缓存
     */
    void clear();

    /**
     * 快照 返回放入到map
     */
    Map snapshot();

    interface CacheFactory{
        @NonNull
        Cache2 create(CacheSizePolicy policy);
    }

    /**
     * The value under key, or defaultValue when none is stored.
     */
    @SuppressWarnings("unchecked")
    default <T> T get(K key, T defaultValue) {
        V value = get(key);
        // Both a missing key and a null value give defaultValue. Because the cast is unchecked, a
        // stored value of another type fails only where the caller uses it as T.
        return value == null ? defaultValue : (T) value;
    }
}
