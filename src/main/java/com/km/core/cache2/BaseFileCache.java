/*
 * Stores objects and lists as JSON files and reads them back as RxJava Observables. The file path
 * is built from the cache path, the subclass's directory prefix, the key and the version. Reads do
 * the file work at call time, on the caller's thread, and return an Observable that is already
 * decided. Writes serialize on the caller's thread and queue the delete-then-write on the supplied
 * Executor. A blank key or prefix gives ParamsNullException, and missing or empty content on a
 * read gives Observable.empty().
 */
package com.km.core.cache2;

import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.km.core.crash.DataNullException;
import com.km.core.crash.ParamsNullException;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class BaseFileCache {

    protected FileUtils fileUtils;
    protected Executor executor;
    protected Context context;
    /**
     * Set once from getCacheDirName in the constructor. When it is empty, isKeyValid fails, so
     * every read and write on this instance returns ParamsNullException.
     */
    protected String cacheDirName;

    public BaseFileCache(FileUtils fileUtils, Executor executor, Context context) {
        this.fileUtils = fileUtils;
        this.executor = executor;
        // Keeping the application context means a long-lived cache does not hold on to an Activity
        // that was passed in.
        this.context = context.getApplicationContext();
        // This runs inside the base constructor, before any subclass field initializers, so an
        // override must not depend on subclass fields.
        cacheDirName = getCacheDirName();
    }

    protected abstract String getCacheDirName();

    /**
     * The prefix and key are joined with no separator. For example, cachePath "/c", cacheDirName
     * "news_", key "top" and version 2 give "/c/news_top_2". Each version is a separate file, and
     * nothing here removes older versions.
     */
    protected File buildFile(String key, int version, String cachePath) {
        String filepath = cachePath + File.separator + cacheDirName + key + "_" + version;
        return new File(filepath);
    }

    /**
     * FileUtils.exists only calls File.exists, so a directory at this path also counts as a cache.
     */
    public boolean cacheExists(String key, int version, String cachePath) {
        File file = this.buildFile(key, version, cachePath);
        return fileUtils.exists(file) ? true : false;
    }

    /**
     * 删除单条缓存，在线程中执行，不影响UI线程。
     *
     * @param key       缓存key
     * @param version   数据版本
     * @param cachePath 缓存路径
     */
    public void deleteAsync(String key, int version, String cachePath) {
        execute(new DeleteTask(fileUtils, buildFile(key, version, cachePath)));
    }

    /**
     * 删除单条缓存，可设置回调，在线程中执行，不影响UI线程
     *
     * @param filePath         缓存文件路径
     * @param deleteCallback   删除回调
     */
    public void deleteWithCallback(String filePath, CallbackDeleteTask.DeleteCallback deleteCallback) {
        execute(new CallbackDeleteTask(fileUtils, new File(filePath), deleteCallback));
    }

    /**
     * Every background delete and write goes through here, so threading and ordering are whatever
     * the injected Executor provides.
     */
    protected void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public <B> Observable<List<B>> readList(final String key, final int version, String cachePath, final Class<B> clazz) {
        Observable<List<B>> observable;

        if (this.isKeyValid(key)) {
            File file = this.buildFile(key, version, cachePath);
            // A missing, unreadable or directory path yields Observable.empty(), the same as an empty file.
            if (file != null && file.isFile() && file.canRead()) {
                String objectString = this.fileUtils.readText(file);
                if (!TextUtils.isEmpty(objectString)) {
                    List<B> objectList = GsonHelper.getInstance().fromJsonList(objectString, clazz);
                    // A file holding "[]" parses to an empty list and is reported like a missing
                    // file, as Observable.empty().
                    if (objectList != null && objectList.size() > 0) {
                        observable = Observable.just(objectList);
                        return observable;
                    }
                }
            }
            observable = Observable.empty();
        } else {
            observable = Observable.error(new ParamsNullException());
        }
        return observable;
    }

    /**
     * Uses the same rules as readList. A file whose JSON is the literal null parses to a null
     * list, which also gives Observable.empty().
     */
    public Observable<List<String>> readStringList(final String key, final int version, String cachePath) {
        Observable<List<String>> observable;
        if (this.isKeyValid(key)) {
            File file = this.buildFile(key, version, cachePath);
            if (file != null && file.isFile() && file.canRead()) {
                String objectString = this.fileUtils.readText(file);
                if (!TextUtils.isEmpty(objectString)) {
                    List<String> objectList = GsonHelper.getInstance().fromJsonStringList(objectString);
                    if (objectList != null && objectList.size() > 0) {
                        observable = Observable.just(objectList);
                        return observable;
                    }
                }
            }
            observable = Observable.empty();
        } else {
            observable = Observable.error(new ParamsNullException());
        }
        return observable;
    }

    public <B> Observable<Boolean> writeList(final String key, final int version, final String cachePath, final List<B> list) {
        Observable<Boolean> observable;
        // ensureDir creates the directory right away, on the caller's thread. A bad key is checked
        // before the list, so an empty list with a blank key gets ParamsNullException, not
        // DataNullException.
        if (this.isKeyValid(key) && this.ensureDir(cachePath)) {
            if (list != null && list.size() > 0) {
                final File file = this.buildFile(key, version, cachePath);
                if (this.cacheExists(key, version, cachePath)) {
                    // 先删除旧缓存，删除完成后再写入
                    execute(new CallbackDeleteTask(fileUtils, file, new CallbackDeleteTask.DeleteCallback() {
                        @Override
                        public void onResult(boolean result) {
                            // Runs on the executor thread after the delete, whatever the delete
                            // returned. It queues one more task that deletes again and then
                            // writes.
                            writeListToFile(key, version, file, list);
                        }
                    }));
                } else {
                    writeListToFile(key, version, file, list);
                }
                // Emits true as soon as the work is queued, before the file is written. A write
                // that fails later is only printed by FileUtils.
                observable = Observable.just(true);
            } else {
                observable = Observable.error(new DataNullException());
            }
        } else {
            observable = Observable.error(new ParamsNullException());
        }
        return observable;
    }

    protected <B> void writeListToFile(final String key, final int version, final File file, final List<B> list) {
        // Serializing happens on the calling thread; only the delete and file write go to the executor.
        String objectsString = GsonHelper.getInstance().toJsonWithType(list);
        replaceFileAsync(file, objectsString);
    }

    /**
     * Follows the same validation and delete-then-write order as writeList, but for one object;
     * only a null object gives DataNullException.
     */
    public <T> Observable<Boolean> writeObject(final String key, final int version, final String cachePath, final T object) {
        Observable<Boolean> observable;
        if (this.isKeyValid(key) && this.ensureDir(cachePath)) {
            if (object != null) {
                final File file = this.buildFile(key, version, cachePath);
                if (this.cacheExists(key, version, cachePath)) {
                    // 先删除旧缓存，删除完成后再写入
                    execute(new CallbackDeleteTask(fileUtils, file, new CallbackDeleteTask.DeleteCallback() {
                        @Override
                        public void onResult(boolean result) {
                            writeObjectToFile(key, version, file, object);
                        }
                    }));
                } else {
                    writeObjectToFile(key, version, file, object);
                }
                observable = Observable.just(true);
            } else {
                observable = Observable.error(new DataNullException());
            }
        } else {
            observable = Observable.error(new ParamsNullException());
        }
        return observable;
    }

    protected <T> void writeObjectToFile(final String key, final int version, final File file, final T object) {
        String objectsString = GsonHelper.getInstance().toJsonWithType(object);
        replaceFileAsync(file, objectsString);
    }

    /**
     * Deletes the file and writes the text in one executor task, so a write queued after another
     * one for the same file replaces it.
     */
    private void replaceFileAsync(final File file, final String text) {
        execute(new Runnable() {
            @Override
            public void run() {
                new DeleteTask(fileUtils, file).run();
                new WriteFileTask(fileUtils, file, text).run();
            }
        });
    }

    public <B> Observable<B> readObject(final String key, final int version, final String cachePath, final Class<B> clazz) {
        Observable<B> observable;
        if (this.isKeyValid(key)) {
            File file = this.buildFile(key, version, cachePath);
            // Same rules as readList: an invalid key gives ParamsNullException, and a missing or
            // empty file or a null object gives Observable.empty().
            if (file != null && file.isFile() && file.canRead()) {
                String objectString = this.fileUtils.readText(file);
                if (!TextUtils.isEmpty(objectString)) {
                    B object = GsonHelper.getInstance().fromJson(objectString, clazz);
                    if (object != null) {
                        observable = Observable.just(object);
                        return observable;
                    }
                }
            }
            observable = Observable.empty();
        } else {
            observable = Observable.error(new ParamsNullException());
        }
        return observable;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so both a null prefix and a null key fail.
     */
    protected boolean isKeyValid(String key) {
        return !TextUtils.isEmpty(cacheDirName) && !TextUtils.isEmpty(key);
    }

    /**
     * Same result as cacheExists; a directory at the path also returns true.
     */
    public boolean hasCache(final String key, final int version, final String cachePath) {
        if (cacheExists(key, version, cachePath)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A false result from mkdirs makes the writers return ParamsNullException. A path that already
     * exists counts as success, even when it is a regular file.
     */
    private boolean ensureDir(String filePath) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return true;
    }

}
