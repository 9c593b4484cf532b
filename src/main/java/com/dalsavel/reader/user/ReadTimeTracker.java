/*
 * Measures per-chapter reading time in a single app-wide instance and uploads it as a reader
 * event. Time is counted from chapterStartTime minus the paused intervals, which pauseReading and
 * resumeReading accumulate; onChapterChanged and reset restart that count. uploadReadEvent sends
 * the current span only once a chapter id has been stored. After a server response carrying errors
 * it stops measuring and returns 0 until reset is called.
 */
package com.dalsavel.reader.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.ServiceProvider;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.entity.UserEventEntity;

/**
 * 阅读时长追踪器
 */
public class ReadTimeTracker {
    private static ReadTimeTracker instance;
    UserServerApi userServerApi = ServiceProvider.getInstance().getService(UserServerApi.class);
    private String lastChapterId = "";
    /**
     * Set when the singleton is built, so the first span runs from creation unless reset or
     * onChapterChanged restarts it.
     */
    private long chapterStartTime = System.currentTimeMillis();
    private long pauseStartTime = 0L;
    private long pausedDuration = 0L;
    /**
     * 上报是否返回过错误
     */
    private boolean hasUploadError = false;


    private ReadTimeTracker() {
    }

    public static ReadTimeTracker getInstance() {
        if (instance == null) {
            synchronized (ReadTimeTracker.class) {
                if (instance == null) {
                    instance = new ReadTimeTracker();
                }
            }
        }
        return instance;
    }

    /**
     * 章节切换时调用
     *
     * @param nextBook 要切换到的书籍
     * @return 上一次阅读的时长
     */
    @SuppressLint("CheckResult")
    public long onChapterChanged(KMBook nextBook) {
        long readTime = 0;
        long now = System.currentTimeMillis();
        // 上一次阅读的时长
        readTime = now - chapterStartTime - pausedDuration;
        lastChapterId = nextBook.getBookChapterId();
        // 开始阅读下一章则重置初始时间为当前时间
        chapterStartTime = System.currentTimeMillis();
        pausedDuration = 0L;
        return readTime;
    }

    /**
     * 上报阅读记录
     *
     * @param nowBook 当前阅读的书籍
     * @return 当前阅读章节耗时
     */
    @SuppressLint("CheckResult")
    public long uploadReadEvent(KMBook nowBook) {
        long readTime = 0;
        if (hasUploadError) {
            return readTime;
        }
        UserEventEntity entity = new UserEventEntity();
        long now = System.currentTimeMillis();
        entity.setTimestamp(now);
        entity.setEventName("reader");
        entity.setContentType("book");
        entity.setPublisherId(nowBook.getBookAuthor());
        entity.setContentId(nowBook.getBookChapterId());
        entity.setBookId(nowBook.getBookId());
        entity.setReferId(lastChapterId);
        // Begin and end are sent in seconds, while watchLength stays in milliseconds.
        entity.setRead_begin_at(chapterStartTime / 1000);
        entity.setRead_end_at(now / 1000);
        readTime = now - chapterStartTime - pausedDuration;
        entity.setWatchLength(readTime);
        KMRequestBody body = new KMRequestBody();
        body.create(entity);
        // lastChapterId is empty until onChapterChanged runs after construction or reset. Until
        // then the time is returned but nothing is sent.
        if (!TextUtils.isEmpty(lastChapterId)) {
            userServerApi
                    .uploadEvent(body)
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            // Only a server reply with errors disables later uploads; a failed
                            // request just prints its stack trace.
                            if (response != null && response.errors != null) {
                                hasUploadError = true;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
        return readTime;
    }

    public void resumeReading() {
        long now = System.currentTimeMillis();
        // Without a pending pause nothing is added. For example, a pause at 20,000 ms and a resume
        // at 26,000 ms add 6,000 ms.
        if (pauseStartTime > 0L) {
            pausedDuration += now - pauseStartTime;
        }
        pauseStartTime = 0L;
    }

    /**
     * A second call before resuming overwrites the start, so only the latest pause interval is
     * counted.
     */
    public void pauseReading() {
        // 记录暂停开始时间
        pauseStartTime = System.currentTimeMillis();
    }

    public void reset() {
        pausedDuration = 0L;
        pauseStartTime = 0L;
        chapterStartTime = System.currentTimeMillis();
        lastChapterId = "";
        hasUploadError = false;
    }
}
