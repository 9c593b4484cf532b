/*
 * Runs real downloads from the local server through DownloadManager. Recorder logs the listener
 * calls, and its awaitEnd idles the main looper until an end or error call or a 10 second limit.
 * The first test checks call order, file size, completed status, no leftover .temp file and four
 * zip entries. The second enables notifications and checks that the finished notification opens
 * the package installer. The third checks that a 404 ends in error with no file left;
 * notifications are switched off in finally so the setting does not carry into other tests.
 */
package com.km.format.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dalsavel.reader.host.LocalServers;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.download.task.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Records the listener calls, which the manager makes on the main thread. */
    static class Recorder implements DownloadListener2 {
        /**
         * Call names in arrival order; the assertions read the first, second and last entries.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The task from the latest call, so after awaitEnd it is the task given to end or error.
         */
        DownloadTask last;

        void record(String call, DownloadTask task) {
            calls.add(call);
            last = task;
        }

        /**
         * Idles the main looper and sleeps 10 ms per round so posted callbacks run. After 10000 ms
         * it returns without failing and leaves the caller's assertions to show the timeout.
         */
        void awaitEnd() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!calls.contains("end") && !calls.contains("error") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }

        public void pending(DownloadTask task) { record("pending", task); }
        public void taskStart(DownloadTask task) { record("start", task); }
        public void progress(DownloadTask task) { record("progress", task); }
        public void taskEnd(DownloadTask task) { record("end", task); }
        public void taskError(DownloadTask task) { record("error", task); }
        public void pause(DownloadTask task) { record("pause", task); }
        public void warn(DownloadTask task) { record("warn", task); }
    }

    @Test
    public void downloadsABookZipWithProgressThenCompletes() throws Exception {
        String url = LocalServers.pointAppAtLocalServer() + "/bookimg/zip/2001.zip";
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "downloads");
        DownloadManager manager = DownloadHelper.getDownloadManager(app);
        Recorder recorder = new Recorder();
        // Registered before startDownload so the first pending call is recorded.
        manager.addListener(url, recorder, true);
        // As the reader's whole-book download does: keyed by the book id.
        manager.startDownload("2001", url, "2001.zip", dir.getPath());
        recorder.awaitEnd();

        assertEquals("pending", recorder.calls.get(0));
        assertEquals("start", recorder.calls.get(1));
        assertTrue(recorder.calls.toString(), recorder.calls.contains("progress"));
        assertEquals("end", recorder.calls.get(recorder.calls.size() - 1));
        File file = new File(dir, "2001.zip");
        // The total the task reports must equal the size of the file on disk.
        assertEquals(file.length(), recorder.last.getTotalBytes());
        assertEquals(DownloadTask.STATUS_COMPLETED, manager.getDownloadStatus("2001", file.getPath()));
        // No 2001.zip.temp file may be left beside the finished download.
        assertFalse(new File(file.getPath() + ".temp").exists());
        try (ZipFile zip = new ZipFile(file)) {
            assertEquals(4, zip.size());
        }
    }

    @Test
    public void anUpdateDownloadEndsInANotificationThatOpensTheInstaller() throws Exception {
        String url = LocalServers.pointAppAtLocalServer() + "/bookimg/zip/2002.zip";
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadHelper.getDownloadManager(app);
        Recorder recorder = new Recorder();
        manager.addListener(url, recorder, true);
        // As the app's update does, into the app's apk folder.
        manager.setNotificationEnabled(true);
        try {
            // This three-argument overload takes no id, unlike the book download's call keyed by
            // the book id.
            manager.startDownload(url, "update.apk", new File(app.getExternalFilesDir(null), "reader/apk").getPath());
            recorder.awaitEnd();
        } finally {
            manager.setNotificationEnabled(false);
        }

        assertEquals("end", recorder.calls.get(recorder.calls.size() - 1));
        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, notifications.size());
        Notification done = notifications.get(0);
        // The finished notification must not carry FLAG_ONGOING_EVENT, so the user can dismiss it.
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
        // Its content intent must carry the package-archive MIME type, which the system installer
        // handles.
        assertEquals("application/vnd.android.package-archive", shadowOf(done.contentIntent).getSavedIntent().getType());
    }

    @Test
    public void aMissingFileIsReportedAsAnErrorAndLeavesNoFile() throws Exception {
        String url = LocalServers.pointAppAtLocalServer() + "/bookimg/zip/9999.zip";
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "downloads");
        Recorder recorder = new Recorder();
        DownloadManager manager = DownloadHelper.getDownloadManager(app);
        manager.addListener(url, recorder, true);
        manager.startDownload(url, "9999.zip", dir.getPath());
        recorder.awaitEnd();

        assertEquals("error", recorder.calls.get(recorder.calls.size() - 1));
        // The error's text must mention 404, and the full text is the failure message.
        assertTrue(String.valueOf(recorder.last.getError()), String.valueOf(recorder.last.getError()).contains("404"));
        assertFalse(new File(dir, "9999.zip").exists());
        assertFalse(new File(dir, "9999.zip.temp").exists());
    }
}
