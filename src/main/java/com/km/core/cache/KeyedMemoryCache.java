/*
 * Splits entries by key prefix: keys starting with "Keep=" live in an unbounded HashMap and are
 * never evicted, while all others go to a size-bounded LruCache. Every public method except
 * snapshot is synchronized on this instance and routes by the same prefix test. A null key
 * therefore makes get, put, remove and containsKey throw NullPointerException.
 */
package com.km.core.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.common.internal.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keys starting with {@link #KEEP_PREFIX} are held permanently; all other keys go to an LRU cache.
 */
public class KeyedMemoryCache<V> implements Cache2<String, V> {
  public static final String KEEP_PREFIX = "Keep=";

  @NonNull
  public static String toKeepKey(@NonNull String key) {
    Preconditions.checkNotNull(key, "key == null");
    return KEEP_PREFIX + key;
  }

  private final Cache2<String, V> lruCache;
  private final Map<String, V> keptValues;

  public KeyedMemoryCache(int size) {
    this.lruCache = new LruCache<String, V>(size);
    this.keptValues = new HashMap<String, V>();
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized int size() {
    return keptValues.size() + lruCache.size();
  }

  @SuppressWarnings("unchecked")
  @Override
  public synchronized int maxSize() {
    // Kept entries count toward the limit; with LRU capacity 10 and 3 kept entries this reports
    // 13.
    return keptValues.size() + lruCache.maxSize();
  }

  @Override
  @Nullable
  public synchronized V get(String key) {
    return key.startsWith(KEEP_PREFIX) ? keptValues.get(key) : lruCache.get(key);
  }

  @Override
  @Nullable
  public synchronized V put(String key, V value) {
    return key.startsWith(KEEP_PREFIX) ? keptValues.put(key, value) : lruCache.put(key, value);
  }

  @Override
  @Nullable
  public synchronized V remove(String key) {
    return key.startsWith(KEEP_PREFIX) ? keptValues.remove(key) : lruCache.remove(key);
  }

  @Override
  public synchronized boolean containsKey(String key) {
    return key.startsWith(KEEP_PREFIX) ? keptValues.containsKey(key) : lruCache.containsKey(key);
  }

  @Override @SuppressWarnings("unchecked")
  public synchronized Set<String> keySet() {
    // Returns a fresh set, so changing it affects neither store.
    Set<String> keys = new HashSet<>(lruCache.keySet());
    keys.addAll(keptValues.keySet());
    return keys;
  }

  @Override
  public synchronized void clear() {
    lruCache.clear();
    keptValues.clear();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map snapshot() {
    return keptValues;
  }
}
