/*
 * Keeps entries in a LinkedHashMap ordered by access, so the first entry in iteration is the one
 * least recently read or written. Whenever the summed sizeOf exceeds maxSize, entries are evicted
 * from that end. Subclasses can weigh entries by overriding sizeOf and observe removals through
 * onEntryEvicted.
 */
package com.km.core.cache;

import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LruCache<K, V> implements Cache2<K, V> {
    private final LinkedHashMap<K, V> map;
    private final int initialMaxSize;
    private int size = 0;
    private int maxSize;

    public LruCache(int maxSize) {
        // The true flag selects access order, so get moves an entry to the tail.
        map = new LinkedHashMap<K, V>(100, 0.75f, true);
        initialMaxSize = maxSize;
        this.maxSize = maxSize;
    }
    public synchronized void resize(float multiplier) {
        if (multiplier < 0) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }

        // Scales from the constructor's limit, not the current one: 10 * 0.55 rounds to 6, and a
        // multiplier of 0 empties the cache.
        maxSize = Math.round(initialMaxSize * multiplier);
        trimToMaxSize();
    }
    /**
     * The default weight of 1 makes size an entry count.
     */
    protected int sizeOf(V item) {
        return 1;
    }
    protected void onEntryEvicted(K key, V value) {
    }
    @Override
    public synchronized int maxSize() {
        return maxSize;
    }
    @Override
    public synchronized int size() {
        return size;
    }
    @Override
    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public synchronized Set<K> keySet() {
        return map.keySet();
    }
    @Override @Nullable
    public synchronized V get(K key) {
        return map.get(key);
    }
    @Override @Nullable
    public synchronized V put(K key, V item) {
        final V result;

        final int itemSize = sizeOf(item);

        // An item at least as large as maxSize is rejected and reported as evicted, and any
        // existing value for the key stays. With the default sizeOf, maxSize 1 rejects every put.
        if (itemSize >= maxSize) {
            onEntryEvicted(key, item);
            result = null;
        } else {
            result = map.put(key, item);

            if (item != null) {
                size += sizeOf(item);
            }

            // The replaced value's weight is subtracted so that size stays the sum over stored
            // values.
            if (result != null) {
                size -= sizeOf(result);
            }

            trimToMaxSize();
        }

        return result;
    }
    @Override @Nullable
    public synchronized V remove(K key) {
        V removed = map.remove(key);
        if(removed != null) {
            size -= sizeOf(removed);
        }
        return removed;
    }
    @Override
    public void clear() {
        // Each removed entry is passed to onEntryEvicted, just as in normal eviction.
        trimToSize(0);
    }
    protected synchronized void trimToSize(int size) {
        while (this.size > size) {
            // The head of the access-ordered map is the least recently used entry.
            Map.Entry<K, V> last = map.entrySet().iterator().next();
            V toRemove = last.getValue();
            this.size -= sizeOf(toRemove);
            K key = last.getKey();
            map.remove(key);
            onEntryEvicted(key, toRemove);
        }
    }
    private void trimToMaxSize() {
        trimToSize(maxSize);
    }

    @Override
    public Map snapshot() {
        // Returns the live backing map, not a copy.
        return map;
    }
}
