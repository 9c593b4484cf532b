/*
 * Reads and writes chapter rows for a book through the shared chapter DAO. Each DAO call is
 * wrapped in a Callable that the database scheduler runs on its dedicated thread. Every method
 * returns a cold Observable, so nothing touches the database until a caller subscribes, and
 * results are delivered on the main thread.
 */
package com.km.repository.database.book;

import android.support.annotation.Nullable;

import io.reactivex.Observable;

import com.km.repository.database.entity.KMChapter;

import java.util.List;
import java.util.concurrent.Callable;

public class ChapterRepository extends BaseRepository{

    private static final String TAG = "ChapterRepository";

    /** 根据书籍Id获取chapter列表 */
    @Nullable
    public Observable<List<KMChapter>> queryChapters(final String bookId, final String bookType) {
        // The returned Observable itself is never null. A null list from the DAO reaches
        // subscribers as a NullPointerException error, because fromCallable does not emit null.
        return scheduler.runOnDatabaseThread(new Callable<List<KMChapter>>() {
            @Override
            public List<KMChapter> call() throws Exception {
                return database.chapterDao().queryChapter(bookId, bookType);
            }
        });
    }

    /** 批量插入章节信息，列表为空时返回 false */
    public Observable<Boolean> insertChapters(final List<KMChapter> chapters) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // A null or empty list short-circuits to false without touching the DAO. A
                // non-empty list yields true once insertChapters returns, and a DAO exception
                // becomes an onError instead.
                if (null == chapters || chapters.size() <= 0) {
                    return false;
                }
                database.chapterDao().insertChapters(chapters);
                return true;
            }
        });
    }

    /** 删除数据 */
    public Observable<Boolean> deleteChapter(final String bookId, final String bookType) {
        return scheduler.runOnDatabaseThread(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Reports true whenever the DAO call returns, however many rows matched bookId and
                // bookType.
                database.chapterDao().deleteChapter(bookId, bookType);
                return true;
            }
        });
    }


    /** 获取数据库中最新的一章节 */
    @Nullable
    public Observable<KMChapter> queryLatestChapter(final String bookId, final String bookType) {
        return scheduler.runOnDatabaseThread(new Callable<KMChapter>() {
            @Override
            public KMChapter call() throws Exception {
                // Follows the same null rule as queryChapters: if the DAO finds no row and returns
                // null, subscribers get an error instead of an item.
                return database.chapterDao().queryLatestChapter(bookId, bookType);
            }
        });
    }

    public static ChapterRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder defers creating the singleton until getInstance first runs, and JVM class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final ChapterRepository INSTANCE = new ChapterRepository();
    }

    /**
     * Alias for insertChapters, so it keeps the same false result for a null or empty list.
     */
    public Observable<Boolean> saveChapters(List<KMChapter> chapters) {
        return insertChapters(chapters);
    }
}
