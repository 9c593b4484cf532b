/*
 * Lazily builds one process-wide DiskCache of 2 MB in a km_cache folder under the app cache
 * directory, or under the files directory when getCacheDir returns null. The singleton comes from
 * a holder class. release closes the cache and clears the field, so the next getDiskCache call
 * builds a new one.
 */
package com.km.repository.cache;

import com.km.core.cache.DiskCache;
import com.km.core.convert.ThreadPoolManager;
import com.dalsavel.reader.app.MainApplication;

import java.io.File;

public class DiskCacheManager {

    private static final String CACHE_DIR_NAME = "km_cache";

    //磁盘缓存的大小
    private static final int DISK_CACHE_SIZE = 1024 * 1024 * 2;
    private DiskCache diskCache;

    private static class DiskCacheHolder{
        private static final DiskCacheManager INSTANCE = new DiskCacheManager();
    }

    public static DiskCacheManager getInstance(){
       return DiskCacheHolder.INSTANCE;

    }

    public DiskCache getDiskCache(){
        if(diskCache == null){
            // Re-checks under the lock so a caller that waited here does not build a second cache.
            synchronized (this){
                if(diskCache == null){
                    File file = MainApplication.getInstance().getCacheDir();
                    if(file == null){
                        file = MainApplication.getInstance().getFilesDir();
                    }
                    diskCache = new DiskCache(ThreadPoolManager.getInstance(),new File(file.getPath() + File.separator + CACHE_DIR_NAME),DISK_CACHE_SIZE);
                }
            }
        }
        return diskCache;
    }

    public void release(){
        if(diskCache != null){
            diskCache.close();
            diskCache = null;
        }
    }
}
