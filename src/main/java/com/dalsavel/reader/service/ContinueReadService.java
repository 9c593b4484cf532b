/*
 * A started, unbound service with two entries. A plain start reads the book stored in the memory
 * cache under "ContinueReadService" and posts a notification for it. The close action, sent when
 * that notification is dismissed, saves the current time, logs an event and stops. Tapping the
 * notification opens FBReader with the book and the action continue_read. onDestroy removes the
 * notification, so stopping the service also takes it down.
 */
package com.dalsavel.reader.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.km.core.cache.Cache2;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.R;
import com.dalsavel.reader.readerspeech.service.TTSService;
import com.dalsavel.reader.util.CommonMethod;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Reminds the user, with a notification, of the book last read (cached under
 * "ContinueReadService"); tapping it opens the book again. Dismissing the notification turns the
 * reminder off for the rest of the day ("KM_CONTINUE_READ_CLOSE_TIME").
 */
public class ContinueReadService extends Service {

    /**
     * A fixed id, so each start replaces the earlier notification instead of adding one, and
     * onDestroy can cancel it.
     */
    private static final int NOTIFICATION_ID = 0x4B52;
    private static final String ACTION_CLOSE = "continue_read_close";
    private static final String KEY_CLOSE_TIME = "KM_CONTINUE_READ_CLOSE_TIME";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated as a plain start.
        if (intent != null && ACTION_CLOSE.equals(intent.getAction())) {
            PrefsCacheManager.getInstance().getDefaultPrefs().setLong(KEY_CLOSE_TIME, System.currentTimeMillis());
            CommonMethod.statisticsEvent("reader_notification_close");
            // Stopping runs onDestroy, which cancels the notification by id.
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after it is killed.
            return START_NOT_STICKY;
        }
        Cache2<String, Object> cache = MemoryCacheStore.getInstance().getCache(getApplicationContext());
        // A missing cache, a missing entry or any other type ends the service without a
        // notification.
        Object book = cache == null ? null : cache.get("ContinueReadService");
        if (book instanceof KMBook) {
            showNotification((KMBook) book);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void showNotification(KMBook book) {
        Intent readIntent = new Intent(this, FBReader.class);
        readIntent.setAction("continue_read");
        readIntent.putExtra("book", book);
        readIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT with request code 0 reuses one pending intent and puts in the latest
        // book extra.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, readIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Intent closeIntent = new Intent(this, ContinueReadService.class).setAction(ACTION_CLOSE);
        // Request code 1 keeps the close pending intent apart from the read one.
        PendingIntent deleteIntent = PendingIntent.getService(this, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channel = TTSService.createChannel(this);
        // When TTSService returns no channel, the builder without a channel is used.
        NotificationCompat.Builder builder = channel == null ? new NotificationCompat.Builder(this) : new NotificationCompat.Builder(this, channel);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("继续阅读")
                .setContentText("《" + book.getBookName() + "》")
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
