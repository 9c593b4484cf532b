/*
 * Extracts a book zip into a directory beside it, named from the zip's file name, then deletes the
 * zip. unZip and unZipObservable both run unZipImpl on an io thread and deliver one Boolean on the
 * main thread. While extraction runs, UnzipCache holds the derived directory name, and isUnZipping
 * derives the name the same way so other callers can tell an extraction is in progress.
 */
package com.dalsavel.reader.data.model.file;

import android.text.TextUtils;

import com.km.util.file.FileSizeUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

/**
 * 处理缓存书籍的解压
 */

public class BookUnZipManager {
    private final static String TAG = "BookUnZipManager";
    private UnzipCache mUnzipCache = new UnzipCache();

    /**
     * 对需要解压的zip文件进行解压
     * @param zipFilePath zip文件路径
     */
    public Flowable<Boolean> unZip(final String zipFilePath) {
        return Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // Runs only when subscribed, and again for each subscription; if unZipImpl throws,
                // Rx signals onError and the zip is not deleted.
                boolean success = unZipImpl(zipFilePath);
                e.onNext(success);
                e.onComplete();
                // The zip is deleted after the result is emitted, whether extraction succeeded or
                // not.
                FileSizeUtil.deleteFile(zipFilePath);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> unZipObservable(final String zipFilePath) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                boolean success = unZipImpl(zipFilePath);
                e.onNext(success);
                e.onComplete();
                FileSizeUtil.deleteFile(zipFilePath);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public boolean isUnZipping(String zipFilePath) {
        // Must derive the name exactly as unZipImpl does, or it never matches an entry in the
        // cache; an empty path gives false.
        return !TextUtils.isEmpty(zipFilePath)
                && mUnzipCache.get(FileSizeUtil.getFileName(zipFilePath).replace(".", "/").replace("-", "+"));
    }

    /**
     * 解压实现方法
     */
    private boolean unZipImpl(String zipFilePath) {
        boolean success = false;
        if ((!TextUtils.isEmpty(zipFilePath)) && checkFileExist(zipFilePath)) {
            String dirPath = new File(zipFilePath).getParent();
            // Each '.' becomes '/' and each '-' becomes '+', so a name such as 'a-b.c' becomes
            // 'a+b/c'.
            String unZipDirName = FileSizeUtil.getFileName(zipFilePath).replace(".", "/").replace("-", "+");
            File unzippedSubDir = new File(dirPath, unZipDirName);
            if(unzippedSubDir != null ) {
                if(!unzippedSubDir.exists()) {
                    unzippedSubDir.mkdir();
                }
                // The name stays marked only while FileSizeUtil.unzip runs; any CopyResult other
                // than SUCCESS counts as failure.
                mUnzipCache.add(unZipDirName);
                FileSizeUtil.CopyResult result = FileSizeUtil.unzip(zipFilePath, unzippedSubDir.getAbsolutePath());
                mUnzipCache.remove(unZipDirName);
                success = result == FileSizeUtil.CopyResult.SUCCESS; //只考虑成功的情况
            }
        }
        return success;
    }

    private boolean checkFileExist(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (f != null && f.exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized because extraction threads add and remove names while other threads may query
     * them; a name never added reads as false.
     */
    static class UnzipCache {
        HashMap<String, Boolean> cache;
        public UnzipCache() {
            cache = new HashMap<>();
        }

        public synchronized void add(String key) {
            cache.put(key, true);
        }

        public synchronized void remove(String key) {
            cache.remove(key);
        }

        public synchronized boolean get(String key) {
            Boolean res = cache.get(key);
            return res == null ? false : res.booleanValue();
        }
    }
}
