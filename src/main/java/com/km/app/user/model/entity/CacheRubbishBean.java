/*
 * Holds one group of cache files to clear: the files, their size in size, a display string in
 * hintSize, and a type, with AdCache and BookCache as the named values.
 */
package com.km.app.user.model.entity;

import com.km.repository.common.INetEntity;

import java.io.File;
import java.util.List;

public class CacheRubbishBean implements INetEntity {

    /**
     * 广告缓存
     */
    public static final String AdCache = "ad_cache";

    /**
     * 阅读器缓存（书籍）
     */
    public static final String BookCache = "book_cache";

    /**
     * 文件目录
     */
    public List<File> cacheFile;

    /**
     * 清理大小型号提示
     */
    public String hintSize;
    /**
     * 大小型号
     */
    public long size;
    /**
     * 缓存类型
     */
    public String type;

}
