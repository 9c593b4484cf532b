/*
 * Backs the settings screen. It reads account and update flags and agreement links from
 * UserRepository and AppUpdateChecker, and reports later changes of the update and user-id
 * preference keys to a callback. It also switches between the dark reading profile and the saved
 * day background, and builds reactive scans of disk space that can be reclaimed. load registers
 * the preference listener once, and onCleared removes it using the same file name and key set, so
 * the two must stay in step. The cache scans are cold Observables: getBookCache compares the books
 * folder with the book database, while getAdCache zips five folder scans, each filling its own
 * CacheRubbishBean, into one summed result.
 */
package com.km.app.user.model;

import android.os.Environment;

import io.reactivex.functions.Function;
import io.reactivex.functions.Function5;
import io.reactivex.Observable;

import com.km.app.app.update.AppUpdateChecker;
import com.km.app.user.data.UserRepository;
import com.km.app.user.model.entity.CacheRubbishBean;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.BaseModel;
import com.km.repository.database.book.BookRepository2;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

public class SettingModel extends BaseModel {

    public interface SettingCacheCallback {
        void onVersionChange(boolean hasUpdate);

        void onLoginChange(boolean hasLogin);
    }

    ViewOptions mViewOptions = new ViewOptions();

    UserRepository mUserRepository = new UserRepository();

    AppUpdateChecker mAppRepository = new AppUpdateChecker();

    BookRepository2 bookRepository = BookRepository2.getInstance();

    Preferences mCache = mModelManager.getCache("com.qimao.readerfast");

    /**
     * Set by the first load call and kept for the model's lifetime. Being non-null both blocks a
     * second registration and tells onCleared there is a listener to remove.
     */
    SettingCacheListener mSettingCacheListener;

    /**
     * The file name and key array here mirror those passed in load, so a change to one must be
     * copied to the other.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (mSettingCacheListener != null) {
            mModelManager.unregisterCacheChangeListener("com.qimao.readerfast", new String[]{"haveUpdate", "KEY_USER_ID"}, mSettingCacheListener);
        }
    }

    public boolean isOpenNetProfit() {
        return mUserRepository.isNetProfitOpen();
    }

    public String getPrivacyProtocol() {
        return mUserRepository.getPrivacyProtocolUrl();
    }

    public String getUserProtocol() {
        return mUserRepository.getUserProtocolUrl();
    }

    public String getUserCopyright() {
        return mUserRepository.getUserCopyrightLink();
    }

    public boolean isVersionUpdate() {
        return mAppRepository.hasUpdate();
    }

    public boolean isLogin() {
        return mUserRepository.isLoggedIn();
    }

    /**
     * Only the first call creates and registers a listener, so a callback passed to any later call
     * is ignored. A registration failure is printed and swallowed, but the field stays set, so
     * later calls still do nothing and onCleared still tries to unregister.
     */
    public void load(SettingCacheCallback callback) {
        if (mSettingCacheListener == null) {
            mSettingCacheListener = new SettingCacheListener(callback);
            try {
                mModelManager.registerCacheChangeListener("com.qimao.readerfast", new String[]{"haveUpdate", "KEY_USER_ID"}, mSettingCacheListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inner, non-static class, so it reaches the outer model's repositories. On a change it
     * re-reads hasUpdate or isLoggedIn rather than using the stored value, and keys other than the
     * two watched ones are ignored.
     */
    class SettingCacheListener implements PrefsCacheManager.OnCacheChangeListener {
        SettingCacheCallback mCacheCallback;

        public SettingCacheListener(SettingCacheCallback callback) {
            mCacheCallback = callback;
        }

        @Override
        public void onCacheChanged(Preferences sharedPreferences, String key) {
            if ("haveUpdate".equals(key)) {
                mCacheCallback.onVersionChange(mAppRepository.hasUpdate());
            } else if ("KEY_USER_ID".equals(key)) {
                mCacheCallback.onLoginChange(mUserRepository.isLoggedIn());
            }
        }
    }


    /**
     * Runs when subscribed, not when called. If night mode is on, it applies the day profile saved
     * under bg_value, records its index and background mode, and emits false. Otherwise it applies
     * defaultDark with index 3 and emits true.
     */
    public Observable<Boolean> doDayNightStyleChange() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (AppNightModeObservable.getInstance().isNightMode()) {
                    String value = mCache.readString("bg_value", "defaultLight");
                    mViewOptions.ColorProfileName.setValue(value);

                    //保存键值
                    if ("defaultLight".equals(value)) {
                        // The mapping is not in name order: defaultEye is 1 and defaultByFresh is
                        // 2, and 3 is kept for the dark profile. A saved value that matches none
                        // of these still becomes the color profile, but bg_index and the
                        // background mode stay unchanged.
                        mCache.setInt("bg_index", 0);
                        AppNightModeObservable.getInstance().setBgMode(0);
                    } else if ("defaultByFresh".equals(value)) {
                        mCache.setInt("bg_index", 2);
                        AppNightModeObservable.getInstance().setBgMode(2);
                    } else if ("defaultEye".equals(value)) {
                        mCache.setInt("bg_index", 1);
                        AppNightModeObservable.getInstance().setBgMode(1);
                    } else if ("defaultYellow".equals(value)) {
                        mCache.setInt("bg_index", 4);
                        AppNightModeObservable.getInstance().setBgMode(4);
                    } else if ("defaultBrown".equals(value)) {
                        mCache.setInt("bg_index", 5);
                        AppNightModeObservable.getInstance().setBgMode(5);
                    }
                    Logger.log("settings_nightmode_off");
                    return false;
                }
                AppNightModeObservable.getInstance().setBgMode(3);
                //夜间模式
                mViewOptions.ColorProfileName.setValue("defaultDark");
                mCache.setInt("bg_index", 3);
                Logger.log("settings_nightmode_on");
                return true;
            }
        });
    }

    /**
     * 获取书籍数据库中已不存在的书籍缓存目录及其 size
     */
    public Observable<CacheRubbishBean> getBookCache() {

        // The File is built when getBookCache is called. The listing and database read below
        // happen only on subscription, on the subscribing thread, since no scheduler is set.
        Observable<File> booksDirObservable = Observable.just(new File(AppConstants.StoragePaths.BOOKS_DIR));
        return booksDirObservable.map(new Function<File, List<File>>() {
            @Override
            public List<File> apply(File file) throws Exception {
                List<File> cacheFile = new ArrayList<>();
                if(file != null){
                    if(file.exists() && file.isDirectory()){
                        // Synchronous read done once before the loop; each child folder name is
                        // then matched against these IDs with List.contains.
                        List<String> allBookIds = bookRepository.getAllBookIdsSync();
                        for (File f : file.listFiles()){
                            // A subdirectory whose name is not a stored book ID counts as leftover
                            // cache; plain files are skipped even when unmatched. With folders 101
                            // and 205 and IDs [101], only 205 is collected.
                            boolean isContains = allBookIds.contains(f.getName());
                            if(!isContains){
                                //如果book数据库不包含该文件夹，则说明是需要清理的缓存
                                if(f.isDirectory()){
                                    cacheFile.add(f);
                                }
                            }
                        }

                    }
                }
                return cacheFile;
            }
        }).map(new Function<List<File>, CacheRubbishBean>() {
            @Override
            public CacheRubbishBean apply(List<File> cacheFileBean) throws Exception {
                long bookCache = 0L;
                for (File f : cacheFileBean){
                    bookCache += FileSizeUtil.getSize(f);
                }

                String strSize;
                // Converts bytes to megabytes in float arithmetic; for 5,242,880 bytes dSize is
                // 5.0 and the label becomes 5.00MB.
                double dSize = bookCache / 1024f / 1024f;
                // Above 500 MB a fixed label replaces the number, while size still holds the exact
                // byte count.
                if(dSize > 500){
                    strSize = "大于500.00MB";
                }else {
                    // ROUND_UP rounds away from zero, so 1.231 MB is shown as 1.24MB.
                    strSize = (new BigDecimal(dSize).setScale(2, BigDecimal.ROUND_UP).toString() + "MB");
                }

                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.size = bookCache;
                cacheRubbishBean.hintSize = strSize;
                cacheRubbishBean.cacheFile = cacheFileBean;
                cacheRubbishBean.type = "book_cache";
                return cacheRubbishBean;
            }
        }).onErrorReturn(new Function<Throwable, CacheRubbishBean>() {
            @Override
            public CacheRubbishBean apply(Throwable throwable) throws Exception {

                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.size = 0;
                cacheRubbishBean.type = "book_cache";
                return cacheRubbishBean;
            }
        });
    }


    /**
     * 获取开屏广告和激励广告缓存
     *  流程：
     *  开屏广告 TT和广点通的文件路径
     *  激励广告 TT和广点通
     *  讯飞的下载路径
     * @return
     */
    public Observable<CacheRubbishBean> getAdCache() {
        // 将广告中的缓存读取统一起来
        return Observable.zip(getTTAdCache(), getGDTAdCache(),getBDAdCache(),getZKIFYAdCache(AppConstants.StoragePaths.APKS_DIR),getZKIFYAdCache(AppConstants.StoragePaths.ROOT_DIR + "/IFlyAdDownload"),
                new Function5<CacheRubbishBean, CacheRubbishBean, CacheRubbishBean, CacheRubbishBean, CacheRubbishBean, CacheRubbishBean>() {
            // zip pairs the five sources by position. Each is a fromCallable that emits exactly
            // one bean, so exactly one combined bean results. The parameter order follows the
            // source order: getTTAdCache, getGDTAdCache, getBDAdCache, then getZKIFYAdCache on
            // APKS_DIR and on the download folder under ROOT_DIR. With no scheduler set, the scans
            // run one after another on the subscribing thread.
            @Override
            public CacheRubbishBean apply(CacheRubbishBean ttCache, CacheRubbishBean gdCache, CacheRubbishBean bdCache, CacheRubbishBean iflyApk, CacheRubbishBean iflyVideo) throws Exception {
                CacheRubbishBean adCache = new CacheRubbishBean();

                adCache.type = "ad_cache";

                ArrayList<File> adCacheFiles = new ArrayList<>();
                adCacheFiles.addAll(ttCache.cacheFile);
                adCacheFiles.addAll(gdCache.cacheFile);
                adCacheFiles.addAll(bdCache.cacheFile);
                adCacheFiles.addAll(iflyApk.cacheFile);
                adCacheFiles.addAll(iflyVideo.cacheFile);

                // The file lists are concatenated as they are, without de-duplication, and the
                // byte counts are summed the same way.
                long adCacheSize = ttCache.size + gdCache.size + bdCache.size + iflyApk.size + iflyVideo.size;
                String strSize;
                double dSize = adCacheSize/ 1024f / 1024f;
                if(dSize > 500){
                    strSize = "大于500.00MB";
                }else {
                    strSize=(new BigDecimal(dSize).setScale(2, BigDecimal.ROUND_UP).toString() + "MB");
                }

                adCache.cacheFile = adCacheFiles;
                adCache.size = adCacheSize;
                adCache.hintSize = strSize;
                return adCache;
            }
        }).onErrorReturn(new Function<Throwable, CacheRubbishBean>() {
            @Override
            public CacheRubbishBean apply(Throwable throwable) throws Exception {
                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.size = 0L;
                cacheRubbishBean.type = "ad_cache";
                return cacheRubbishBean;
            }
        });
    }



    /**
     * 获取指定目录下的 apk 缓存文件
     * @return
     */
    private Observable<CacheRubbishBean> getZKIFYAdCache(final String filePath) {
        // Collects only top-level entries in filePath whose name ends in .apk, matched
        // case-sensitively. A missing path or a non-directory yields an empty list and size 0.
        return Observable.fromCallable(new Callable<CacheRubbishBean>() {
            @Override
            public CacheRubbishBean call() throws Exception {
                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.type = "ad_cache";

                long fileSize = 0L;
                ArrayList<File> apkFiles = new ArrayList<>();
                cacheRubbishBean.cacheFile = apkFiles;

                File[] listFiles;
                File apkDir=new File(filePath);

                if (apkDir.exists() && apkDir.isDirectory()) {
                    listFiles = apkDir.listFiles();
                    for (File f : listFiles) {
                        if (f.getName().endsWith(".apk")) {
                            apkFiles.add(f);
                            fileSize += FileSizeUtil.getSize(f);
                        }
                    }
                }
                cacheRubbishBean.size = fileSize;
                return cacheRubbishBean;
            }
        });
    }



    /**
     * 获取 bddownload 目录下的 apk 缓存文件
     * 有存储权限时同时统计外部存储根目录下的 bddownload
     *
     * @return
     */

    private Observable<CacheRubbishBean> getBDAdCache() {

        // Scans two bddownload folders into one shared list. The first is at the external storage
        // root and is scanned only with storage permission. The second is in the app's external
        // files dir, or its internal files dir when external storage is unavailable.
        return Observable.fromCallable(new Callable<CacheRubbishBean>() {
            @Override
            public CacheRubbishBean call() throws Exception {
                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.type = "ad_cache";
                long fileSize = 0L;
                ArrayList<File> apkFiles = new ArrayList<>();
                cacheRubbishBean.cacheFile = apkFiles;

                if (CommonMethod.hasStoragePermission(mApplication)) {
                     File file = new File(Environment.getExternalStorageDirectory(), "bddownload");
                 fileSize += ttApkPath(apkFiles, file);
                }

                File externalFileDir = mApplication.getExternalFilesDir(null);
                if (externalFileDir == null) {
                    externalFileDir = mApplication.getFilesDir();
                }
                File file = new File(externalFileDir, "bddownload");
                fileSize += ttApkPath(apkFiles, file);
                cacheRubbishBean.size = fileSize;
                return cacheRubbishBean;
            }
        });

    }

    /**
     * 获取广点通的广告缓存文件
     * 缓存在 com_qq_e_download 文件夹下，video 文件夹下是视频，apk 文件夹下是 apk（getExternalCacheDir 可能返回 null）
     */
    private Observable<CacheRubbishBean> getGDTAdCache() {

        // Video entries are taken whatever their extension and are sized with File.length. The apk
        // subfolder contributes only .apk files, through ttApkPath. Both folders sit under the
        // external cache dir, or the internal cache dir when getExternalCacheDir returns null.
        return Observable.fromCallable(new Callable<CacheRubbishBean>() {
            @Override
            public CacheRubbishBean call() throws Exception {
                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.type = "ad_cache";
                long fileSize = 0L;
                ArrayList<File> fileList = new ArrayList<>();
                cacheRubbishBean.cacheFile = fileList;
                File[] videoFiles;
                File externalCacheDir = mApplication.getExternalCacheDir();
                if(externalCacheDir == null){
                    externalCacheDir = mApplication.getCacheDir();
                }
                File apkDir = new File(externalCacheDir.getPath() + "/com_qq_e_download/apk");
                fileSize += ttApkPath(fileList, apkDir);
                File videoDir = new File(externalCacheDir.getPath() + "/com_qq_e_download/video");
                if (videoDir.exists() && videoDir.isDirectory()) {
                    videoFiles = videoDir.listFiles();
                    for (File f : videoFiles) {
                        fileList.add(f);
                        fileSize += f.length();
                    }
                }
                cacheRubbishBean.size = fileSize;
                return cacheRubbishBean;
            }
        });
    }

    /**
     * Gathers .apk files from the app's external Downloads dir, when available, and from Download
     * under the internal cache dir. It then adds any entry in the external cache dir whose name
     * contains reward_video_cache. Unlike getGDTAdCache, there is no internal fallback for that
     * last step, so it is skipped without external cache.
     */
    private Observable<CacheRubbishBean> getTTAdCache() {

        return Observable.fromCallable(new Callable<CacheRubbishBean>() {
            @Override
            public CacheRubbishBean call() throws Exception {
                CacheRubbishBean cacheRubbishBean = new CacheRubbishBean();
                cacheRubbishBean.type = "ad_cache";
                long fileSize = 0L;
                ArrayList<File> fileList = new ArrayList<>();
                cacheRubbishBean.cacheFile = fileList;
                File externalFileDir = mApplication.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File cacheDir = mApplication.getCacheDir();
                File downLoadDir = new File(cacheDir, "Download");

                if (externalFileDir != null) {
                    fileSize += ttApkPath(fileList, externalFileDir);
                }
                fileSize += ttApkPath(fileList, downLoadDir);
                // 激励视频缓存目录
                File externalCacheDir = mApplication.getExternalCacheDir();
                if (externalCacheDir != null && externalCacheDir.exists()) {
                    File[] files = externalCacheDir.listFiles();
                    for (File f : files) {
                        String name = f.getName();
                        if (name.contains("reward_video_cache")) {
                            fileList.add(f);
                            fileSize += FileSizeUtil.getSize(f);
                        }
                    }
                }
                cacheRubbishBean.size = fileSize;
                return cacheRubbishBean;
            }
        });
    }

    /**
     * 将目录下的 apk 文件加入 fileList，并返回其总大小
     * @return
     */
    private long ttApkPath(ArrayList<File> fileList, File rootDir) {
        // Not recursive, so apks in subfolders are missed. Matches are appended to the caller's
        // list, which is how the callers merge several folders into one bean. The return value is
        // only the bytes added by this call: two apks of 3 MB and 2 MB add both files and return 5
        // MB in bytes.
        long All_apk_length = 0;
        if (rootDir.exists() && rootDir.isDirectory()) {
            File[] apkFiles = rootDir.listFiles();
            for (File f : apkFiles) {
                if (f.getName().endsWith(".apk")) {
                    fileList.add(f);
                    All_apk_length += FileSizeUtil.getSize(f);
                }
            }
        }
        return All_apk_length;
    }
}
