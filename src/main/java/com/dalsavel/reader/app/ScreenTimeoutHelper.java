/*
 * Detects whether the app stayed in the background long enough by using a Handler message delayed
 * by IDLE_DELAY_MS, and caches the system screen-off timeout. startIdleTimer schedules message 0;
 * when it is delivered, timeoutFired is set and updateContinueReadService decides whether to start
 * or stop ContinueReadService. stopIdleTimer cancels a pending message 0. If the timer had fired
 * or a reset was pending, it also rereads the timeout, clears both flags and posts message 1,
 * which sends the foreground home event. Messages 0 and 1 are the only codes handled.
 */
package com.dalsavel.reader.app;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateUtils;

import com.km.core.cache.Cache2;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.readerspeech.model.SpeechState;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.service.ContinueReadService;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.CommonMethod;

import java.lang.ref.WeakReference;

public class ScreenTimeoutHelper {

    /**
     * Delay before the idle timer fires.
     */
    private static final long IDLE_DELAY_MS = 2000;

    private Handler handler;
    //标志用于延迟事件
    private boolean timeoutFired;
    /**
     * When true, the next stopIdleTimer call behaves as if the timer had fired, even though it did
     * not.
     */
    private boolean pendingReset;
    /**
     * Cached in milliseconds; it is reread only at construction and in stopIdleTimer.
     */
    private int screenOffTimeout;
    private Application application;

    public ScreenTimeoutHelper(Application application) {
        // TimeoutHandler uses the implicit Handler constructor, so it is bound to the looper of
        // the thread that builds this helper.
        handler = new TimeoutHandler(this);
        this.application = application;
        screenOffTimeout = readScreenOffTimeout();
    }

    public void setPendingReset(boolean pendingReset) {
        this.pendingReset = pendingReset;
    }

    /**
     * Starts or stops the continue-reading service when the idle timer fires.
     */
    public void updateContinueReadService() {
        //判断后台动作开关
        if (CommonMethod.isContinueReadEnabled() && CommonMethod.isContinueReadOpen()
                && !DateUtils.isToday(PrefsCacheManager.getInstance().getDefaultPrefs().getLong("KM_CONTINUE_READ_CLOSE_TIME", 0L))) {
            // Starts the service path only when speech is not in the Prediction state and
            // continuous reading is off; otherwise the service is stopped.
            if (SpeechState.Prediction != ReaderSpeechController.getInstance().getPlayState() && !ReaderSpeechController.getInstance().isContinuousRead()) {
                Cache2<String, Object> cacheProvider = MemoryCacheStore.getInstance().getCache(application.getApplicationContext());
                if (cacheProvider != null) {
                    // Acts only when a book is cached under this key, and does nothing when the
                    // memory cache is missing.
                    KMBook book = (KMBook) cacheProvider.get("ContinueReadService");
                    if (book != null) {
                        CommonMethod.statisticsEvent("reader_notification_send");
                        try {
                            Intent intent = new Intent(application.getApplicationContext(), ContinueReadService.class);
                            // The service is started only below API 26 (O); on newer levels the
                            // statistics event is still recorded but nothing is started.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                application.getApplicationContext().startService(intent);
                            }
                        } catch (Exception t) {
                            // If starting the service fails, the cached book is dropped, so later
                            // timer firings skip it.
                            cacheProvider.remove("ContinueReadService");
                        }
                    }
                }
            } else {
                Intent intent = new Intent(application.getApplicationContext(), ContinueReadService.class);
                application.getApplicationContext().stopService(intent);
            }
        }
    }

    /**
     * Posts the home event.
     */
    private void notifyHomeEvent() {
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.APP_CODE_ENTER_FOREGROUND_EVENT, null);
    }

    private void refreshScreenOffTimeout() {
        screenOffTimeout = readScreenOffTimeout();
    }

    /**
     * Reads the system screen-off timeout, defaulting to 30 minutes.
     */
    private int readScreenOffTimeout() {
        // 30 * 60 * 1000 = 1,800,000 ms, which is kept when the setting cannot be read.
        int time = 30 * 60 * 1000;// 默认30分钟
        try {
            time = Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Exception e) {
        }
        return time;
    }

    public int getScreenOffTimeout() {
        return screenOffTimeout;
    }

    /**
     * Starts the idle timer unless it has already fired.
     */
    public void startIdleTimer() {
        // Once the timer has fired, it is not rescheduled until stopIdleTimer clears the flag.
        // Calling this twice before delivery queues two messages, and both are removed by
        // removeMessages(0).
        if (!timeoutFired) {
            handler.sendEmptyMessageDelayed(0, IDLE_DELAY_MS);
        }
    }

    /**
     * Disables the idle timer; if it fired or a reset is pending, refreshes the timeout and posts the home event.
     */
    public void stopIdleTimer() {
        // For example, if start is followed by stop within 2000 ms, the message is removed and
        // nothing else happens unless a reset is pending.
        handler.removeMessages(0);
        if (timeoutFired || pendingReset) {
            refreshScreenOffTimeout();
            timeoutFired = false;
            pendingReset = false;
            // Posted instead of called directly, so the home event runs later on the handler's
            // looper.
            handler.sendEmptyMessage(1);
        }
    }

    private class TimeoutHandler extends Handler {
        /**
         * 记录内部类实例ScreenTimeoutHelper的引用
         */
        private WeakReference<ScreenTimeoutHelper> helperRef;

        public TimeoutHandler(ScreenTimeoutHelper helper) {
            this.helperRef = new WeakReference<ScreenTimeoutHelper>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Skips the message if the helper has been garbage-collected.
            if (null != helperRef && null != helperRef.get()) {
                if (msg.what == 0) {
                    // The flag is written on the enclosing helper, since TimeoutHandler is a
                    // non-static inner class.
                    timeoutFired = true;
                    helperRef.get().updateContinueReadService();
                } else if (msg.what == 1) {
                    helperRef.get().notifyHomeEvent();
                }
            }
        }
    }
}
