/*
 * Lists apps offered as download-reward tasks and moves each one through download, install, open
 * and award states. The state lives in each item's type field, and rows are redrawn one at a time.
 * Clicks act on that state. Download callbacks move rows to downloading, to install, or back to
 * download. A package-added broadcast and onResume move installed rows to open, and a successful
 * award request removes the row. APK files are downloaded, installed or deleted only after their
 * canonical path is checked to lie inside APKS_DIR.
 */
package com.dalsavel.reader.taskcenter.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.download.task.DownloadTask;
import com.km.c.permission.ApkInstallUtil;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.device.DensityUtil;
import com.km.widget.DividerItemDecoration;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;
import com.dalsavel.reader.taskcenter.ui.adapter.AppListAdapter;
import com.dalsavel.reader.taskcenter.viewmodel.TaskCenterViewModel;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AppManagerActivity extends BaseActivity implements DownloadListener2 {

    @BindView(R.id.classify_rv)
    RecyclerView classifyRv;

    /**
     * Row states, in the order an item normally passes through them, stored in ListBean.type.
     */
    public static final int TYPE_DOWNLOAD = 0;
    public static final int TYPE_DOWNLOADING = 1;
    public static final int TYPE_INSTALL = 2;
    public static final int TYPE_OPEN = 3;
    public static final int TYPE_AWARD = 4;
    private TextView depictTextView;
    private TaskCenterViewModel taskCenterViewModel;
    private AppListAdapter adapter;
    private DownloadManager downloadManager;
    private View headView;
    /**
     * Taken from adapter.getData() after each successful load. It is null until then, which the
     * receiver and onResume check before scanning it.
     */
    private List<AppManagerResponse.DataBean.ListBean> dataList;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver packageReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only package-added broadcasts are handled. The package name is the
                // scheme-specific part of the data URI; for example, package:com.example.app gives
                // com.example.app.
                if (intent.getAction() == null) {
                    return;
                }
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                    Uri uri = intent.getData();
                    if (uri == null) {
                        return;
                    }
                    String packageName = uri.getSchemeSpecificPart();
                    if (dataList != null && !TextUtils.isEmpty(packageName)) {
                        for (int i = 0; i < dataList.size(); i++) {
                            // Only the first matching row in install state moves to open, and then
                            // the loop stops.
                            if (dataList.get(i).package_name.equals(packageName) && dataList.get(i).type == TYPE_INSTALL) {
                                dataList.get(i).type = TYPE_OPEN;
                                adapter.refreshItem(i);
                                break;
                            }
                        }
                    }
                }
            }
        };
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // The data scheme is required because package broadcasts carry a package: URI, and a
        // filter with no data spec would not match them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.single_load_more_view, null);
        // Views are bound before initViews runs, because initViews uses classifyRv.
        ButterKnife.bind(this, view);
        initViews();
        bindItemClick();
        return view;
    }

    private void initViews() {
        // down load apk
        downloadManager = DownloadHelper.getDownloadManager(this);
        // Receives every callback from the shared download manager. The listener methods filter to
        // this screen's files through isTaskDownloadUrl, and the listener is unregistered in
        // onDestroy.
        downloadManager.registerListener(this);

        headView = LayoutInflater.from(this).inflate(R.layout.taskcenter_app_head_item, null);
        depictTextView = headView.findViewById(R.id.app_task_depict_tv);

        classifyRv.setLayoutManager(new LinearLayoutManager(AppManagerActivity.this));
        classifyRv.addItemDecoration(new DividerItemDecoration(this, 1, 1));
        ((SimpleItemAnimator) classifyRv.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new AppListAdapter();
        adapter.setHeaderAndEmpty(true);
        TextView emptyView = new TextView(this);
        emptyView.setText(getString(R.string.taskcenter_app_manager_empty));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyView.setLayoutParams(lp);
        emptyView.setGravity(Gravity.CENTER);
        // Converts a 24 dp top padding to pixels for the current screen density.
        emptyView.setPadding(0, DensityUtil.dpToPx(this, 24.0F), 0, 0);
        adapter.setEmptyView(emptyView);

        classifyRv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Catches installs that finished while the activity was paused, such as on return from the
        // system installer. Only the first installed row still in install state changes on each
        // resume.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).type == TYPE_INSTALL && ApkInstallUtil.isAppInstalled(this, dataList.get(i).package_name)) {
                    dataList.get(i).type = TYPE_OPEN;
                    adapter.refreshItem(i);
                    break;
                }
            }
        }
    }

    private void bindItemClick() {
        adapter.setOnItemClickListener(new BaseMultiItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseMultiItemAdapter baseQuickadapter, View view, int position) {
                // Acts on the item's current state, then reports a page view and an aggregate
                // event. The event code is stat_code with [action] replaced; for example,
                // app_[action] becomes app__install.
                final AppManagerResponse.DataBean.ListBean item = (AppManagerResponse.DataBean.ListBean) baseQuickadapter.getData().get(position);
                if (item != null) {
                    if (item.type == TYPE_INSTALL) {
                        installApk(position, item);
                        CommonMethod.sendPv(AppManagerActivity.this, "appdownload_setup");
                        CommonMethod.aggregateMartialEventWithValue(item.getStatCode().replace("[action]", "_install"), item.stat_params);
                    } else if (item.type == TYPE_OPEN) {
                        // A click in the open state checks the installation again. If the app is
                        // gone, the row falls back to install; otherwise the app is launched and,
                        // one second later, the row switches to award.
                        if (ApkInstallUtil.isAppInstalled(AppManagerActivity.this, item.package_name)) {
                            // A failed launch is ignored, and the row still moves to award after
                            // one second.
                            try {
                                ApkInstallUtil.launchApp(AppManagerActivity.this, item.package_name);
                            } catch (Exception ignored) {

                            }

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    item.type = TYPE_AWARD;
                                    adapter.refreshItem(position);
                                }
                            }, 1000);
                        } else {
                            item.type = TYPE_INSTALL;
                            installApk(position, item);
                        }
                        CommonMethod.sendPv(AppManagerActivity.this, "appdownload_open");
                        CommonMethod.aggregateMartialEventWithValue(item.getStatCode().replace("[action]", "_open"), item.stat_params);
                    } else if (item.type == TYPE_AWARD) {
                        fetchAward(item, position);
                        CommonMethod.sendPv(AppManagerActivity.this, "appdownload_award");
                        CommonMethod.aggregateMartialEventWithValue(item.getStatCode().replace("[action]", "_award"), item.stat_params);
                    } else if (item.type == TYPE_DOWNLOAD) {
                        startDownload(item);
                        CommonMethod.sendPv(AppManagerActivity.this, "appdownload_download");
                        CommonMethod.aggregateMartialEventWithValue(item.getStatCode().replace("[action]", "_download"), item.stat_params);
                        // The download action also sends statistical_code as a page view of its
                        // own.
                        CommonMethod.sendPv(AppManagerActivity.this, item.statistical_code);
                    }
                }
            }
        });
    }

    /**
     * Installs the APK downloaded earlier when it exists inside APKS_DIR. Otherwise it resets the
     * row to download and fetches the file again.
     */
    private void installApk(int position, AppManagerResponse.DataBean.ListBean item) {
        String apkPath = taskCenterViewModel.getApkPath(item.file_name);
        File file = new File(apkPath);
        if (file.exists() && isInApksDir(file)) {
            ApkInstallUtil.install(this, apkPath);
        } else {
            item.type = TYPE_DOWNLOAD;
            startDownload(item);
        }
    }

    /**
     * Requests the coin award, sending the item id as aid. When the request ends, whether it
     * succeeded or failed, doOnTerminate deletes the APK if it lies inside APKS_DIR. A response
     * with error_info shows that message, saves the current rows and reloads the list; otherwise a
     * success toast is shown and the row is removed.
     */
    private void fetchAward(final AppManagerResponse.DataBean.ListBean item, final int position) {
        HashMap<String, String> maps = new HashMap<>(2);
        maps.put("aid", item.id);
        addSubscription(taskCenterViewModel.fetchCoin(maps).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnTerminate(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        String apkPath = taskCenterViewModel.getApkPath(item.file_name);
                        File file = new File(apkPath);
                        if (file.exists() && isInApksDir(file)) {
                            file.delete();
                        }
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleCoinResult((AppManagerResponse) o);
                    }

                    public void handleCoinResult(AppManagerResponse response) throws Exception {
                        if (!TextUtils.isEmpty(response.data.error_info)) {
                            ToastUtil.show(response.data.error_info);
                            taskCenterViewModel.saveDownloadedAppIds(adapter.getData());
                            onLoadData();
                        } else {
                            ToastUtil.show(getString(R.string.taskcenter_app_manager_get_coin_success));
                            // Removes the row at the position captured when the item was clicked.
                            adapter.removeItem(position);
                        }
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    protected void onError(Throwable e) {
                    }
                }));
    }

    /**
     * Downloads the file as file_name plus .apk into APKS_DIR, but only with a network and only
     * when that target resolves inside APKS_DIR. A file_name containing ../ that leaves the
     * directory is refused with the same toast as a missing network.
     */
    private void startDownload(AppManagerResponse.DataBean.ListBean item) {
        //判断是否有网络连接
        if (!NetworkMonitor2.isNetworkAvailable()) {
            ToastUtil.show(getString(R.string.reader_font_download_error));
        } else if (!isInApksDir(new File(AppConstants.StoragePaths.APKS_DIR, item.file_name + ".apk"))) {
            ToastUtil.show(getString(R.string.reader_font_download_error));
        } else {
            downloadManager.download(item.download_url, item.file_name + ".apk", AppConstants.StoragePaths.APKS_DIR);
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. It also
     * requires the directory plus a separator as the prefix, so a sibling directory whose name
     * merely starts with the same text does not count. An I/O failure counts as outside.
     */
    private boolean isInApksDir(File file) {
        try {
            String base = new File(AppConstants.StoragePaths.APKS_DIR).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.taskcenter_app_manager_title);
    }

    /**
     * Loads the list off the main thread, then shows it and adds the header once. The declare
     * lines are joined with CRLF into the header text; for example, ["a","b"] becomes a, CRLF, b
     * with no trailing break. Errors pass 5 to notifyLoadStatus.
     */
    @Override
    protected void onLoadData() {
        addSubscription(taskCenterViewModel.loadAppList(this).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleAppList((AppManagerResponse.DataBean) o);
            }

            public void handleAppList(AppManagerResponse.DataBean listBean) throws Exception {
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                adapter.setNewData(listBean.list);
                // Refreshed on every load, so the download callbacks and the receiver index the
                // rows now shown.
                dataList = adapter.getData();
                if (!adapter.hasHeaderLayout()) {
                    adapter.addHeaderView(headView);
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < listBean.declare.size(); i++) {
                    stringBuilder.append(listBean.declare.get(i));
                    if (i < listBean.declare.size() - 1) {
                        stringBuilder.append("\r\n");
                    }
                }
                depictTextView.setText(stringBuilder);
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable e) {
                notifyLoadStatus(5);
            }
        }));
    }

    @Override
    protected void inject() {
        // A null factory makes ViewModelProviders fall back to its default factory.
        taskCenterViewModel = ViewModelProviders.of(this, null).get(TaskCenterViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        downloadManager.unregisterListener(this);

        // Hands the current rows to saveDownloadedAppIds before the activity goes away, as
        // handleCoinResult does before it reloads.
        taskCenterViewModel.saveDownloadedAppIds(adapter.getData());
    }

    /**
     * The pending, start and progress callbacks all go through updateProgress, so a task that is
     * only queued already shows as downloading.
     */
    @Override
    public void pending(DownloadTask task) {
        updateProgress(task);
    }

    @Override
    public void taskStart(DownloadTask task) {
        updateProgress(task);
    }

    @Override
    public void progress(DownloadTask task) {
        updateProgress(task);
    }

    @Override
    public void taskEnd(DownloadTask task) {
        // A finished download resets progress and moves the row to install, so the next click
        // installs the file.
        if (isTaskDownloadUrl(task.path) && adapter != null) {
            int i = findPositionByUrl(task.getUrl());
            if (i >= 0 && i < dataList.size()) {
                AppManagerResponse.DataBean.ListBean info = dataList.get(i);
                info.progress = 0;
                info.type = TYPE_INSTALL;
                adapter.refreshItem(i);
            }
        }
    }

    @Override
    public void taskError(DownloadTask task) {
        // On failure the row returns to download with an error toast, and the task is removed from
        // the download manager by its URL.
        if (isTaskDownloadUrl(task.path) && adapter != null) {
            int i = findPositionByUrl(task.getUrl());
            if (i >= 0 && i < dataList.size()) {
                AppManagerResponse.DataBean.ListBean info = dataList.get(i);
                info.progress = 0;
                info.type = TYPE_DOWNLOAD;
                ToastUtil.show(getString(R.string.reader_font_download_error));
                adapter.refreshItem(i);
                downloadManager.removeTask(task.getUrl());
            }
        }
    }

    @Override
    public void pause(DownloadTask task) {

    }

    @Override
    public void warn(DownloadTask task) {

    }

    /**
     * Progress is a whole percentage of bytes received over total bytes, and 0 while the total is
     * unknown; for example, 2,500,000 of 10,000,000 bytes gives 25.
     */
    private void updateProgress(DownloadTask task) {
        if (isTaskDownloadUrl(task.path) && adapter != null) {
            int i = findPositionByUrl(task.getUrl());
            if (i >= 0 && i < dataList.size()) {
                int progress = task.getTotalBytes() > 0 ? (int) (task.getSoFarBytes() * 100.0 / task.getTotalBytes()) : 0;
                dataList.get(i).progress = progress;
                dataList.get(i).type = TYPE_DOWNLOADING;
                adapter.refreshItem(i);
            }
        }
    }

    /**
     * Returns the first row whose download_url equals the task URL, or -1, which callers treat as
     * a task not shown here.
     */
    private int findPositionByUrl(String url) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (url.equals(adapter.getData().get(i).download_url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 区分是不是任务下载的URL，用于过滤非任务的下载
     */
    private boolean isTaskDownloadUrl(String url) {
        // Callers pass the task's local path, and it is accepted when the text starts with
        // APKS_DIR as written, without canonical resolution.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(AppConstants.StoragePaths.APKS_DIR);
    }
}
