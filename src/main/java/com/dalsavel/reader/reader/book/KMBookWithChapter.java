/*
 * Adds chapter-by-chapter storage to AbstractKMBook: each chapter is a text file named by its
 * chapter id inside a folder named by the book id. The chapter catalogue comes either from the
 * local chapter repository or from bookServerApi, which prepends a "COVER" entry, updates version
 * data on the book, caches the list in memory and then saves it. The cached catalogue drives
 * preloading: preDownLoadNoExistsChapters finds the reading position,
 * getNeedPreDownloadFreeChaptersIds picks missing neighbouring chapters, and the subclass's
 * downloadChapter fetches each one. Whole-book zip downloads share mState, mBookWholeDownloadLink
 * and mBookDownloadCallback across doGetBookWholeDownloadTask, doExecuteBookWholeDownloadTask,
 * chapterUpdated and mDownloadListener, which unzips a finished file and reports each status
 * change. Reading records and daily bookshelf sync are written through bookRepository and
 * BookShelfSyncManager.
 */
package com.dalsavel.reader.reader.book;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.google.gson.JsonSyntaxException;
import com.km.core.cache.Cache2;
import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.download.task.DownloadTask;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.IChapterCheckManager;
import com.dalsavel.reader.reader.model.ReaderAutojoinShelfRepository;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.model.response.ChapterResponse;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 以章节为单位的小说实体内容基类
 */
public abstract class KMBookWithChapter extends AbstractKMBook {
    /**
     * Log tag, used only by preDownloadFreeChapters.
     */
    private static final String TAG = "KMBookWithChapter";

    /**
     * Set only by refreshChapterCatalogCache, and only with a non-empty list; a catalogue fetched
     * from the server holds the cover at index 0 and the first chapter at index 1. Every index
     * lookup and the preload walk read this list, and preDownLoadNoExistsChapters does nothing
     * while it is null or empty.
     */
    protected List<KMChapter> mChapterCatalogCacheList;
    /**
     * 用于check book状态变更的任务管理
     */
    protected IChapterCheckManager mIChapterCheckManager;
    /**
     * 整本下载状态
     */
    protected BookDownload.State mState = new BookDownload.State();
    /**
     * 书架记录同步
     */
    BookShelfSyncManager mBookshelfRecordRepository;
    /**
     * 后台下载小说整本文件所需要的章节数量条件
     */
    private int mDownloadBackgroundChapterCondition = 0;
    /**
     * Receives every whole-book state change. It is replaced by each doGetBookWholeDownloadTask or
     * doExecuteBookWholeDownloadTask call and set to null in release, so the listener callbacks
     * check it for null before use.
     */
    private ITaskCallBack<BookDownload.State> mBookDownloadCallback;
    /**
     * Listener for the foreground whole-book download. A callback acts only when the task URL
     * contains mBookWholeDownloadLink, so events from other downloads on the same manager are
     * ignored.
     */
    private DownloadListener2 mDownloadListener = new DownloadListener2() {
        @Override
        public void pending(DownloadTask task) {

        }

        @Override
        public void taskStart(DownloadTask task) {

        }

        /**
         * 整本下载进度更新
         *
         * @param task
         */
        @Override
        public void progress(DownloadTask task) {
            // Progress is a whole percentage: 512000 of 2048000 bytes gives 512000 * 100.0 /
            // 2048000 = 25. Multiplying by 100.0 first keeps the division in floating point, so
            // the ratio is not cut to 0 before it is scaled.
            if (task.getUrl() != null && task.getUrl().contains(mBookWholeDownloadLink)) {
                // Status 4 is also the value that doExecuteBookWholeDownloadTask sets on start,
                // and the value on which chapterUpdated and doGetBookWholeDownloadTask reattach
                // this listener.
                mState.status = 4;
                mState.progress = (int) (task.getSoFarBytes() * 100.0 / task.getTotalBytes());
                if (mBookDownloadCallback != null) {
                    mBookDownloadCallback.onTaskSuccess(mState);
                }
            }
        }

        /**
         * 整本下载完成
         * 只用于处理在读页面下载下载完成的逻辑
         * @param task
         */
        @Override
        public void taskEnd(DownloadTask task) {
            if (task.getUrl() != null && task.getUrl().contains(mBookWholeDownloadLink)) {
                // Status 7 is reported as soon as the download ends, before unzipping starts, so
                // the callback sees this in-between state while the archive is unpacked.
                mState.status = 7;
                if (mBookDownloadCallback != null) {
                    mBookDownloadCallback.onTaskSuccess(mState);
                }

                // The unzip result decides the final state: true stores download state 1 and sets
                // status 1, while false sets status 3.
                mBookUnZipManager.unZip(task.getFilePath())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) throws Exception {
                                // The link is cleared whatever the result, so
                                // fitDownloadBackgroundCondition no longer counts a foreground
                                // whole-book download as running.
                                mBookWholeDownloadLink = "";
                                if (result) {
                                    // saveBookDownloadState(1) calls setBookDownload(1) and
                                    // persists it before the in-memory status changes.
                                    saveBookDownloadState(1);
                                    mState.status = 1;
                                    mState.code = 1;
                                } else {
                                    mState.status = 3;
                                }

                                if (mBookDownloadCallback != null) {
                                    mBookDownloadCallback.onTaskSuccess(mState);
                                }
                                // code is 1 only during the single report of a successful unzip;
                                // resetting it right afterwards makes every later report carry
                                // code 0.
                                mState.code = 0;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // An unzip error gets the same link cleanup and status 3 as an
                                // unzip that returned false, but code is left unchanged.
                                mBookWholeDownloadLink = "";
                                mState.status = 3;
                                if (mBookDownloadCallback != null) {
                                    mBookDownloadCallback.onTaskSuccess(mState);
                                }
                            }
                        });
            }
        }

        @Override
        public void taskError(DownloadTask task) {
            // A download error on the tracked link clears the link, so a new whole-book download
            // can be started, and reports status 2.
            if (task.getUrl() != null && task.getUrl().contains(mBookWholeDownloadLink)) {
                mBookWholeDownloadLink = "";
                mState.status = 2;
                if (mBookDownloadCallback != null) {
                    mBookDownloadCallback.onTaskSuccess(mState);
                }
            }
        }

        @Override
        public void pause(DownloadTask task) {

        }

        @Override
        public void warn(DownloadTask task) {

        }
    };
    private String mBookWholeDownloadLink;

    @Override
    protected void dealWithNoExistsBook(@NonNull ITaskCallBack taskCallBack) {
        // A missing book is handled as a missing chapter: the current chapter is downloaded
        // through dealWithNoExistsChapter.
        dealWithNoExistsChapter(taskCallBack);
    }

    @Override
    protected boolean isCanLoadBookChapterCatalog() {
        // Books of this kind always report that a chapter catalogue can be loaded.
        return true;
    }

    /**
     * 从本地数据库获取章节目录
     *
     * @param catalogTaskCallBack
     */
    @Override
    protected void getBookChapterCatalogFromLocal(@NonNull final BookActionInterface.GetBookChapterCatalogTaskCallBack catalogTaskCallBack) {
        // Each failure path passes its own code to the callback: 200211 when no book is set,
        // 200212 for a null or empty result, and 200226 for a query error.
        if (mBaseBook == null) {
            catalogTaskCallBack.onTaskFail(200211);
            return;
        }

        chapterRepository.queryChapters(mBaseBook.getBookId(), mBaseBook.getBookType())
                .subscribe(new Consumer<List<KMChapter>>() {
                    @Override
                    public void accept(List<KMChapter> chapters) throws Exception {
                        // A null or empty result counts as failure, so onTaskSuccess never
                        // receives an empty catalogue.
                        if (chapters == null || chapters.isEmpty()) {
                            catalogTaskCallBack.onTaskFail(200212);
                            return;
                        }
                        catalogTaskCallBack.onTaskSuccess(chapters);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        catalogTaskCallBack.onTaskFail(200226);
                    }
                });
    }

    /**
     * 小说是否存在的判断，对于文章流来说就是章节id对应的文件
     *
     * @return
     */
    @Override
    public boolean isBookFileExists() {
        if (mBaseBook == null) {
            return false;
        } else if ("COVER".equals(mBaseBook.getBookChapterId())) {
            return true;
        } else {
            return getBaseBookFile().exists();
        }
    }

    /**
     * 获取单本小说一个章节的文件路径
     *
     * @return
     */
    @Override
    public File getBaseBookFile() {
        // The path is bookPath + bookId + "/" + chapterId + ".txt", so book "123" at chapter "9"
        // gives bookPath + "123/9.txt". It returns null when no book is set, while getBaseBookPath
        // returns "" instead.
        return mBaseBook != null ? new File(bookPath + mBaseBook.getBookId() + "/"
                + mBaseBook.getBookChapterId() + ".txt") : null;
    }

    @Override
    public String getBaseBookPath() {
        // Same path as getBaseBookFile, given as a string.
        return mBaseBook == null ? "" : bookPath + mBaseBook.getBookId() + "/"
                + mBaseBook.getBookChapterId() + ".txt";
    }

    /**
     * 获取单本小说所在文件夹路径
     *
     * @return
     */
    protected String getBaseBookDir() {
        // Does not check mBaseBook for null, so callers must set a book first.
        // fitDownloadBackgroundCondition lists chapter files in this folder.
        return bookPath + mBaseBook.getBookId();
    }

    /**
     * Stores the server catalogue version and the id of the last catalogue entry on the in-memory
     * book; getBookChapterCatalogFromService persists them afterwards with
     * bookRepository.updateBook.
     */
    protected void setBookVersionInfo(int mBookVersion, String mUpdatingBookIdentifier) {
        if (mBaseBook != null) {
            mBaseBook.setBookVersion(mBookVersion);
            mBaseBook.setBookLastChapterId(mUpdatingBookIdentifier);
        }
    }

    /**
     * 设置小说角标
     *
     * @param bookCorner
     */
    protected void setBookCorner(int bookCorner) {
        // Without a book the value is dropped.
        if (mBaseBook != null) {
            mBaseBook.setBookCorner(bookCorner);
        }

    }

    /**
     * 设置后台下载小说整本条件
     *
     * @param downloadBackgroundChapterCondition
     */
    protected void setDownloadBackgroundChapterCondition(int downloadBackgroundChapterCondition) {
        // Minimum number of chapter text files on disk before fitDownloadBackgroundCondition
        // allows a background whole-book download. The starting value of 0 keeps that check false
        // until the server sends a positive number.
        mDownloadBackgroundChapterCondition = downloadBackgroundChapterCondition;
    }

    /**
     * 从网络获取小说目录数据
     *
     * @param catalogTaskCallBack 获取章节目录任务回调接口
     */
    protected void getBookChapterCatalogFromService(String lastUpdateChapter, @NonNull final BookActionInterface.GetBookChapterCatalogTaskCallBack catalogTaskCallBack) {
        // Flow: request the catalogue, build cover plus server chapters in the order returned,
        // copy meta onto the book, cache the list in memory, then save it; the callback fires only
        // after the database save finishes. With no book, it fails at once with 200207.
        if (mBaseBook == null) {
            catalogTaskCallBack.onTaskFail(200207);
            return;
        }

        // The request carries only the book id and is_all_update set to "0".
        HashMap<String, String> params = new HashMap<>(3);
        params.put("id", mBaseBook.getBookId());
        params.put("is_all_update", "0");
        mDisposable.add(bookServerApi.loadChapterList(params)
                .subscribe(new ApiResponseConsumer<ChapterResponse>() {
                    @Override
                    public void onSuccess(ChapterResponse response) {
                        if (response == null || response.getData() == null) {
                            catalogTaskCallBack.onTaskFail(200208);
                            return;
                        }

                        // The cover entry is inserted first, so n server chapters become n + 1
                        // catalogue entries: index 0 is the cover and index 1 is the first
                        // chapter.
                        ArrayList<KMChapter> chapters = new ArrayList<>();
                        //封面章节
                        chapters.add(0, new KMChapter(mBaseBook.getBookId(), mBaseBook.getBookType(),
                                "COVER", ""));

                        // An empty chapter list fails with 200218 before anything is cached or
                        // saved, even though the cover entry was already built.
                        List<ChapterEntity.Chapter> chapterList = response.getData().getChapter_lists();
                        //章节列表解析
                        if (chapterList == null || chapterList.isEmpty()) {
                            catalogTaskCallBack.onTaskFail(200218);
                            return;
                        }
                        for (ChapterEntity.Chapter chapter : chapterList) {
                            chapters.add(new KMChapter(mBaseBook.getBookId(), mBaseBook.getBookType(), chapter.getId(),
                                    chapter.getTitle(), chapter.getIndex(), chapter.getContent_md5()));
                        }

                        ChapterEntity.Meta meta = response.getData().getMeta();
                        if (meta != null) {
                            // The list was just checked to be non-empty, so the last entry is the
                            // last server chapter; its id becomes the book's last-chapter id.
                            String lastChapterId = chapters.get(chapters.size() - 1).getChapterId();
                            int version = meta.getChapter_ver();
                            int catalogStatus = meta.getOver();
                            setBookVersionInfo(version, lastChapterId);
                            setBookOverStatus(String.valueOf(catalogStatus));
                            setDownloadBackgroundChapterCondition(meta.getCache_chapter_num());
                            // The book update runs on its own and its result and errors are
                            // ignored, so a failed update never changes what the catalogue
                            // callback receives.
                            bookRepository.updateBook(mBaseBook)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean result) throws Exception {
                                            // Do nothing
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            // Do nothing
                                        }
                                    });
                        }
                        // The memory cache is refreshed before the database write, so preloading
                        // can use the new catalogue even if the save then fails.
                        refreshChapterCatalogCache(chapters);
                        // The outcome depends on the save: true passes the full list, cover
                        // included, to onTaskSuccess; false gives 200219; an error gives 200220.
                        refreshChapterCatalogLocalDataSource(chapters)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean result) throws Exception {
                                        if (result) {
                                            catalogTaskCallBack.onTaskSuccess(chapters);
                                        } else {
                                            catalogTaskCallBack.onTaskFail(200219);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        catalogTaskCallBack.onTaskFail(200220);
                                    }
                                });

                    }

                    @Override
                    public void onErrors(ChapterResponse response) {
                        // An error response from the server maps to 200210.
                        catalogTaskCallBack.onTaskFail(200210);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request failures default to 200215; an org.json JSONException gives
                        // 200209 instead and a Gson JsonSyntaxException gives 200214.
                        int exceptionCode = 200215;
                        if (throwable != null) {
                            if (throwable instanceof JSONException) {
                                exceptionCode = 200209;
                            } else if (throwable instanceof JsonSyntaxException) {
                                exceptionCode = 200214;
                            }
                        }
                        catalogTaskCallBack.onTaskFail(exceptionCode);
                    }
                }));
    }

    /**
     * 内存缓存刷新,临时缓存刚更新过的章节目录数据
     *
     * @param chapters
     */
    protected void refreshChapterCatalogCache(List<KMChapter> chapters) {
        // A null or empty list is ignored, so the last good catalogue stays in the cache.
        if (chapters != null && !chapters.isEmpty()) {
            mChapterCatalogCacheList = chapters;
        }
    }

    /**
     * 数据库刷新
     *
     * @param chapters 刷新数据
     */
    protected Observable<Boolean> refreshChapterCatalogLocalDataSource(ArrayList<KMChapter> chapters) {
        // With no book this emits false without touching the database, which the caller reports as
        // 200219.
        return mBaseBook == null ? Observable.just(Boolean.valueOf(false)) : chapterRepository.saveChapters(chapters);
    }


    /**
     * 处理小说不存在的情况
     *
     * @param taskCallBack
     */
    private void dealWithNoExistsChapter(@NonNull final ITaskCallBack taskCallBack) {
        // Uses loadType 1, as preloading does. With no book nothing is downloaded and the callback
        // is never called.
        if (mBaseBook != null) {
            downloadChapter(mBaseBook.getBookId(), mBaseBook.getBookChapterId(), 1, taskCallBack);
        }
    }

    /**
     * 预加载指定章节附近尚未下载的章节
     */
    public synchronized void preDownLoadNoExistsChapters(String chapterId, @NonNull ITaskCallBack taskCallBack) {
        //章节目录缓存为空时不处理
        if (mChapterCatalogCacheList == null || mChapterCatalogCacheList.isEmpty()) {
            return;
        }

        // The enclosing method is synchronized on this object, so preload requests run one at a
        // time. An id that is not in the catalogue gives -1 and nothing is preloaded.
        int chapterIndex = getChapterIndexFromCatalogList(chapterId);
        if (chapterIndex >= 0) {
            preDownloadFreeChapters(chapterIndex, taskCallBack);
        }
    }

    /**
     * 预加载当前章节前后的免费章节
     *
     * @param currentIndex
     * @param taskCallBack
     */
    protected void preDownloadFreeChapters(int currentIndex, @NonNull ITaskCallBack taskCallBack) {
        Logger.log(TAG, "preDownloadFreeChapters");
        //当前章节为收费章节，则不进行预加载
        if (mChapterCatalogCacheList.get(currentIndex).isVipChapter()) {
            return;
        }
        // The ids come back joined by commas; each one gets its own downloadChapter call with
        // loadType 1 and the same callback.
        String needDownChapterIds = getNeedPreDownloadFreeChaptersIds(currentIndex);
        if (TextUtils.isEmpty(needDownChapterIds)) {
            return;
        }
        String[] needDownChapterIdsArray = needDownChapterIds.split(",");

        for (String id : needDownChapterIdsArray) {
            downloadChapter(mBaseBook.getBookId(), id, 1, taskCallBack);
        }
    }

    /**
     * Walks a window of offsets around currentIndex and collects the ids of chapters whose text
     * file is missing, joined with commas. An empty string means there is nothing to fetch. The
     * window size comes from the preload setting in mGeneralCache and falls back to
     * AppConstants.ReaderSettings.DEFAULT_LEVEL.
     */
    protected String getNeedPreDownloadFreeChaptersIds(int currentIndex) {
        //Step 1: 获取预加载章节数设置
        int preloadNumber = mGeneralCache.getInt(
                "KEY_READER_PRELOAD_CHAPTER_NUMBER",
                AppConstants.ReaderSettings.DEFAULT_LEVEL);
        int startIndex = -1;
        int endIndex = -1;

        //Step 2: 根据预加载章节数设置确定首章和尾章所在
        if (currentIndex == 0) {
            // At index 0 offsets run from 1 up to preloadNumber + 1. With preloadNumber 3 that
            // visits indexes 1 to 4, which are four entries after the start.
            startIndex = 1;
            endIndex = preloadNumber + 2;
        } else if (currentIndex == 1) {
            // At index 1 offset 0 is the current chapter and is skipped. With preloadNumber 3,
            // offsets 0 to 3 leave indexes 2 to 4, and index 0 is never visited.
            startIndex = 0;
            endIndex = preloadNumber + 1;
        } else {
            startIndex = -1;
            // Elsewhere the walk covers one chapter back and preloadNumber - 1 ahead. At index 10
            // with preloadNumber 3 it visits indexes 9, 11 and 12.
            endIndex = preloadNumber;
        }
        //判断是否处于收费章节与非收费章的边界
        boolean needPreLoadFreeBoundaryChapter = isFreeBoundaryChapter(currentIndex);
        //如果处于收费章节与非收费章的边界 只下载它后面一章
        if (needPreLoadFreeBoundaryChapter) {
            // Boundary mode ignores the setting: only offsets -1 and 1 are visited, which are the
            // neighbours on each side, and the VIP stop below does not apply.
            startIndex = -1;
            endIndex = 2;
        }
        //Step 3: 从startIndex至endIndex，因为还要排除当前章，所以这里一直用的前后开区间
        List<String> needDownChapterIdsList = new ArrayList<>();
        // Offsets are visited in ascending order, so the previous chapter is always checked first.
        for (int i = startIndex; i < endIndex; i++) {
            int bufferIndex = currentIndex + i;
            boolean validBufferIndex = isValidChapterIndex(bufferIndex);
            // A VIP entry (outside boundary mode) or an index outside the catalogue ends the whole
            // walk, even at offset -1. At index 10, a VIP chapter 9 means nothing is returned.
            if (bufferIndex != currentIndex) {
                //如果是当前章节索引之后，且不需要预加载免费边界章 而且非收费章（收费会弹框）的章节，就不继续穿透
                if (validBufferIndex && !needPreLoadFreeBoundaryChapter && mChapterCatalogCacheList.get(bufferIndex).isVipChapter()
                        || !validBufferIndex) {
                    //进入到了此处，下标变化无意义了，结束
                    break;
                }
                // The file path is built from the catalogue entry, so the walk tests the same kind
                // of text file that isBookFileExists checks for the current chapter.
                File chapterFile = new File(bookPath + "/" + mBaseBook.getBookId() + "/" +
                        mChapterCatalogCacheList.get(bufferIndex).getChapterId() + ".txt");
                // Only missing files are collected. An existing file is skipped, but an existing
                // next chapter (index current + 1) ends the walk. At index 10 with chapter 11 on
                // disk, only a missing chapter 9 can be returned.
                if (!chapterFile.exists()) {
                    //没下载的都汇总
                    needDownChapterIdsList.add(mChapterCatalogCacheList.get(bufferIndex).getChapterId());
                } else {
                    //下一章已存在时结束
                    if (bufferIndex == currentIndex + 1) {
                        break;
                    }
                }

            }
        }
        //Step 4: 连成用逗号隔开的id串，用来下载
        String needDownChapterIds = "";
        // Ids ["7", "8"] become "7,8". An empty list stays "", which preDownloadFreeChapters
        // treats as nothing to do.
        if (needDownChapterIdsList.size() > 0) {
            for (int j = 0, size = needDownChapterIdsList.size(); j < size; j++) {
                needDownChapterIds += needDownChapterIdsList.get(j);
                if (j < size - 1) {
                    //当不是最后一个时，加逗号
                    needDownChapterIds += ",";
                }
            }
        }
        return needDownChapterIds;
    }

    /**
     * Implemented by subclasses. Every call in this class passes loadType 1.
     */
    protected abstract void downloadChapter(String bookId, String bookChapterId, int loadType, ITaskCallBack taskCallBack);

    protected abstract void cancelCheckChapterCatalog();

    /**
     * 检查章节目录更新
     *
     * @param getBookNewChapterCatalog 获取书籍新章节回调接口
     */
    protected abstract void checkChapterCatalog(BookActionInterface.GetBookNewChapterCatalogTaskCallBack getBookNewChapterCatalog);

    /**
     * 根据章节id获取其在章节目录缓存列表中的下标，未找到时返回-1
     *
     * @param chapterId 章节id
     */
    protected int getChapterIndexFromCatalogList(String chapterId) {
        // Linear search from index 0 that skips null entries and null ids. The first match wins,
        // so a repeated id resolves to its lowest index, and a null argument never matches.
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
            int size = mChapterCatalogCacheList.size();
            for (int i = 0; i < size; i++) {
                if (mChapterCatalogCacheList.get(i) != null && mChapterCatalogCacheList.get(i).getChapterId() != null) {
                    if (mChapterCatalogCacheList.get(i).getChapterId().equals(chapterId)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 章节id对应的下标是否有效
     *
     * @param index
     * @return
     */
    protected boolean isValidChapterIndex(int index) {
        // Checks bounds and a non-null entry; the preload walk and the boundary tests call it
        // before each neighbour access.
        return mChapterCatalogCacheList != null && index >= 0 && mChapterCatalogCacheList.size() > index && mChapterCatalogCacheList.get(index) != null;
    }

    /**
     * 是否收费章节与非收费章的边界章节
     *
     * @param index
     * @return
     */
    protected boolean isFreeBoundaryChapter(int index) {
        //假如是收费章节，需要判断上下章是否有免费，否则一律不加载
        if (mChapterCatalogCacheList.get(index).isVipChapter()) {
            // Only a VIP chapter can count as a free boundary. A free chapter next to a VIP one
            // returns false here, even though isBoundaryChapter would return true for it.
            return isBoundaryChapter(index);
        } else {
            return false;
        }
    }

    /**
     * 是否收费章节与非收费章节的边界
     *
     * @param index
     * @return
     */
    protected boolean isBoundaryChapter(int index) {
        // True when either neighbour's VIP flag differs from this chapter's. Neighbours outside
        // the catalogue are skipped. With flags free, VIP, VIP at indexes 4, 5 and 6, index 5
        // gives true and index 6 gives false.
        boolean flagVipChapter = mChapterCatalogCacheList.get(index).isVipChapter();
        boolean needPreLoadFreeBoundaryChapter = false;
        //判断前章
        if (isValidChapterIndex(index - 1) && (mChapterCatalogCacheList.get(index - 1).isVipChapter() != flagVipChapter
        )) {
            needPreLoadFreeBoundaryChapter = true;
        } else if (isValidChapterIndex(index + 1) && (mChapterCatalogCacheList.get(index + 1).isVipChapter() != flagVipChapter
        )) {
            //判断后章
            needPreLoadFreeBoundaryChapter = true;
        }
        return needPreLoadFreeBoundaryChapter;
    }

    /**
     * 子类可重写的资源释放
     */
    @Override
    public void release() {
        super.release();
        // Dropping the callback means later download events reach no old receiver, because each
        // listener callback checks it for null.
        mBookDownloadCallback = null;
    }

    protected void chapterUpdated(XSChapterCheckManager.ChapterResult result) {
        // BookDownload.update recomputes mState from the catalogue check result. The stored
        // callback is told first, and then the new status decides which follow-up runs.
        BookDownload.update(mState, mBaseBook, result, new ITaskCallBack<BookDownload.State>() {
            @Override
            public void onTaskSuccess(BookDownload.State data) {
                if (mBookDownloadCallback != null) {
                    mBookDownloadCallback.onTaskSuccess(mState);
                }

                // Status 4 reattaches mDownloadListener to the URL that the manager holds for this
                // book id; an empty URL leaves the listener unattached.
                if (mState.status == 4) {
                    DownloadManager downloadManager = DownloadHelper.getDownloadManager(mContext);
                    String link = downloadManager.getUrl(mBaseBook.getBookId());
                    if (!TextUtils.isEmpty(link)) {
                        mBookWholeDownloadLink = link;
                        downloadManager.addListener(mBookWholeDownloadLink, mDownloadListener);
                    }

                } else if (mState.status == 6 || mState.status == 5) {
                    // Status 6 maps to download type 3 and status 5 to type 4. Both are persisted
                    // through saveBookDownloadState, while status 1 only calls setBookDownload.
                    int downType = mState.status == 6 ? 3 : 4;
                    saveBookDownloadState(downType);

                } else if (mState.status == 1) {
                    setBookDownload(1);
                }
            }

            @Override
            public void onTaskFail(BookDownload.State data, int errorCode) {

            }
        });
    }

    @Override
    protected void doGetBookWholeDownloadTask(final ITaskCallBack<BookDownload.State> callBack) {
        // The callback is stored before any check, so later listener events reach it. State is
        // computed only while status is -1; after that the current mState is returned at once.
        mBookDownloadCallback = callBack;
        if (mState.status == -1) {

            BookDownload.update(mState, mBaseBook, new ITaskCallBack<BookDownload.State>() {
                @Override
                public void onTaskSuccess(BookDownload.State data) {
                    // Maps statuses like chapterUpdated, but here 6 and 5 only call
                    // setBookDownload without persisting. The callback is told after any listener
                    // is attached.
                    if (mState.status == 4) {
                        DownloadManager downloadManager = DownloadHelper.getDownloadManager(mContext);
                        String link = downloadManager.getUrl(mBaseBook.getBookId());
                        if (!TextUtils.isEmpty(link)) {
                            mBookWholeDownloadLink = link;
                            downloadManager.addListener(mBookWholeDownloadLink, mDownloadListener);
                        }

                    } else if (mState.status == 6) {
                        setBookDownload(3);

                    } else if (mState.status == 5) {
                        setBookDownload(4);

                    } else if (mState.status == 1) {
                        setBookDownload(1);
                    }

                    if (mBookDownloadCallback != null) {
                        mBookDownloadCallback.onTaskSuccess(mState);
                    }
                }

                @Override
                public void onTaskFail(BookDownload.State data, int errorCode) {

                }
            });

        } else {
            // State was already computed, so the callback is answered synchronously with the
            // current mState.
            callBack.onTaskSuccess(mState);
        }
    }

    @Override
    public void doExecuteBookWholeDownloadTask(String url, @NonNull ITaskCallBack<BookDownload.State> callBack) {
        // Order: remember the link and callback, report status 4 with progress 0 at once, register
        // the listener, then start. The listener is registered before startDownload is called.
        mBookWholeDownloadLink = url;
        mBookDownloadCallback = callBack;

        mState.status = 4;
        mState.progress = 0;
        mBookDownloadCallback.onTaskSuccess(mState);

        DownloadManager downloadManager = DownloadHelper.getDownloadManager(mContext);
        downloadManager.addListener(mBookWholeDownloadLink, mDownloadListener);
        // The file is named bookId.zip and the download is keyed by book id, the same key that
        // chapterUpdated and doGetBookWholeDownloadTask pass to getUrl.
        String fileName = mBaseBook.getBookId() + ".zip";
        downloadManager.startDownload(mBaseBook.getBookId(), mBookWholeDownloadLink, fileName, AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH);
    }

    @Override
    protected void doExecuteBookWholeDownloadBackgroundTask(String url, final ITaskCallBack<Boolean> callBack) {
        // Background variant: a separate one-off listener reports only the unzip outcome to
        // callBack. mState and mBookDownloadCallback are left unchanged.
        mBookWholeDownloadLink = url;
        DownloadManager downloadManager = DownloadHelper.getDownloadManager(mContext);
        downloadManager.attachListener(mBookWholeDownloadLink, new DownloadListener2() {
            @Override
            public void pending(DownloadTask task) {

            }

            @Override
            public void taskStart(DownloadTask task) {

            }

            @Override
            public void progress(DownloadTask task) {

            }

            @Override
            public void taskEnd(DownloadTask task) {
                // A matching finished task is unzipped. The Boolean result goes to onTaskSuccess,
                // and an unzip error becomes onTaskFail(null, 0); both paths clear the link.
                if (task.getUrl() != null && task.getUrl().contains(mBookWholeDownloadLink)) {
                    mBookUnZipManager.unZip(task.getFilePath())
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) throws Exception {
                                    mBookWholeDownloadLink = "";
                                    callBack.onTaskSuccess(result);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    mBookWholeDownloadLink = "";
                                    callBack.onTaskFail(null, 0);
                                }
                            });
                }
            }

            @Override
            public void taskError(DownloadTask task) {
                if (task.getUrl() != null && task.getUrl().contains(mBookWholeDownloadLink)) {
                    mBookWholeDownloadLink = "";
                }
                // The link is cleared only when the URL matches, but failure is reported for any
                // task error this listener receives.
                callBack.onTaskFail(null, 0);
            }

            @Override
            public void pause(DownloadTask task) {

            }

            @Override
            public void warn(DownloadTask task) {

            }
        }, true);

        // Unlike the foreground start, this call passes no book id and writes into BOOKS_DIR
        // rather than BOOKS_DIR_NO_SLASH.
        String fileName = mBaseBook.getBookId() + ".zip";
        downloadManager.startBackgroundDownload(url, fileName, AppConstants.StoragePaths.BOOKS_DIR);
    }

    /**
     * 同步书架记录
     *
     * @param isClearBook true 时同步类型为 "1"，false 时为 "8"
     * @return
     */
    @Override
    protected Observable<Boolean> doExecuteSyncBookshelfRecord(boolean isClearBook) {
        // Sync runs at most once per book per day: when logged out or already synced today, it
        // emits true without contacting the server.
        final String today = CommonMethod.getTodayDate();
        String bookSyncDate = mBaseBook.getBookSyncDate();
        if (!CommonMethod.isLogin() || today.equals(bookSyncDate)) {
            return Observable.just(Boolean.valueOf(true))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        if (mBookshelfRecordRepository == null) {
            // Created on first use and reused afterwards.
            mBookshelfRecordRepository = new BookShelfSyncManager();
        }

        List<KMBook> books = new ArrayList<>();
        books.add(mBaseBook);
        String operation = "";
        if (isClearBook) {
            operation = "1";
        } else {
            operation = "8";
        }

        // After the server sync succeeds, the update of the sync date in the database supplies the
        // emitted value. Work runs on the io scheduler and results arrive on the main thread.
        return mBookshelfRecordRepository.syncBooks(books, operation)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean result) throws Exception {
                        // The in-memory date is set before the database write, so even if that
                        // write fails, a later call today returns early.
                        mBaseBook.setBookSyncDate(today);
                        return bookRepository.updateBookSyncDate(mBaseBook.getBookId(), mBaseBook.getBookType(), today);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
                    @Override
                    public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                        // Any error, whether from the sync or the date update, becomes true, so
                        // subscribers never see a failure.
                        return Observable.just(Boolean.valueOf(true));
                    }
                });

    }

    /**
     * Does nothing without a book. With continue-reading enabled, the current book object is first
     * put into the memory cache under "ContinueReadService".
     */
    protected void saveRecordProgress(final ReaderAutojoinShelfRepository.AutoJoinData autoJoinData) {
        if (mBaseBook == null) {
            return;
        }
        //开启开关后保存
        if (CommonMethod.isContinueReadEnabled()) {
            //缓存图书引用
            Cache2<String, Object> cache = MemoryCacheStore.getInstance().getCache(mContext);
            if (cache != null) {
                cache.put("ContinueReadService", mBaseBook);
            }
        }

        //查询数据库
        bookRepository.queryBookRecord(mBaseBook.getBookId())
                .subscribe(new Consumer<KMBookRecord>() {
                    @Override
                    public void accept(KMBookRecord kmBookRecord) throws Exception {
                        // The record is rebuilt from the current book on every call, so chapter
                        // position and metadata always come from mBaseBook rather than from the
                        // stored record.
                        KMBookRecord bookRecord = new KMBookRecord(mBaseBook.getBookId(),
                                mBaseBook.getBookUrlId(),
                                mBaseBook.getBookType(),
                                mBaseBook.getBookName(),
                                mBaseBook.getBookAuthor(),
                                mBaseBook.getBookChapterId(),
                                mBaseBook.getBookChapterName(),
                                mBaseBook.getBookImageLink(),
                                mBaseBook.getBookTimestamp(),
                                mBaseBook.getBookPath(),
                                mBaseBook.getIsAutoBuyNext(),
                                mBaseBook.getBookVersion(),
                                mBaseBook.getBookCorner(),
                                mBaseBook.getBookLastChapterId(),
                                mBaseBook.getFirstCategory(),
                                mBaseBook.getSecondCategory(),
                                mBaseBook.getContentLabel(),
                                mBaseBook.getSourceId(),
                                mBaseBook.getAliasTitle());
                        // Read time and shelf flag come from autoJoinData only when its time is
                        // non-zero. Otherwise they are copied from the stored record, and with
                        // neither they stay as the constructor sets them. For example,
                        // autoJoinData with time 0 falls through to the stored record.
                        if (autoJoinData != null && autoJoinData.getTime() != 0) {
                            //更新时间戳及是否加书架
                            bookRecord.setIsAddedShelf(autoJoinData.getIsAddedShelf());
                            bookRecord.setReadedTime(autoJoinData.getTime());

                        } else if (kmBookRecord != null) {
                            //否则沿用已有记录的时间戳与是否加书架
                            bookRecord.setIsAddedShelf(kmBookRecord.getIsAddedShelf());
                            bookRecord.setReadedTime(kmBookRecord.getReadedTime());
                        }
                        // The write runs on its own; its result and errors are ignored.
                        bookRepository.updateBookRecord(bookRecord).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    protected void addToBookRecord(KMBook book,
                                   @NonNull final ITaskCallBack<Boolean> callback) {
        // Builds the record from the given book, not mBaseBook, and inserts it.
        KMBookRecord bookRecord = new KMBookRecord(book.getBookId(),
                book.getBookUrlId(),
                book.getBookType(),
                book.getBookName(),
                book.getBookAuthor(),
                book.getBookChapterId(),
                book.getBookChapterName(),
                book.getBookImageLink(),
                book.getBookTimestamp(),
                book.getBookPath(),
                book.getIsAutoBuyNext(),
                book.getBookVersion(),
                book.getBookCorner(),
                book.getBookLastChapterId(),
                book.getFirstCategory(),
                book.getSecondCategory(),
                book.getContentLabel(),
                book.getSourceId(),
                book.getAliasTitle());
        bookRepository.insertBookRecord(bookRecord).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // The callback runs only when the insert emits true; false or an error leaves it
                // uncalled.
                if (aBoolean) {
                    callback.onTaskSuccess(aBoolean);
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public void quaryBookRecord(KMBook book,
                                @NonNull final ITaskCallBack<ReaderAutojoinShelfRepository.AutoJoinData> callback) {
        // The callback runs only for a non-null record, passing its shelf flag and read time; a
        // query error is ignored and the callback is not called.
        bookRepository.queryBookRecord(book.getBookId()).subscribe(new Consumer<KMBookRecord>() {
            @Override
            public void accept(KMBookRecord kmBookRecord) throws Exception {
                if (kmBookRecord != null) {
                    ReaderAutojoinShelfRepository.AutoJoinData autoJoinData = new ReaderAutojoinShelfRepository.AutoJoinData();
                    autoJoinData.setIsAddedShelf(kmBookRecord.getIsAddedShelf());
                    autoJoinData.setTime(kmBookRecord.getReadedTime());
                    callback.onTaskSuccess(autoJoinData);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    protected void addOrUpdateBookRecord(KMBook book,
                                         @NonNull final ITaskCallBack<Boolean> callback) {

        // Same fields as addToBookRecord, but the record is written with updateBookRecord instead
        // of an insert.
        KMBookRecord bookRecord = new KMBookRecord(book.getBookId(),
                book.getBookUrlId(),
                book.getBookType(),
                book.getBookName(),
                book.getBookAuthor(),
                book.getBookChapterId(),
                book.getBookChapterName(),
                book.getBookImageLink(),
                book.getBookTimestamp(),
                book.getBookPath(),
                book.getIsAutoBuyNext(),
                book.getBookVersion(),
                book.getBookCorner(),
                book.getBookLastChapterId(),
                book.getFirstCategory(),
                book.getSecondCategory(),
                book.getContentLabel(),
                book.getSourceId(),
                book.getAliasTitle());
        // Read time is copied only when it is non-zero and the shelf flag only when it is
        // non-empty; otherwise they stay as the constructor sets them.
        if (book.getReadedTime() != 0) {
            bookRecord.setReadedTime(book.getReadedTime());
        }
        if (!TextUtils.isEmpty(book.getIsAddedShelf())) {
            bookRecord.setIsAddedShelf(book.getIsAddedShelf());
        }
        bookRepository.updateBookRecord(bookRecord).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // As in addToBookRecord, only a true result reaches the callback.
                if (aBoolean) {
                    callback.onTaskSuccess(aBoolean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    protected abstract void refreshRecentReading();

    /**
     * Emits exactly one Boolean and then completes, on whatever thread subscribes, since no
     * scheduler is set. The result is true only when all of these hold: the book is on the shelf,
     * not downloaded, not downloading in the background, has no foreground whole-book link, has a
     * positive threshold, and has a chapter folder holding at least that many .txt files while the
     * network is connected. With threshold 20 and 25 chapter files on a connected device, it emits
     * true.
     */
    public Observable<Boolean> fitDownloadBackgroundCondition() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                //书籍在书架 + 未整本下载 + 未在后台下载 + 无进行中的整本下载 + 已下载章节数满足条件 + 网络可用
                if (isBookInBookshelf() && !isBookDownload() && !isBookDownloadInBackground() && TextUtils.isEmpty(mBookWholeDownloadLink) && mDownloadBackgroundChapterCondition > 0) {
                    String dirPath = getBaseBookDir();
                    File dirFile = new File(dirPath);
                    if (dirFile != null && dirFile.isDirectory()) {
                        File[] chapterFiles = dirFile.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File file) {
                                String fileName = file.getName();
                                // Only names whose last dot starts ".txt" count, so other files in
                                // the folder are left out of the total.
                                String sufName = fileName.substring(fileName.lastIndexOf("."));
                                return ".txt".equals(sufName);
                            }
                        });

                        // The threshold is compared with the number of chapter files on disk, not
                        // with the catalogue size.
                        if (chapterFiles.length >= (mDownloadBackgroundChapterCondition) && NetworkMonitor2.isConnected()) {
                            emitter.onNext(Boolean.valueOf(true));
                            emitter.onComplete();
                            return;
                        }

                    }
                }

                // Every failed condition ends here with false, so subscribers always get a value.
                emitter.onNext(Boolean.valueOf(false));
                emitter.onComplete();
            }
        });
    }

    public void saveBookDownloadState(int state) {
        // Sets the in-memory download state, then persists it with the no-argument overload. The
        // listener calls this with 1 and chapterUpdated with 3 or 4.
        setBookDownload(state);
        saveBookDownloadState();
    }
}
