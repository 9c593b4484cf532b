/*
 * Shows a list of reader fonts, previews the one picked on a sample text, and downloads fonts on
 * request. onLoadData fills the list from the view model's fetchFontList stream and falls back to
 * getSystemFonts if that stream errors. The adapter is built in createSuccessView and must already
 * exist when initData attaches its action listener and registers this activity with the download
 * manager. Download callbacks whose files lie under the font plugin directory go to the adapter to
 * refresh row progress; onDestroy unregisters the listener.
 */
package com.dalsavel.reader.reader.ui;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.format.download.DownloadHelper;
import com.km.format.download.task.DownloadTask;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.widget.DividerItemDecoration;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseBrightnessActivity;
import com.dalsavel.reader.reader.model.entity.FontEntity;
import com.dalsavel.reader.reader.viewmodel.ReadFontSettingViewModel;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 字体使用界面
 */
public class ReadFontSettingActivity extends BaseBrightnessActivity implements DownloadListener2 {
    /**
     * Created in initRecyclerView, so it stays null until createSuccessView has run; the download
     * callbacks check for that.
     */
    private FontSettingAdapter adapter;
    @BindView(R.id.font_setting_list)
    RecyclerView mRecyclerView;
    private ReadFontSettingViewModel viewModel;
    private DownloadManager          downloadManager;
    @BindView(R.id.font_preview_text)
    TextView                         mPreviewText;

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this, null).get(ReadFontSettingViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.reader_activity_font_setting, null);
        ButterKnife.bind(this, rootView);
        initRecyclerView();
        return rootView;
    }

    @Override
    protected String getTitleBarName() {
        return getResources().getString(R.string.reader_font_title_bar_name);
    }

    @Override
    protected void onLoadData() {
        addSubscription(viewModel.fetchFontList().subscribe(new Consumer<ArrayList<FontEntity>>() {
            @Override
            public void accept(ArrayList<FontEntity> entityList) throws Exception {
                // A null or empty list is not shown as a success; both cases set load status 3.
                if (entityList != null && entityList.size() > 0) {
                    adapter.setFonts(entityList);
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    notifyLoadStatus(3);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // fall back to the locally known fonts when loading fails
                List<FontEntity> cachedFonts = viewModel.getSystemFonts();
                if (cachedFonts != null && cachedFonts.size() > 0) {
                    adapter.setFonts(cachedFonts);
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    notifyLoadStatus(3);
                }
            }
        }));
    }

    private void initRecyclerView() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL, 1));
        adapter = new FontSettingAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Sets RESULT_OK with the launching intent as soon as the view is built, so the caller
        // gets that result whenever this screen closes.
        setResult(Activity.RESULT_OK, getIntent());
    }


    @Override
    protected void initData() {
        downloadManager = DownloadHelper.getDownloadManager(this);
        downloadManager.addDownloadListener(this);
        adapter.setActionListener(new FontSettingAdapter.FontActionListener() {
            @Override
            public void onFontSelected(String fontPath) {
                // Empty paths are ignored. "default" is a marker for the platform default typeface
                // rather than a file path.
                if (TextUtils.isEmpty(fontPath))
                    return;
                // createFromFile throws for a missing or unreadable file. The exception is printed
                // and the preview keeps its previous typeface.
                try {
                    Typeface tf = null;
                    if ("default".equals(fontPath)) {
                        tf = Typeface.DEFAULT;
                    } else {
                        tf = Typeface.createFromFile(fontPath);
                    }
                    if (tf != null) {
                        mPreviewText.setTypeface(tf);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFontDownload(String taskId, String localPath) {
                // The local path is split into file name and directory for the download call. For
                // example, "/sdcard/fonts/a.ttf" gives name "a.ttf" and parent "/sdcard/fonts".
                File fontFile = new File(localPath);
                downloadManager.download(taskId, fontFile.getName(), fontFile.getParent());
            }
        });
    }

    @Override
    public void pending(DownloadTask downloadTask) {

    }

    @Override
    public void taskStart(DownloadTask downloadTask) {
        // The listener can receive tasks for files outside the font directory. Only files under it
        // reach the adapter, and start, progress and end all use the same row update.
        if (isInFontDir(downloadTask.getFilePath())) {
            if (adapter != null)
                adapter.updateProgress(downloadTask);
        }
    }

    @Override
    public void progress(DownloadTask downloadTask) {
        if (isInFontDir(downloadTask.getFilePath())) {
            if (adapter != null)
                adapter.updateProgress(downloadTask);
        }
    }

    @Override
    public void taskEnd(DownloadTask downloadTask) {
        if (isInFontDir(downloadTask.getFilePath())) {
            if (adapter != null)
                adapter.updateProgress(downloadTask);
        }
    }

    @Override
    public void taskError(DownloadTask downloadTask) {
        // A failed font download shows a toast, refreshes the row and removes the task from the
        // manager by its id. All three steps happen only once the adapter exists.
        if (isInFontDir(downloadTask.getFilePath())) {
            if (adapter != null) {
                ToastUtil.showToast(getResources().getString(R.string.reader_font_download_error));
                adapter.updateProgress(downloadTask);
                downloadManager.removeTask(downloadTask.getTaskId());
            }
        }
    }

    @Override
    public void pause(DownloadTask downloadTask) {

    }

    @Override
    public void warn(DownloadTask downloadTask) {

    }

    @Override
    protected void onDestroy() {
        if (downloadManager != null) {
            downloadManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    private boolean isInFontDir(String filePath) {
        // Null or empty paths give false. Otherwise the match is a plain string prefix test, so
        // "<TEXTSTYLE_PLUGIN_DIR>/a.ttf" passes and any other directory fails.
        return TextUtils.isEmpty(filePath) ? false : filePath.startsWith(AppConstants.StoragePaths.TEXTSTYLE_PLUGIN_DIR);
    }
}
