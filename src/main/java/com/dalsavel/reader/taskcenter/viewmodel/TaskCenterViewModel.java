/*
 * Supplies the task center's app-reward data and keeps a disk-cached list of ids for apps the user
 * has reached the open or claim stage with. loadAppList checks each server entry against the
 * device: installed apps, downloaded APK files and the download helper's status decide the entry's
 * type, and installed apps without a saved id are dropped. saveDownloadedAppIds writes the ids
 * back under the same cache key, so its output is what the next loadAppList reads. fetchCoin only
 * forwards the claim request with the shared schedulers.
 */
package com.dalsavel.reader.taskcenter.viewmodel;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.google.gson.reflect.TypeToken;
import com.km.c.permission.ApkInstallUtil;
import com.km.core.cache.DiskCache;
import com.km.format.download.DownloadHelper;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.taskcenter.model.TaskCenterModel;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 任务中心ViewModel
 */
public class TaskCenterViewModel extends KMBaseViewModel {

    private TaskCenterModel taskCenterModel;
    private final DiskCache preferences;

    public TaskCenterViewModel() {
        this.taskCenterModel = new TaskCenterModel();
        this.preferences = DiskCacheManager.getInstance().getDiskCache();
    }
    /**
     * 加载应用列表数据
     */
    public Observable<AppManagerResponse.DataBean> loadAppList(final Context context) {
        // No schedulers are applied here, so the caller decides threading. The map does file
        // checks and package lookups on whichever thread emits.
        return taskCenterModel.getAppList().map(new Function<AppManagerResponse.DataBean, AppManagerResponse.DataBean>() {
            @Override
            public AppManagerResponse.DataBean apply(AppManagerResponse.DataBean dataBean) throws Exception {
                List<AppManagerResponse.DataBean.ListBean> list = dataBean.list;
                if (list == null || list.size() == 0) {
                    return dataBean;
                }
                // 已保存的应用id列表
                String downIdsJsonStr = preferences.getString("KEY_APP_DOWN_IDS", "");
                Type type = new TypeToken<List<String>>() {
                }.getType();
                // Can be null when nothing usable was saved, and the install branch then treats
                // every installed app as unsaved.
                List<String> downIds = GsonManager.getInstance().getGson().fromJson(downIdsJsonStr, type);

                // Walking backwards lets list.remove(i) drop an entry without shifting the ones
                // still to be visited. For example, removing index 3 of 5 leaves indices 0–2 where
                // they were.
                for (int i = dataBean.list.size() - 1; i >= 0; i--) {
                    AppManagerResponse.DataBean.ListBean itemBean = list.get(i);
                    if (ApkInstallUtil.isAppInstalled(MainApplication.getContext(), itemBean.package_name)) {
                        // 已安装
                        if (downIds != null && downIds.contains(itemBean.id)) {
                            // 已保存过的应用, 显示打开app
                            itemBean.type = 3;
                        } else {
                            // 未保存过的应用, 从列表中移除
                            list.remove(i);
                        }
                    } else {
                        // 未安装
                        if (isApkDownloaded(itemBean.file_name)) {
                            // apk已下载
                            itemBean.type = 2;
                        } else {
                            // apk未下载
                            int status = DownloadHelper.getInstance(context).getStatus(itemBean.download_url, AppConstants.StoragePaths.APKS_DIR + "/" + itemBean.file_name + ".apk");
                            // The download path is built the same way as getApkPath. The four
                            // listed statuses count as in progress and set type 1, while any other
                            // status leaves the server-sent type untouched.
                            if (status == 1 || status == 3 || status == 6 || status == 2) {
                                //下载中
                                itemBean.type = 1;
                            }
                        }
                    }
                }
                return dataBean;
            }
        });
    }

    public Observable<AppManagerResponse> fetchCoin(Map<String, String> param) {
        return taskCenterModel.getCoin(param).compose(SchedulerUtil.applySchedulers());
    }

    /**
     * 获取下载的apk路径
     */
    public String getApkPath(String file_name) {
        return AppConstants.StoragePaths.APKS_DIR + "/" + file_name + ".apk";
    }

    /**
     * 判断apk是否已下载
     */
    public boolean isApkDownloaded(String file_name) {
        File apkDir = new File(getApkPath(file_name));
        // Only existence is checked, so any file at this path makes loadAppList report type 2 for
        // an uninstalled app.
        return apkDir.exists();
    }

    /**
     * 保存状态为打开或领币的应用id
     */
    public void saveDownloadedAppIds(List<AppManagerResponse.DataBean.ListBean> dataList) {
        // The saved list is replaced, not merged. Ids whose entries are in any other type at this
        // moment drop out, and an empty list is still written.
        Observable.fromIterable(dataList).filter(new Predicate<AppManagerResponse.DataBean.ListBean>() {
            @Override
            public boolean test(AppManagerResponse.DataBean.ListBean listBean) throws Exception {
                return listBean.type == 3 || listBean.type == 4;
            }
        }).map(new Function<AppManagerResponse.DataBean.ListBean, String>() {
            @Override
            public String apply(AppManagerResponse.DataBean.ListBean listBean) throws Exception {
                return listBean.id;
            }
        }).toList().subscribe(new Consumer<List<String>>() {
            @Override
            public void accept(List<String> strings) throws Exception {
                String jsonStr = GsonManager.getInstance().getGson().toJson(strings);
                preferences.putStringAsync("KEY_APP_DOWN_IDS", jsonStr);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

}
