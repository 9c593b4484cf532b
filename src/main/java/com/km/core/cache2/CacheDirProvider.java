/*
 * Chooses external cache and files directories when external storage gives a cache directory,
 * otherwise the internal ones, and creates a hidden .cache folder under the chosen cache
 * directory.
 */
package com.km.core.cache2;

import android.content.Context;

import java.io.File;

public class CacheDirProvider {

    // 缓存目录，优先使用外部缓存
    private String cacheDirPath;
    // 文件目录，优先使用外部文件目录
    private String filesDirPath;

    public CacheDirProvider(Context context) {
        // Only the external cache directory is tested, and that one result decides both paths.
        if (context.getApplicationContext().getExternalCacheDir() == null) {
            cacheDirPath = context.getApplicationContext().getCacheDir().getAbsolutePath();
            filesDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        } else {
            cacheDirPath = context.getApplicationContext().getExternalCacheDir().getAbsolutePath();
            filesDirPath = context.getApplicationContext().getExternalFilesDir(null).getAbsolutePath();
        }
    }

    /**
     * 获取 .cache 文件夹，不存在时创建
     *
     * @return .cache 文件夹路径
     */
    public String getDotCacheDir() {
        String filepath = cacheDirPath + File.separator + ".cache";
        File dir = new File(filepath);
        // The path is returned whether or not mkdirs succeeds.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return filepath;
    }

}
