/*
 * Initializes the Fresco image pipeline over an OkHttp client, with a memory-cache supplier sized
 * through ActivityManager and a default disk cache. It then registers memory callbacks that clear
 * Fresco's memory caches. Finally, it routes SoLoader's native library loads through ReLinker.
 */
package com.km.app.app.startup;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.getkeepsafe.relinker.ReLinker;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.fresco.custom.LollipopBitmapMemoryCacheParamsSupplier;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SystemLoadLibraryWrapper;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.app.AppManager;

import okhttp3.OkHttpClient;

public class FrescoInitTask extends StartupTask {
    /**
     * Lowest trim level that triggers cleanup in onTrimMemory; public so other code can compare
     * against it.
     */
    public static final int TRIM_LEVEL = ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;

    @Override
    @DebugLog
    public void run() {
        // Passed to the bitmap memory-cache supplier, which uses it to size the first-level cache.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建图片配置
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(mContext, okHttpClient)
                .setBitmapMemoryCacheParamsSupplier(new LollipopBitmapMemoryCacheParamsSupplier(am)) // 内存缓存配置（一级缓存，已解码的图片）
                .setResizeAndRotateEnabledForNetwork(true)
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(mContext).build()) //二级缓存 通过指定 Build.setMainDiskCacheConfig 来指定其配置参数。
                .build();
        Fresco.initialize(mContext, config);
        // Registered on mContext, so these callbacks stay active for as long as that context
        // lives.
        mContext.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                // 根据不同等级来清理内存
                // While the app runs in front, a level at or above TRIM_LEVEL clears caches and
                // finishes background activities; lower levels and the levels sent once the UI
                // is hidden are ignored.
                if (level >= TRIM_LEVEL && level < ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                        Fresco.getImagePipeline().clearMemoryCaches();
                        AppManager.getInstance().finishBackgroundActivities();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {

            }

            @Override
            public void onLowMemory() {
                // A low-memory signal clears only the image memory caches; background activities
                // are left running.
                Fresco.getImagePipeline().clearMemoryCaches();
            }
        });

        // Native libraries requested by SoLoader go through the same ReLinker.loadLibrary call that MmkvInitTask
        // and EncryptionInitTask use.
        SoLoader.setSystemLoadLibraryWrapper(new SystemLoadLibraryWrapper() {
            @Override
            public void loadLibrary(String libraryName) {
                ReLinker.loadLibrary(mContext, libraryName);
            }
        });
    }
}
