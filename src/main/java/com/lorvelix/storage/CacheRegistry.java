/*
 * Hands out one shared CachePrefs per file name from a static HashMap, creating it on first
 * request, with shortcuts for three fixed file names.
 */
package com.lorvelix.storage;

import java.util.HashMap;

/**
 * 数据统计存储统一管理
 */
public class CacheRegistry {

    private static HashMap<String, CachePrefs> cacheMap = new HashMap<>();

    public static CachePrefs getCache(String name){
        CachePrefs cache = cacheMap.get(name);
        if (cache == null){
            // The instance is cached even when it was built before the application existed, so
            // that name then keeps its null preferences.
            cache = new CachePrefs(name);
            cacheMap.put(name,cache);
        }
        return cache;
    }

    public static CachePrefs getUniqueCache(){
        return getCache("tj_unique");
    }

    public static CachePrefs getLaunchCache(){
        return getCache("tj_launch");
    }

    public static CachePrefs getCommonCache(){
        return getCache("tj_common");
    }
}
