/*
 * Builds one notification per download id on a low-importance channel, turning a NotificationInfo
 * into a running progress notification, a finished one or a failed one. All posting goes through
 * update: show just delegates to it. update calls init on each call, so the channel exists before
 * posting whichever entry point runs first. Posting again with the same info.id replaces the
 * earlier notification. When a finished download is an existing .apk file, tapping its
 * notification fires the install intent from ApkInstallUtil.
 */
package com.km.format.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.km.c.permission.ApkInstallUtil;

import java.io.File;

/**
 * Posts download notifications with a progress bar; a finished apk opens its installer when tapped.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "km_download";

    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so concurrent first calls receive the same object.
     */
    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the download notification channel.
     */
    public void init(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and the lookup avoids creating a channel that is
        // already registered.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Downloads",
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void show(Context context, NotificationInfo info) {
        update(context, info);
    }

    public void update(Context context, NotificationInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || info == null) {
            return;
        }
        init(context);
        // Done means status 0 with progress of at least 100, and status 1 means failure. A running
        // notification stays ongoing so it cannot be swiped away, while done and failed ones
        // auto-cancel when tapped.
        boolean done = info.status == 0 && info.progress >= 100;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(info.smallIcon != 0 ? info.smallIcon : context.getApplicationInfo().icon)
                .setContentTitle(TextUtils.isEmpty(info.title) ? info.fileName : info.title)
                .setContentText(info.content)
                .setTicker(info.ticker)
                .setOnlyAlertOnce(true)
                .setAutoCancel(done || info.status == 1)
                .setOngoing(!done && info.status == 0);
        // The bar shows only while running; for example, progress 40 draws 40 of 100. Done and
        // failed notifications have no bar.
        if (info.status == 0 && !done) {
            builder.setProgress(100, info.progress, false);
        }
        if (done && !TextUtils.isEmpty(info.filePath) && info.filePath.toLowerCase().endsWith(".apk")
                && new File(info.filePath).isFile()) {
            Intent intent = ApkInstallUtil.getInstallIntent(context, info.filePath);
            // FLAG_IMMUTABLE exists only from Android M, so older versions pass
            // FLAG_UPDATE_CURRENT alone. Using info.id as the request code keeps each download's
            // intent separate, and UPDATE_CURRENT refreshes its extras.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
            builder.setContentIntent(PendingIntent.getActivity(context, info.id, intent,
                    flags | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        manager.notify(info.id, builder.build());
    }
}
