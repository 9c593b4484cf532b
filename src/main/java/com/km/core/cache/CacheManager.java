/*
 * A lazily created singleton hands out cache factories, which map a CacheSizePolicy type to a
 * concrete cache sized by that policy.
 */
package com.km.core.cache;

import android.content.Context;
import android.support.annotation.NonNull;

public class CacheManager {

    private static class InstanceHolder{
        private static CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance(){return InstanceHolder.INSTANCE;}

    private Cache2.CacheFactory factory;

    @SuppressWarnings("unchecked")
    public Cache2.CacheFactory getCacheFactory(final Context context){

        // While factory is null, each call returns a new factory that captures context for sizing.
        // LARGE, MEDIUM, SMALL and any unknown type get an LruCache; XLARGE, XSMALL and MINI get a
        // KeyedMemoryCache.
        return factory == null ? new Cache2.CacheFactory() {
            @NonNull
            @Override
            public Cache2 create(CacheSizePolicy policy) {
                final Cache2 cache;
                switch (policy.getType()){
                    case CacheSizePolicy.TYPE_LARGE:
                    case CacheSizePolicy.TYPE_MEDIUM:
                    case CacheSizePolicy.TYPE_SMALL:
                    default:
                        cache = new LruCache<>(policy.computeSize(context));
                        break;
                    case CacheSizePolicy.TYPE_XLARGE:
                    case CacheSizePolicy.TYPE_XSMALL:
                    case CacheSizePolicy.TYPE_MINI:
                        cache = new KeyedMemoryCache<>(policy.computeSize(context));
                        break;
                }
                return cache;
            }
        } : factory;

    }




}
