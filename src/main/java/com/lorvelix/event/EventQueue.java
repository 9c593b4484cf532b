/*
 * Runs logging work for events on one background looper thread. Callers hand events to enqueue,
 * which queues them and posts a message, and each message makes the looper take one event and
 * dispatch it by action type. Dispatch can buffer the event, flush the two in-memory buffers to
 * LogManager, start a batch upload through EventUploader, or send the event at once. The buffers
 * are flushed when they reach ten entries, when an upload is due, or on an explicit flush action.
 */
package com.lorvelix.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.lorvelix.bean.LogEvent;
import com.lorvelix.storage.CachePrefs;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.util.SessionUtils;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;

public class EventQueue {

    private static volatile EventQueue instance; // 单例 防止重排序

    private EventQueue() {
        // The thread is started before its looper is read, because getLooper waits for a running
        // thread; every message posted to this handler runs on that one thread.
        HandlerThread looper = new HandlerThread("MartialEventLooper", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        looper.start();
        handler = new Handler(looper.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                try {
                    // Each enqueue posts exactly one message, so one message handles one event;
                    // the emptiness check keeps take() from blocking the looper if the queue was
                    // drained.
                    if (!queue.isEmpty()) {
                        processNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Double-checked locking on the volatile field means the looper thread is created once, on the
     * first call.
     */
    public static EventQueue getInstance() {

        if (instance == null) {
            synchronized (EventQueue.class) {
                if (instance == null) {
                    instance = new EventQueue();
                }
            }
        }
        return instance;
    }

    private Handler handler;
    /**
     * Events with log type 1 collect here and are written with store type 1; advBuffer holds log
     * type 2 and is written with store type 2.
     */
    private LinkedList<LogEvent> generalBuffer = new LinkedList<>();
    private LinkedList<LogEvent> advBuffer = new LinkedList<>();
    private LinkedBlockingQueue<LogEvent> queue = new LinkedBlockingQueue<>();
    private LogManager logStore = LogManager.getInstance();
    private EventUploader uploader = EventUploader.getInstance();

    public void enqueue(LogEvent event) {
        try {
            // The size check is not atomic with put, so the queue can grow slightly past 150 under
            // concurrent callers; once it is over the limit, new events are dropped without notice
            // and no message is posted.
            if (queue.size() <= 150) {
                queue.put(event);
                handler.sendEmptyMessage(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void processNext() {
        try {
            // take() returns right away here because handleMessage has already seen a non-empty
            // queue.
            LogEvent event = queue.take();
            dispatch(event);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(LogEvent event) {
        // Action types: 1 flushes both buffers without uploading, 2 buffers the event, 3 starts an
        // upload, 4 uploads only if the last upload is old enough, 5 uploads this one event
        // directly; any other type is ignored.
        switch (event.getActionType()) {
            case 1:
                if (!generalBuffer.isEmpty()) {
                    logStore.writeEvents(generalBuffer, 1);
                    generalBuffer.clear();
                }
                if (!advBuffer.isEmpty()) {
                    logStore.writeEvents(advBuffer, 2);
                    advBuffer.clear();
                }
                break;
            case 2:
                addToBuffer(event);
                break;
            case 3:
                uploadPending(); // 触发上传，将队列事件持久化
                break;
            case 4:
                // Case 4 uses a fixed 30-second gap rather than the configured interval: if the
                // last upload was at 100000 ms and now is 145000 ms, the 45000 ms gap exceeds
                // 30000 and an upload starts.
                long intervalTime = SessionUtils.getUploadTime();
                if (Math.abs(System.currentTimeMillis() - intervalTime) > 30 * 1000) {
                    uploadPending();
                }
                break;

            case 5:
                // Type 5 bypasses both buffers and the upload permission flag, going straight to a
                // single-event upload.
                uploader.uploadAsync(event); // 异步上传
                break;
            default:
        }

    }

    private void uploadPending() {
        // 权限开关是否打开
        CachePrefs prefs = CacheRegistry.getCommonCache();
        // The flag defaults to false; while it is off, the buffers are left untouched and keep
        // growing until flushFullBuffers or a type 1 action writes them.
        boolean isEnable = prefs.getBoolean("permission_upload", false);
        if (!isEnable) return;

        if (generalBuffer.size() > 0) {
            logStore.writeEvents(generalBuffer, 1);
            generalBuffer.clear();
        }
        if (advBuffer.size() > 0) {
            logStore.writeEvents(advBuffer, 2);
            advBuffer.clear();
        }
        // Both buffers are written before the upload starts, so the batch upload can read these
        // events from the store.
        uploader.triggerUpload();
    }

    /**
     * 添加到缓存
     */
    public void addToBuffer(LogEvent event) {
        // Types 1 and 2 are buffered, types 3 and 4 are written to the store one at a time, and
        // other types are neither buffered nor stored but still run the checks below.
        if (event.getLogType() == 1) {
            generalBuffer.add(event);
        } else if (event.getLogType() == 2) {
            advBuffer.add(event);
        }

        if (event.getLogType() == 3) {
            logStore.writeEvent(event, 3);
        } else if (event.getLogType() == 4) {
            logStore.writeEvent(event, 4);
        }
        long now = System.currentTimeMillis();
        // If the configured interval has passed, uploadPending writes the buffers whatever their
        // size, so the size check below may find them empty.
        if (uploader.isIntervalElapsed(now)) {
            uploadPending();
        }
        flushFullBuffers();
    }

    /**
     * 缓存满10条时写入
     */
    public void flushFullBuffers() {
        // Ten is the batch size; a buffer reaching it is written in one call and cleared, so a
        // buffer never holds more than nine events between calls.
        if (generalBuffer.size() >= 10) {
            logStore.writeEvents(generalBuffer, 1);
            generalBuffer.clear();
        }
        if (advBuffer.size() >= 10) {
            logStore.writeEvents(advBuffer, 2);
            advBuffer.clear();
        }
    }
}
