/*
 * Holds the state of one download: the numeric id, caller key, URL, target path and notification
 * flag are fixed in the constructor, while status, byte counts, the cancel flag and the last error
 * change later through setters and package access. The changing fields are volatile except the
 * error, so a reader on another thread sees the latest value of each one. getStatusText turns the
 * status and byte counts into a short label.
 */
package com.km.format.download.task;

/**
 * One download: its URL, target file, byte counts and status (1 pending, 6 started, 2 connected,
 * 3 in progress, -3 completed, -2 paused, -1 error, 0 unknown).
 */
public class DownloadTask {

    public static final int STATUS_INVALID = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_PROGRESS = 3;
    public static final int STATUS_STARTED = 6;
    public static final int STATUS_COMPLETED = -3;
    public static final int STATUS_PAUSED = -2;
    public static final int STATUS_ERROR = -1;

    private final int id;
    private final String taskId;
    private final String url;
    public final String path;
    private final boolean showNotification;
    /**
     * Starts as pending. setStatus accepts any int, with no check that it is one of the constants
     * above.
     */
    volatile int status = STATUS_PENDING;
    volatile long soFarBytes;
    volatile long totalBytes;
    /**
     * cancel() sets this flag and nothing in this class clears it, so isCanceled() stays true from
     * then on.
     */
    volatile boolean canceled;
    Throwable error;

    public DownloadTask(int id, String taskId, String url, String path, boolean showNotification) {
        this.id = id;
        this.taskId = taskId;
        this.url = url;
        this.path = path;
        this.showNotification = showNotification;
    }

    public int getId() {
        return id;
    }

    /**
     * The caller's key for the task: the id it was started with, else its URL.
     */
    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFilePath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public long getDownloadedBytes() {
        return soFarBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public Throwable getError() {
        return error;
    }

    public String getStatusText() {
        // Integer division rounds down. For example, 512 of 2048 bytes gives 512*100/2048 = 25%,
        // and 2047 of 2048 gives 99%. With an unknown or zero total, the in-progress case falls
        // through to the switch and shows 0%.
        if (status == STATUS_PROGRESS && totalBytes > 0) {
            return (soFarBytes * 100 / totalBytes) + "%";
        }
        switch (status) {
            case STATUS_COMPLETED:
                return "100%";
            case STATUS_ERROR:
                return "error";
            case STATUS_PAUSED:
                return "paused";
            // Pending, started, connected and invalid statuses all fall here and show 0%.
            default:
                return "0%";
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The two fields are written one after the other, so a reader on another thread may briefly
     * see the new count paired with the old total.
     */
    public void setProgress(long soFarBytes, long totalBytes) {
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public String toString() {
        return "DownloadTask{" + id + ", " + url + " -> " + path + ", status=" + status + ", "
                + soFarBytes + "/" + totalBytes + "}";
    }
}
