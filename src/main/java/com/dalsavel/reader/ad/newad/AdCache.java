/*
 * Keeps a FIFO queue of ad objects for each key in an ArrayMap. cacheAll appends the leading items
 * of a list to a key's queue, and takeAd and pollAd read or remove from the head of that queue.
 * hasCache, isFull and isFullFor look only at a queue's size. A key's queue is created on its
 * first cacheAll call and is never removed from the map; it can only be emptied.
 */
package com.dalsavel.reader.ad.newad;

import android.util.ArrayMap;

import com.dalsavel.reader.util.CommonMethod;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告缓存管理
 */
public class AdCache {
    /**
     * cacheAll中limitMuch为false时，最多缓存的广告数
     */
    public static final int DEFAULT_COUNT = 1;
    /**
     * Read once when the class loads and shared by every instance. It caps a queue only while
     * limited is true.
     */
    private static final int cacheLimit = CommonMethod.getAdCacheLimitCount();

    /**
     * Each key maps to a queue whose head is the next ad to be handed out.
     */
    private ArrayMap<Object, LinkedList<Object>> cache = new ArrayMap<>();
    /**
     * While false, cacheAll and isFull ignore cacheLimit, so a queue can grow without bound.
     */
    private boolean limited = false;

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    /**
     * With limitMuch false, only the first DEFAULT_COUNT items are taken. With limited true,
     * adding stops once the queue reaches cacheLimit. Example: a list of 5, limitMuch true,
     * cacheLimit 3 and 1 item already queued adds only 2 items.
     */
    public void cacheAll(Object cacheKey, List<?> list, boolean limitMuch) {
        if (!cache.containsKey(cacheKey)) {
            LinkedList<Object> queue = new LinkedList<>();
            cache.put(cacheKey, queue);
        }
        int listSize = list.size();
        if (!limitMuch && listSize > DEFAULT_COUNT) {
            //只缓存排名第一的广告
            listSize = DEFAULT_COUNT;
        }
        for (int i = 0; i < listSize; i++) {
            if (limited) {
                if (cache.get(cacheKey) != null && cache.get(cacheKey).size() >= cacheLimit) {
                    break;
                }
            }
            cache.get(cacheKey).add(list.get(i));
        }
    }

    public Object pollAd(Object cacheKey) {
        return takeAd(cacheKey, true);
    }

    /**
     * When once is true the head is removed and returned; when false it is only peeked. A missing
     * or empty queue and any exception both give null.
     */
    public Object takeAd(Object cacheKey, boolean once) {
        try {
            if (cache.get(cacheKey) != null) {
                int size = cache.get(cacheKey).size();
                if (size > 0) {
                    if (once) {
                        return cache.get(cacheKey).poll();
                    } else {
                        return cache.get(cacheKey).getFirst();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops the head without returning it. Does nothing for a missing or empty queue.
     */
    public void discardHead(Object cacheKey) {
        if (cache.get(cacheKey) != null && cache.get(cacheKey).size() > 0) {
            cache.get(cacheKey).remove();
        }
    }

    public boolean hasCache(Object cacheKey) {
        return cache.size() > 0 && (cache.get(cacheKey) != null && cache.get(cacheKey).size() > 0);
    }

    public boolean isFull(Object cacheKey) {
        if (cache.size() > 0 && cache.get(cacheKey) != null) {
            if (limited) {
                return cache.get(cacheKey).size() >= cacheLimit;
            }
        }
        return false;
    }

    /**
     * A positive count is only compared when the key has a queue and limited is true; otherwise
     * the result is false. A count of zero or less, or a key with no queue, falls back to isFull.
     */
    public boolean isFullFor(Object cacheKey, int count) {
        if (count > 0 && cache.size() > 0 && (cache.get(cacheKey) != null)) {
            if (limited) {
                return cache.get(cacheKey).size() >= count;
            }
        } else {
            return isFull(cacheKey);
        }
        return false;
    }
}
