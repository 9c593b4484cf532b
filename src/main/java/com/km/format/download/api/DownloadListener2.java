package com.km.format.download.api;

import com.km.format.download.task.DownloadTask;

/**
 * Told on the main thread about each step of a download.
 */
public interface DownloadListener2 {
    void pending(DownloadTask task);

    void taskStart(DownloadTask task);

    void progress(DownloadTask task);

    void taskEnd(DownloadTask task);

    void taskError(DownloadTask task);

    void pause(DownloadTask task);

    void warn(DownloadTask task);
}
