/*
 * Hands two download intents straight to the download service, each with a URL on the local server
 * and a file name. It then polls the notifications until there are two finished ones or ten
 * seconds pass. Each finished title must carry its own file name, so the names of the two
 * downloads must stay apart.
 */
package com.dalsavel.reader.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalsavel.reader.host.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DownLoadIntentServiceTest {

    /** A second download asked for while the first is still running: each finished notification names its own file. */
    @Test
    public void twoDownloadsEachEndWithTheirOwnName() throws Exception {
        String server = LocalServers.pointAppAtLocalServer();
        Application app = RuntimeEnvironment.getApplication();
        DownLoadIntentService service = Robolectric.buildService(DownLoadIntentService.class).create().get();
        // onHandleIntent is called directly on the test thread and not through the service's own
        // queue.
        service.onHandleIntent(new Intent().putExtra("download_url", server + "/bookimg/zip/2001.zip")
                .putExtra("download_filename", "first"));
        service.onHandleIntent(new Intent().putExtra("download_url", server + "/bookimg/zip/2002.zip")
                .putExtra("download_filename", "second"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A TreeSet sorts the titles, so the expected string does not depend on which download
        // ends first.
        Set<String> titles = new TreeSet<>();
        long end = System.currentTimeMillis() + 10000;
        while (titles.size() < 2 && System.currentTimeMillis() < end) {
            // Each pass lets the main looper run its posted work, then sleeps 10 ms so the
            // downloads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The set is rebuilt from the notifications each pass, so it shows only what is posted
            // now.
            titles.clear();
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
                // Only titles that end in 下载完成 count; other notifications are left out.
                if (title.endsWith("下载完成")) {
                    titles.add(title);
                }
            }
        }
        assertEquals("[first下载完成, second下载完成]", titles.toString());
    }
}
