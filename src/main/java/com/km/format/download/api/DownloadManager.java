/*
 * Downloads URLs into files on a three-thread pool and reports every step on the main thread.
 * start keys a new DownloadTask by URL, emits PENDING and queues fetch, which streams the response
 * into a .temp file beside the target and renames it once complete, emitting STARTED, CONNECTED,
 * throttled PROGRESS and a final status. dispatch sets the status at once, then on the main thread
 * tells global and per-URL listeners, refreshes the notification and may install an APK. The
 * signer, flags and default folder are read when a download starts or runs.
 */
package com.km.format.download.api;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.km.c.permission.ApkInstallUtil;
import com.km.format.download.task.DownloadTask;
import com.km.format.download.url.UrlTransformer;
import com.km.format.notification.NotificationHelper;
import com.km.format.notification.NotificationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's one download manager: fetches a URL over OkHttp into a file (through a ".temp" file)
 * and tells the listeners of that URL and the global listeners on the main thread. A running URL
 * is not started twice; a target file that already exists completes at once.
 */
public class DownloadManager {

    /**
     * Minimum gap between PROGRESS dispatches, so a fast download does not flood the main thread
     * with posts.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    /**
     * Pairs a per-URL listener with its removeWhenDone flag; only COMPLETED and ERROR drop flagged
     * entries, PAUSED keeps them.
     */
    private static class Entry {
        final DownloadListener2 listener;
        final boolean removeWhenDone;

        Entry(DownloadListener2 listener, boolean removeWhenDone) {
            this.listener = listener;
            this.removeWhenDone = removeWhenDone;
        }
    }

    private final Context context;
    private final OkHttpClient client;
    /**
     * At most three downloads transfer at once; further ones wait in the pool's queue as PENDING.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    /**
     * Latest task per URL; fetch compares against it to tell whether a newer task replaced its
     * own.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    /**
     * Caller ids to URLs, filled by start and read by the id-based queries and removeTask.
     */
    private final Map<String, String> urlsById = new ConcurrentHashMap<>();
    private final Map<String, List<Entry>> urlListeners = new ConcurrentHashMap<>();
    private final List<DownloadListener2> listeners = new CopyOnWriteArrayList<>();
    private volatile UrlTransformer urlSigner;
    private volatile boolean showNotification;
    private volatile boolean autoInstall;
    private String rootDir;
    private String subPath;

    public DownloadManager(Context context) {
        // The application context is kept so the manager, which lives for the process, holds no
        // Activity.
        this.context = context.getApplicationContext();
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Default folder (rootDir + subPath) for downloads started with an empty folder.
     */
    public void init(Application application, String rootDir, String subPath) {
        // Stored only; start joins them when a download gives no folder, e.g. rootDir a/ and
        // subPath b/ give a/b/, and a null subPath is left out.
        this.rootDir = rootDir;
        this.subPath = subPath;
    }

    public void setUrlSigner(UrlTransformer urlSigner) {
        this.urlSigner = urlSigner;
    }

    public void setNotificationEnabled(boolean enabled) {
        showNotification = enabled;
    }

    public void setShowNotification(boolean show) {
        showNotification = show;
    }

    /**
     * Installs each finished ".apk" download.
     */
    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    // ---- listeners ----

    public void registerListener(DownloadListener2 listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void addDownloadListener(DownloadListener2 listener) {
        registerListener(listener);
    }

    public void unregisterListener(DownloadListener2 listener) {
        listeners.remove(listener);
        // Removes the listener from every URL's list too; removing during the loop works because
        // the lists are copy-on-write.
        for (List<Entry> entries : urlListeners.values()) {
            for (Entry entry : entries) {
                if (entry.listener == listener) {
                    entries.remove(entry);
                }
            }
        }
    }

    /**
     * Listener for one URL; with removeWhenDone it is dropped after the download ends or fails.
     */
    public void addListener(String url, DownloadListener2 listener, boolean removeWhenDone) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        List<Entry> entries = urlListeners.get(url);
        if (entries == null) {
            entries = new CopyOnWriteArrayList<>();
            urlListeners.put(url, entries);
        }
        // Any earlier entry for the same listener is replaced, so adding twice changes only the
        // removeWhenDone flag and never duplicates calls.
        for (Entry entry : entries) {
            if (entry.listener == listener) {
                entries.remove(entry);
            }
        }
        entries.add(new Entry(listener, removeWhenDone));
    }

    public void addListener(String url, DownloadListener2 listener) {
        addListener(url, listener, false);
    }

    public void attachListener(String url, DownloadListener2 listener, boolean removeWhenDone) {
        addListener(url, listener, removeWhenDone);
    }

    public void registerListener(String url, DownloadListener2 listener) {
        addListener(url, listener, false);
    }

    // ---- starting ----

    public DownloadTask download(String url, String fileName, String dir) {
        return start(null, url, fileName, dir, showNotification);
    }

    public DownloadTask startDownload(String url, String fileName, String dir) {
        return start(null, url, fileName, dir, showNotification);
    }

    public DownloadTask startDownload(String id, String url, String fileName, String dir) {
        return start(id, url, fileName, dir, showNotification);
    }

    public DownloadTask downloadTask(String id, String url, String fileName, String dir) {
        return start(id, url, fileName, dir, showNotification);
    }

    /**
     * Downloads into the default folder under the URL's file name, telling listener once.
     */
    public DownloadTask download(String url, DownloadListener2 listener) {
        // The listener is keyed by the URL, so it also hears a download of the same URL already
        // running, which start then returns.
        addListener(url, listener, true);
        return start(null, url, null, null, showNotification);
    }

    /**
     * Like download, never with a notification.
     */
    public DownloadTask startBackgroundDownload(String url, String fileName, String dir) {
        return start(null, url, fileName, dir, false);
    }

    private DownloadTask start(String id, String url, String fileName, String dir, boolean notify) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The id mapping is recorded even when an existing task is returned below.
        if (!TextUtils.isEmpty(id)) {
            urlsById.put(id, url);
        }
        DownloadTask running = tasks.get(url);
        // A URL that is pending or transferring returns its current task; a finished, failed or
        // paused one is started afresh.
        if (running != null && isRunning(running.getStatus())) {
            return running;
        }
        String folder = TextUtils.isEmpty(dir) ? rootDir + (subPath == null ? "" : subPath) : dir;
        // Without a file name the last URL path segment is used, e.g. a path ending in
        // /files/book.apk gives book.apk; a URL with no path falls back to the URL's hash code as
        // text.
        String name = TextUtils.isEmpty(fileName) ? android.net.Uri.parse(url).getLastPathSegment() : fileName;
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(url.hashCode());
        }
        // The task's id is the caller's id or, if none, the URL itself.
        final DownloadTask task = new DownloadTask(nextId.getAndIncrement(), TextUtils.isEmpty(id) ? url : id,
                url, new File(folder, name).getAbsolutePath(), notify);
        tasks.put(url, task);
        dispatch(task, DownloadTask.STATUS_PENDING);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(task);
            }
        });
        return task;
    }

    private void fetch(DownloadTask task) {
        File target = new File(task.getPath());
        // A non-empty target counts as finished without any request, because fetch writes the
        // target only by renaming a complete .temp file; its size becomes both progress values and
        // STARTED is never sent.
        if (target.isFile() && target.length() > 0) {
            task.setProgress(target.length(), target.length());
            dispatch(task, DownloadTask.STATUS_COMPLETED);
            return;
        }
        dispatch(task, DownloadTask.STATUS_STARTED);
        File temp = new File(task.getPath() + ".temp");
        String url = task.getUrl();
        // The signer, read once per fetch, may rewrite the URL for the request, while the task and
        // listener maps keep the unsigned URL.
        UrlTransformer signer = urlSigner;
        if (signer != null) {
            url = signer.transform(url);
        }
        Response response = null;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // A non-2xx code or empty body becomes an IOException so it ends in the same ERROR
            // path as network failures.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + task.getUrl());
            }
            long total = body.contentLength();
            task.setProgress(0, total);
            dispatch(task, DownloadTask.STATUS_CONNECTED);
            input = body.byteStream();
            output = new FileOutputStream(temp);
            byte[] buffer = new byte[16 * 1024];
            long soFar = 0;
            // Starting at 0 makes the first chunk report at once; after a report at time t the
            // next one comes no sooner than t + 300 ms.
            long lastReport = 0;
            int read;
            while ((read = input.read(buffer)) != -1) {
                // Cancellation is seen only between chunks and is turned into an exception so the
                // catch reports PAUSED.
                if (task.isCanceled()) {
                    throw new IOException("canceled");
                }
                output.write(buffer, 0, read);
                soFar += read;
                // contentLength is -1 when the server sends no length; the total then tracks the
                // bytes read, e.g. 40960 read gives 40960 of 40960.
                task.setProgress(soFar, total > 0 ? total : soFar);
                long now = System.currentTimeMillis();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    dispatch(task, DownloadTask.STATUS_PROGRESS);
                }
            }
            output.flush();
            // The stream is closed and nulled before the rename so the data is complete when moved
            // and the finally block does not close it again.
            output.close();
            output = null;
            // An existing target, such as an empty file the early check let through, is removed so
            // it does not block the rename.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            task.setProgress(soFar, soFar);
            dispatch(task, DownloadTask.STATUS_COMPLETED);
        } catch (Exception e) {
            task.setError(e);
            // A canceled task reports PAUSED rather than ERROR, which keeps its removeWhenDone
            // listeners attached.
            int status = task.isCanceled() ? DownloadTask.STATUS_PAUSED : DownloadTask.STATUS_ERROR;
            DownloadTask current = tasks.get(task.getUrl());
            // If a newer task for the same URL has replaced this one, only the status is set: no
            // listener is told and the .temp file, which the newer task may be writing, is left
            // alone.
            if (current != null && current != task) {
                task.setStatus(status);
            } else {
                // Otherwise this is still the URL's task or it was removed, so the partial file is
                // deleted and the outcome dispatched.
                temp.delete();
                dispatch(task, status);
            }
        } finally {
            close(input);
            close(output);
            if (response != null) {
                response.close();
            }
        }
    }

    private void dispatch(final DownloadTask task, final int status) {
        // The status is set on the calling thread at once, so getStatus and start see it before
        // the main-thread post runs.
        task.setStatus(status);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Entry> entries = urlListeners.get(task.getUrl());
                // Global listeners are copied and called first; the per-URL list is read when the
                // post runs, so listeners added after dispatch was called still hear this status.
                List<DownloadListener2> targets = new ArrayList<>(listeners);
                if (entries != null) {
                    for (Entry entry : entries) {
                        targets.add(entry.listener);
                    }
                }
                for (DownloadListener2 listener : targets) {
                    notifyListener(listener, task, status);
                }
                boolean done = status == DownloadTask.STATUS_COMPLETED || status == DownloadTask.STATUS_ERROR;
                if (done && entries != null) {
                    for (Entry entry : entries) {
                        if (entry.removeWhenDone) {
                            entries.remove(entry);
                        }
                    }
                }
                // Notification follows the notify flag fixed when the task started, not the
                // current setting.
                if (task.isShowNotification()) {
                    showNotification(task, status);
                }
                // Automatic install is checked when the completion is delivered, for any path
                // ending in .apk in any letter case.
                if (status == DownloadTask.STATUS_COMPLETED && autoInstall
                        && task.getPath().toLowerCase().endsWith(".apk")) {
                    ApkInstallUtil.installApk(context, task.getPath());
                }
            }
        });
    }

    private static void notifyListener(DownloadListener2 listener, DownloadTask task, int status) {
        switch (status) {
            case DownloadTask.STATUS_PENDING:
                listener.pending(task);
                break;
            case DownloadTask.STATUS_STARTED:
                listener.taskStart(task);
                break;
            case DownloadTask.STATUS_CONNECTED:
            case DownloadTask.STATUS_PROGRESS:
                listener.progress(task);
                break;
            case DownloadTask.STATUS_COMPLETED:
                listener.taskEnd(task);
                break;
            case DownloadTask.STATUS_PAUSED:
                listener.pause(task);
                break;
            case DownloadTask.STATUS_ERROR:
                listener.taskError(task);
                break;
            default:
                listener.warn(task);
                break;
        }
    }

    private void showNotification(DownloadTask task, int status) {
        String name = new File(task.getPath()).getName();
        // Adding 1000 to the task number gives the notification id, e.g. task 7 uses 1007, so each
        // update of one download carries the same id.
        NotificationInfo.Builder builder = new NotificationInfo.Builder()
                .setId(task.getId() + 1000)
                .setFileName(name)
                .setFilePath(task.getPath())
                .setTitle(name);
        if (status == DownloadTask.STATUS_COMPLETED) {
            builder.setProgress(100).setStatus(0).setContent("100%");
        } else if (status == DownloadTask.STATUS_ERROR) {
            builder.setProgress(0).setStatus(1).setFilePath("");
        } else {
            long total = task.getTotalBytes();
            // Percentage of bytes received, e.g. 512 of 2048 bytes gives 25; an unknown total of
            // -1 shows 0.
            builder.setProgress(total > 0 ? (int) (task.getSoFarBytes() * 100 / total) : 0).setStatus(0)
                    .setContent(task.getStatusText());
        }
        // Only PENDING creates the notification with a ticker; every later status updates it.
        if (status == DownloadTask.STATUS_PENDING) {
            NotificationHelper.getInstance().show(context, builder.setTicker(name).build());
        } else {
            NotificationHelper.getInstance().update(context, builder.build());
        }
    }

    // ---- queries ----

    public String getUrl(String id) {
        return id == null ? null : urlsById.get(id);
    }

    public String getUrlById(String id) {
        return getUrl(id);
    }

    /**
     * Status of the URL's task; -3 when no task runs and the file exists, else 0.
     */
    public int getStatus(String url, String path) {
        // A task answers only if it is running, or completed into the same path asked about;
        // otherwise the file on disk decides.
        DownloadTask task = url == null ? null : tasks.get(url);
        if (task != null && (isRunning(task.getStatus()) || task.getStatus() == DownloadTask.STATUS_COMPLETED
                && task.getPath().equals(path))) {
            return task.getStatus();
        }
        // Any existing file at the path counts as completed, even one not written by this manager.
        return path != null && new File(path).isFile() ? DownloadTask.STATUS_COMPLETED : DownloadTask.STATUS_INVALID;
    }

    public int getStatusByUrl(String url, String path) {
        return getStatus(url, path);
    }

    public int getStatusById(String id, String path) {
        return getStatus(getUrl(id), path);
    }

    public int getDownloadStatus(String id, String path) {
        return getStatusById(id, path);
    }

    /**
     * Stops and forgets the task of a URL or id.
     */
    public void removeTask(String urlOrId) {
        if (urlOrId == null) {
            return;
        }
        // An id is resolved to its URL and its mapping dropped; anything else is taken as a URL.
        String url = urlsById.containsKey(urlOrId) ? urlsById.remove(urlOrId) : urlOrId;
        DownloadTask task = tasks.remove(url);
        if (task != null) {
            // Cancel stops the transfer at the next chunk; since the map entry is gone, fetch then
            // deletes the .temp file and reports PAUSED.
            task.cancel();
        }
    }

    private static boolean isRunning(int status) {
        return status == DownloadTask.STATUS_PENDING || status == DownloadTask.STATUS_STARTED
                || status == DownloadTask.STATUS_CONNECTED || status == DownloadTask.STATUS_PROGRESS;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
