package com.dalsavel.reader.reader.book;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.google.gson.JsonSyntaxException;
import com.km.user.data.UserHelper;
import com.km.app.app.api.AppApi;
import com.km.app.app.startup.scheduler.StartupScheduler;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.app.app.entity.VersionUpdate;
import com.km.app.app.update.AppUpdateChecker;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.cache.MemoryCacheStore;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.ad.AdApi;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.WordAdResponse;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;
import com.dalsavel.reader.ad.newad.filter.AdFilter;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;
import com.dalsavel.reader.reader.book.response.BookExtraFieldResponse;
import com.dalsavel.reader.reader.model.IChapterCheckManager;
import com.dalsavel.reader.reader.model.ReaderAutojoinShelfRepository;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.api.FBReaderServerApi;
import com.dalsavel.reader.reader.model.api.ReaderAdApi;
import com.dalsavel.reader.reader.model.api.ZhikeApi;
import com.dalsavel.reader.reader.model.entity.CatalogComposite;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.model.response.ChapterResponse;
import com.dalsavel.reader.reader.model.response.ReaderCopyRightResponse;
import com.dalsavel.reader.reader.model.response.ReportReadChapterResponse;
import com.dalsavel.reader.reader.model.response.TimingRewardSwitchResponse;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.user.ReadTimeTracker;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.SchedulerUtil;
import com.statistic2345.util.TJDeviceInfoUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Headers;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.json.JSONException;

/**
 * Holds at most one book per instance. The constructor and every method that accepts a KMBook
 * assign mAbstractKMBook only while it is still null, so a second, different KMBook passed later
 * is ignored and calls keep acting on the first one.
 */
public class BookRepository {

    /**
     * Counts failed or empty replies in sendBaiduTaskToken for this instance. Once it goes above
     * 5, after the sixth failure, that method returns at once and stops sending until a new
     * BookRepository is created.
     */
    private int errorCount;

    /**
     * The per-book delegate that most methods forward to. Many methods do nothing when it is null,
     * and the ones that cast it to KMBookWithChapter also do nothing for other book kinds.
     */
    private AbstractKMBook mAbstractKMBook;
    /**
     * The last catalog delivered to a caller. refreshChapterCatalogCache sets it, and
     * getBookChapterCatalogFromLocalWithoutBook also sets it directly. getBookChapterCatalogTask
     * hands it back unchanged while it is non-empty and not dirty. preDownloadNoExistsChaptersTask
     * and doReportBookChapterOnCondition read it as well.
     */
    private List<KMChapter> mChapterCatalogCacheList;
    /**
     * Flattened table of contents built by parseTree. It is assigned only on the UI thread in
     * getBookTocCatalogTask, and once non-empty it is returned for every later request on this
     * instance.
     */
    private List<CatalogComposite> mCatalogComposite;
    /**
     * Set by refreshChapterCatalogTasks and cleared only in refreshChapterCatalogCache. While
     * true, getBookChapterCatalogTask skips the in-memory list and goes to the server, or to the
     * local path when the book is not a KMBookWithChapter.
     */
    private boolean mChapterCatalogCacheIsDirty = false;
    /**
     * Read only by the two server catalog methods. When false they fail at once with 200802 and
     * send no request.
     */
    private boolean isNetworkEnabled = true;
    private BookServerApi bookServerApi;
    private FBReaderServerApi fbReaderServerApi;
    private AdApi freeReaderAdApi;
    private ZhikeApi zhikeApi;
    private ReaderAdApi readerAdApi;
    private AppApi wlbServiceApi;
    /**
     * Collects subscriptions so that release() can cancel pending network callbacks. Several
     * chains, such as the chapter-database queries, deleteChapter, reportReadChapter,
     * sendBaiduTaskToken and wholeDownloadOnCondition, are subscribed without being added here, so
     * release() does not cancel them.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    ChapterRepository chapterRepository;
    /**
     * Makes doSendEventStaticOnceBookOpen report at most once per instance. The flag is flipped by
     * compareAndSet before the other checks in that method run.
     */
    private AtomicBoolean mParticularChapterRecorded = new AtomicBoolean(false);
    /**
     * Shared preferences that hold the ad-free window keys, the timing reward switch, the
     * auto-join time and the date of the last token send. Other parts of the app can read and
     * write the same keys.
     */
    protected Preferences mGeneralCache = PrefsCacheManager.getInstance().getDefaultPrefs();
    /**
     * Disk cache where saveReaderAdCache stores the reader ad data as JSON, and where
     * loadReaderAdByCache reads it back, under FBREADER_READ_AD_CONFIG.
     */
    private DiskCache diskLruCacheManager = DiskCacheManager.getInstance().getDiskCache();

    /**
     * Leaves the book unset. The first call that passes a KMBook, such as openBookTask or
     * updateBookTask, then creates it.
     */
    public BookRepository() {
        this(null);
    }

    /**
     * The field is always null when the constructor starts, so only a null currentBook leaves the
     * book unset. Every API instance comes from ServiceProvider, and chapterRepository is the
     * shared ChapterRepository singleton.
     */
    public BookRepository(KMBook currentBook) {
        if (mAbstractKMBook == null && currentBook != null) {
            mAbstractKMBook = BookManager.getReaderBook(currentBook);
        }
        fbReaderServerApi = ServiceProvider.getInstance().getService(FBReaderServerApi.class);
        freeReaderAdApi = ServiceProvider.getInstance().getService(AdApi.class);
        bookServerApi = ServiceProvider.getInstance().getService(BookServerApi.class);
        zhikeApi = ServiceProvider.getInstance().getService(ZhikeApi.class);
        readerAdApi = ServiceProvider.getInstance().getService(ReaderAdApi.class);
        wlbServiceApi = ServiceProvider.getInstance().getService(AppApi.class);
        chapterRepository = ChapterRepository.getInstance();
    }


    /**
     * Only marks the cached catalog as stale; nothing is loaded here. The next
     * getBookChapterCatalogTask call then goes to the server instead of returning
     * mChapterCatalogCacheList.
     */
    public void refreshChapterCatalogTasks() {
        mChapterCatalogCacheIsDirty = true;
    }

    /**
     * Lets callers block server catalog requests, for example while offline. Every other network
     * call in this class ignores this flag.
     */
    public void setNetworkEnabled(boolean enabled) {
        isNetworkEnabled = enabled;
    }

    /**
     * If the book file already exists, success is reported synchronously with the book path and no
     * chapter content, and the reader loads from that path. Otherwise dealWithNoExistsBook fetches
     * the content and the result is rewrapped. If both the field and bookInfo are null,
     * loadBookTaskCallBack is not called at all.
     */
    public void openBookTask(KMBook bookInfo, String chapterId, @NonNull final ITaskCallBack<BookChapterContent> loadBookTaskCallBack) {
        if (mAbstractKMBook == null && bookInfo != null) {
            mAbstractKMBook = BookManager.getReaderBook(bookInfo);
        }
        if (mAbstractKMBook != null) {
            // An empty or null chapterId keeps the chapter position the book already holds.
            if (!TextUtils.isEmpty(chapterId)) {
                mAbstractKMBook.setNewOpenBook(chapterId);
            }
            final KMBook callbackBook = mAbstractKMBook.getCurrentBaseBook();
            if (mAbstractKMBook.isBookFileExists()) {
                // Content stays null because the reader opens the file at bookPath instead.
                BookChapterContent bookContent = new BookChapterContent(callbackBook.getBookId(), callbackBook.getBookChapterId(), null);
                bookContent.setBookPath(mAbstractKMBook.getBaseBookPath());
                loadBookTaskCallBack.onTaskSuccess(bookContent);
            } else {
                mAbstractKMBook.dealWithNoExistsBook(new ITaskCallBack<BookChapterContent>() {
                    @Override
                    public void onTaskSuccess(BookChapterContent data) {
                        // A null result from the book produces no callback at all, neither success
                        // nor failure.
                        if (data != null) {
                            // Both branches build a fresh BookChapterContent, so only the book id,
                            // chapter id and pre-content pass to the caller. No book path is set
                            // on it, unlike the existing-file branch above.
                            if (data.getChapterPreContent() != null) {
                                BookChapterContent bookContent = new BookChapterContent(data.getBookId(), data.getChapterId(), data.getChapterPreContent());
                                loadBookTaskCallBack.onTaskSuccess(bookContent);
                            } else {
                                BookChapterContent bookContent = new BookChapterContent(data.getBookId(), data.getChapterId(), null);
                                loadBookTaskCallBack.onTaskSuccess(bookContent);
                            }
                        }
                    }

                    @Override
                    public void onTaskFail(BookChapterContent data, int errCode) {
                        loadBookTaskCallBack.onTaskFail(data, errCode);
                    }
                });
            }
        }
    }

    /**
     * Moves the in-memory reading position only. Unlike saveBookProgressTask, it never calls
     * saveProgress.
     */
    public void updateBookTask(KMBook bknfo, String chaperId, String chaperSort) {
        if (mAbstractKMBook == null && bknfo != null) {
            mAbstractKMBook = BookManager.getReaderBook(bknfo);
        }
        if (mAbstractKMBook != null) {
            mAbstractKMBook.setNewOpenBook(chaperId, chaperSort);
        }
    }

    /**
     * Only chapter-based books keep a reading record. The add result is ignored, so failures are
     * silent.
     */
    public void updateBookRecord(KMBook bknfo) {
        if (mAbstractKMBook == null && bknfo != null) {
            mAbstractKMBook = BookManager.getReaderBook(bknfo);
        }
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).addToBookRecord(bknfo, new ITaskCallBack<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean data) {

                }

                @Override
                public void onTaskFail(Boolean data, int errCode) {

                }
            });
        }
    }

    /**
     * For a book that is not a KMBookWithChapter, or when no book can be set, callBack is never
     * invoked, so callers must not wait on it.
     */
    public void quaryBookRecord(KMBook book, final ITaskCallBack<ReaderAutojoinShelfRepository.AutoJoinData> callBack) {
        if (mAbstractKMBook == null && book != null) {
            mAbstractKMBook = BookManager.getReaderBook(book);
        }
        if (mAbstractKMBook != null && mAbstractKMBook instanceof KMBookWithChapter) {
            ((KMBookWithChapter) mAbstractKMBook).quaryBookRecord(book, callBack);
        }
    }

    /**
     * Same shape as updateBookRecord, but it uses the add-or-update call. Success and failure are
     * both ignored.
     */
    public void addOrUpdateBookRecord(KMBook bknfo) {
        if (mAbstractKMBook == null && bknfo != null) {
            mAbstractKMBook = BookManager.getReaderBook(bknfo);
        }
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).addOrUpdateBookRecord(bknfo, new ITaskCallBack<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean data) {

                }

                @Override
                public void onTaskFail(Boolean data, int errCode) {

                }
            });
        }
    }

    /**
     * Forwards to setBookExitType. It does nothing before a book has been set.
     */
    public void recordEnterFinalChapterActivity() {
        if (mAbstractKMBook != null) {
            mAbstractKMBook.setBookExitType();
        }
    }

    /**
     * 阅读器选择刷新事件
     */
    public void updateTagCountTask(KMChapter nextChapter, boolean isAppInFront) {
        // With the app in front, it uploads the read event and restarts the chapter timer. This
        // happens only for a logged-in user on a chapter other than COVER, in a book whose type is
        // not "1", and only when the feature switch is on; the duration that onChapterChanged
        // returns is discarded here. With the app in the background, it sends the full exit report
        // through wtReadCodeStatisticsEvent instead.
        if (mAbstractKMBook != null) {
            if (isAppInFront) {

                if (mAbstractKMBook != null) {
                    KMBook currentBook = mAbstractKMBook.getCurrentBaseBook();
                    if (!"COVER".equals(currentBook.getBookChapterId()) &&
                            !"1".equals(currentBook.getBookType()) && CommonMethod.isLogin()) {
                        if (CommonMethod.isShumeiBrowseEnabled()) {
                            ReadTimeTracker.getInstance().uploadReadEvent(currentBook);
                            ReadTimeTracker.getInstance().onChapterChanged(currentBook);
                        }
                    }
                }
            } else {
                /**
                 * 直接将退出事件手动调用
                 */
                wtReadCodeStatisticsEvent(nextChapter, isAppInFront);
            }

        }

    }

    /**
     * Builds the read report for the chapter being left, or for nextChapter when one is given.
     * Each call restarts the read timer through uploadShumeiEventTask, so calling it twice for the
     * same chapter reports a near-zero duration the second time. For example, a type "0" book on
     * COVER with nextChapter null sends the aggregate event with chapterid "0" and skips
     * reportReadCodeEvent.
     */
    public void wtReadCodeStatisticsEvent(KMChapter nextChapter, boolean isAppInFront) {
        // This must run first, because it both yields the duration for this chapter and resets the
        // timer for the next one.
        long shuMeiDuration = uploadShumeiEventTask();
        if (mAbstractKMBook != null) {
            KMBook currentBook = mAbstractKMBook.getCurrentBaseBook();
            String chapterId = currentBook.getBookChapterId();
            String sourceId = currentBook.getSourceId();
            int chapterSort = 0;
            try {
                // The cast fails for book kinds other than XSBookWithChapter, and the lookup
                // itself may throw. Either way the catch leaves chapterSort at 0 unless
                // nextChapter supplies one.
                chapterSort = ((XSBookWithChapter) mAbstractKMBook).getChapterIndexFromCatalogList(chapterId);
            } catch (Exception e) {
            }
            // A known next chapter replaces both the id and the sort, so the event describes the
            // chapter being entered rather than the one stored on the book.
            if (nextChapter != null) {
                chapterId = nextChapter.getChapterId();
                chapterSort = nextChapter.getChapterSort();
            }
            if (isXSBook(currentBook)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("bookid", currentBook.getBookId());
                String eventChapterId = chapterId;
                // The event uses "0" for the cover, while the raw chapterId stays "COVER" for the
                // check below.
                if ("COVER".equals(chapterId)) {
                    eventChapterId = "0";
                }
                map.put("chapterid", eventChapterId);
                map.put("duration", shuMeiDuration + "");
                map.put("sortid", chapterSort + "");
                CommonMethod.aggregateMartialEventWithParams("reader_#_#_move", map);
            }
            // The per-chapter read code is reported only for real chapters of type "0" books; the
            // cover is left out.
            if (!"COVER".equals(chapterId) && isXSBook(currentBook)) {
                CommonMethod.reportReadCodeEvent(String.valueOf(currentBook.getBookId()), chapterId, shuMeiDuration, chapterSort);
            }
        }
    }

    /**
     * Reports reader event 3 for the current chapter, skipping the cover and any book whose type
     * is not "0".
     */
    private void updateReadCodeStatisticsEventTask() {
        if (mAbstractKMBook != null) {
            KMBook currentBook = mAbstractKMBook.getCurrentBaseBook();
            String chapterId = currentBook.getBookChapterId();
            if (!"COVER".equals(chapterId) && isXSBook(currentBook)) {
                CommonMethod.reportReaderEvent(3, String.valueOf(currentBook.getBookId()), chapterId);
            }
        }
    }


    /**
     * Chooses a catalog source. A non-empty, clean cache is returned synchronously. Without a
     * book, type "1" builds a placeholder catalog, and other types go to the server when dirty or
     * to the local database otherwise. With a book, the server is used only when dirty and the
     * book is a KMBookWithChapter. For example, no book, type "0" and a clean cache lead to a
     * database query, with a server fallback if that query is empty.
     */
    public void getBookChapterCatalogTask(final String bookType, final String bookId, final String noticeStr, @NonNull final ITaskCallBack<List<KMChapter>> loadCatalogTaskCallBack) {
        // The cached list object itself is passed, not a copy, so a caller that changes it also
        // changes the cache.
        if (mChapterCatalogCacheList != null && mChapterCatalogCacheList.size() > 0 && !mChapterCatalogCacheIsDirty) {
            loadCatalogTaskCallBack.onTaskSuccess(mChapterCatalogCacheList);
        } else {
            if (mAbstractKMBook == null) {
                // Type "1" goes here whether or not the cache is dirty, so no server request is
                // made for it.
                if (bookType != null && bookType.equals("1")) {
                    getBookChapterCatalogWithoutChapter(bookType, bookId, loadCatalogTaskCallBack);
                } else {
                    if (mChapterCatalogCacheIsDirty) {
                        getBookChapterCatalogFromServiceWithoutBook(bookType, bookId, noticeStr, loadCatalogTaskCallBack);
                    } else {
                        getBookChapterCatalogFromLocalWithoutBook(bookType, bookId, loadCatalogTaskCallBack);
                    }
                }
            } else {
                // A dirty cache on a book that is not a KMBookWithChapter still goes to the local
                // path, because only KMBookWithChapter offers a server catalog.
                if (mChapterCatalogCacheIsDirty && (mAbstractKMBook instanceof KMBookWithChapter)) {
                    getBookChapterCatalogFromService(bookType, bookId, noticeStr, loadCatalogTaskCallBack);
                } else {
                    getBookChapterCatalogFromLocal(bookType, bookId, loadCatalogTaskCallBack);
                }
            }
        }
    }

    /**
     * Never reports failure. An empty result or a query error both become a one-entry catalog with
     * a CONTENT chapter. The result is not written to mChapterCatalogCacheList, so the next call
     * queries again.
     */
    private void getBookChapterCatalogWithoutChapter(final String bookType, final String bookId, @NonNull final ITaskCallBack<List<KMChapter>> loadCatalogTaskCallBack) {
        chapterRepository.queryChapters(bookId, bookType)
                .subscribe(new Consumer<List<KMChapter>>() {
                    @Override
                    public void accept(List<KMChapter> chapters) throws Exception {
                        if (chapters == null || chapters.isEmpty()) {
                            chapters = new ArrayList<>();
                            chapters.add(new KMChapter(bookId, bookType, "CONTENT", ""));
                        }
                        loadCatalogTaskCallBack.onTaskSuccess(chapters);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        List<KMChapter> list = new ArrayList<>();
                        list.add(new KMChapter(bookId, bookType, "CONTENT", ""));
                        loadCatalogTaskCallBack.onTaskSuccess(list);
                    }
                });
    }

    /**
     * Asks the book for its stored catalog and makes sure it starts with a COVER entry. Types "3"
     * and "1" are taken as they are. Otherwise a COVER entry is inserted at index 0, and the
     * stored catalog is deleted before the list is cached and returned. If that delete fails, the
     * error consumer is empty and the caller gets no callback. A failed local read falls back to
     * the server.
     */
    private void getBookChapterCatalogFromLocal(final String bookType, final String bookId, @NonNull final ITaskCallBack<List<KMChapter>> loadBookTaskCallBack) {
        mAbstractKMBook.getBookChapterCatalogFromLocal(new BookActionInterface.GetBookChapterCatalogTaskCallBack() {
            @Override
            public void onTaskSuccess(final List<KMChapter> dataSource) {
                //本地目录首项不是封面时，补上封面章节
                if (dataSource.get(0).getChapterId().equals("COVER") || mAbstractKMBook.getCurrentBaseBook().getBookType().equals("3") || mAbstractKMBook
                        .getCurrentBaseBook().getBookType().equals("1")) {
                    refreshChapterCatalogCache(dataSource);
                    loadBookTaskCallBack.onTaskSuccess(dataSource);

                } else {

                    // This changes the list the book passed in. The same object then becomes the
                    // cache and is handed to the caller.
                    dataSource.add(0, new KMChapter(bookId, bookType, "COVER", ""));
                    //先删除数据库中原有的目录
                    deleteChapterCatalogLocalDataSource(bookType, bookId).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean booleanBaseResponse) throws Exception {
                            refreshChapterCatalogCache(dataSource);
                            loadBookTaskCallBack.onTaskSuccess(dataSource);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

                }
            }

            @Override
            public void onTaskFail(int errCode) {
                // The notice string is dropped on this fallback; an empty one is sent instead.
                getBookChapterCatalogFromService(bookType, bookId, "", loadBookTaskCallBack);
            }
        });
    }

    /**
     * 从本地获取章节列表
     *
     * @param loadBookTaskCallBack
     */
    private void getBookChapterCatalogFromLocalWithoutBook(String bookType, String bookId, @NonNull final ITaskCallBack<List<KMChapter>> loadBookTaskCallBack) {
        // Reads the stored catalog without a book object. An empty result or a query error moves
        // on to the server request, which may in turn fail, for example with 200802 when the
        // network is disabled.
        chapterRepository.queryChapters(bookId, bookType)
                .subscribe(new Consumer<List<KMChapter>>() {
                    @Override
                    public void accept(List<KMChapter> chapters) throws Exception {
                        // The field is set before the emptiness check, so it can briefly hold an
                        // empty list. getBookChapterCatalogTask treats an empty list as not cached
                        // because it tests size() > 0.
                        mChapterCatalogCacheList = chapters;
                        if (mChapterCatalogCacheList != null && mChapterCatalogCacheList.size() != 0) {
                            refreshChapterCatalogCache(mChapterCatalogCacheList);
                            loadBookTaskCallBack.onTaskSuccess(mChapterCatalogCacheList);
                        } else {
                            getBookChapterCatalogFromServiceWithoutBook(bookType, bookId, "", loadBookTaskCallBack);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getBookChapterCatalogFromServiceWithoutBook(bookType, bookId, "", loadBookTaskCallBack);
                    }
                });
    }

    /**
     * 从接口获取章节列表
     *
     * @param loadBookTaskCallBack
     */
    private void getBookChapterCatalogFromService(String bookType, String bookId, String noticeStr, @NonNull final ITaskCallBack<List<KMChapter>> loadBookTaskCallBack) {
        // Unlike the bookless server path, this one hands the request to the book's own server
        // call and keeps only the cache update here.
        if (isNetworkEnabled) {
            ((KMBookWithChapter) mAbstractKMBook).getBookChapterCatalogFromService(noticeStr, new BookActionInterface.GetBookChapterCatalogTaskCallBack() {
                @Override
                public void onTaskSuccess(List<KMChapter> dataSource) {
                    refreshChapterCatalogCache(dataSource);
                    loadBookTaskCallBack.onTaskSuccess(dataSource);
                }

                @Override
                public void onTaskFail(int errCode) {
                    loadBookTaskCallBack.onTaskFail(null, errCode);
                }
            });
        } else {
            loadBookTaskCallBack.onTaskFail(null, 200802);
        }
    }

    /**
     * Fetches the chapter list with is_all_update "0" and builds a catalog with COVER first,
     * followed by one KMChapter per server chapter. The list is cached in memory and then inserted
     * into the database, and success is reported only after that insert succeeds. Failure codes:
     * 200802 when the network is disabled, 200812 for a server error response, 200801 for a
     * missing body or data, 200805 for an empty chapter list, 200810 when the insert fails, and
     * 200806, 200809 or 200811 for thrown errors.
     */
    private void getBookChapterCatalogFromServiceWithoutBook(String bookType, String bookId, String noticeStr, @NonNull final ITaskCallBack<List<KMChapter>> loadBookTaskCallBack) {
        if (!isNetworkEnabled) {
            loadBookTaskCallBack.onTaskFail(null, 200802);
            return;
        }
        // The 3 is only an initial capacity hint; two entries are added.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("id", bookId);
        map.put("is_all_update", "0");
        mDisposable.add(bookServerApi.loadChapterList(map).subscribe(new ApiResponseConsumer<ChapterResponse>() {
            @Override
            public void onErrors(ChapterResponse response) {
                loadBookTaskCallBack.onTaskFail(null, 200812);
            }

            @Override
            public void onSuccess(ChapterResponse response) {
                if (response != null && response.getData() != null) {
                    List<KMChapter> list = new ArrayList<>();
                    // Putting COVER first matches the rule getBookChapterCatalogFromLocal
                    // enforces, so both paths return catalogs of the same shape.
                    list.add(0, new KMChapter(bookId, bookType, "COVER", ""));
                    List<ChapterEntity.Chapter> chapterLists = response.getData().getChapter_lists();
                    if (chapterLists != null && !chapterLists.isEmpty()) {
                        for (ChapterEntity.Chapter chapter : chapterLists) {
                            list.add(new KMChapter(bookId, bookType, chapter.getId(), chapter.getTitle(), chapter.getIndex(), chapter.getContent_md5()));
                        }
                        // Memory is updated and the dirty flag cleared before the insert. If the
                        // insert then fails, later calls are served this list from memory even
                        // though the caller received 200810.
                        refreshChapterCatalogCache(list);
                        refreshChapterCatalogLocalDataSource(bookType, bookId, list)
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        loadBookTaskCallBack.onTaskSuccess(list);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        loadBookTaskCallBack.onTaskFail(null, 200810);
                                    }
                                });
                    } else {
                        loadBookTaskCallBack.onTaskFail(null, 200805);
                    }
                } else {
                    loadBookTaskCallBack.onTaskFail(null, 200801);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Thrown errors are classified by type. A JSONException gives 200809, a Gson
                // JsonSyntaxException gives 200811, and anything else, or a null throwable, keeps
                // 200806.
                int errorCode = 200806;
                if (throwable != null) {
                    if (throwable instanceof JSONException) {
                        errorCode = 200809;
                    } else if (throwable instanceof JsonSyntaxException) {
                        errorCode = 200811;
                    }
                }
                loadBookTaskCallBack.onTaskFail(null, errorCode);
            }
        }));
    }

    /**
     * 更新章节列表缓存
     *
     * @param kmBookChapters
     */
    private void refreshChapterCatalogCache(List<KMChapter> kmBookChapters) {
        // This is the single point that clears the dirty flag. Chapter-based books also get the
        // same list reference, so the book and this repository share one list.
        mChapterCatalogCacheList = kmBookChapters;
        mChapterCatalogCacheIsDirty = false;
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).refreshChapterCatalogCache(mChapterCatalogCacheList);
        }
    }


    /**
     * 更新数据库的章节列表
     *
     * @param kmBookChapters
     */
    private Observable<Boolean> refreshChapterCatalogLocalDataSource(final String bookType, final String bookId, List<KMChapter> kmBookChapters) {
        // Only builds the insert Observable; nothing is written until it is subscribed. bookType
        // and bookId do not affect the call.
        return chapterRepository.insertChapters(kmBookChapters);
    }


    /**
     * 删除本地章节
     */
    private Observable<Boolean> deleteChapterCatalogLocalDataSource(String bookType, String bookId) {
        // Returns the delete Observable unsubscribed, so the caller's subscribe starts the delete.
        return chapterRepository.deleteChapter(bookId, bookType);
    }

    /**
     * 预下载非下载章节
     *
     * @param chapterId
     * @param loadBookTaskCallBack
     * @param <T>
     */
    public <T> void preDownloadNoExistsChaptersTask(String chapterId, @NonNull final ITaskCallBack<T> loadBookTaskCallBack) {
        // Runs only after a catalog has been cached and only for chapter-based books. Otherwise
        // the callback is never called. Results from the book are passed through unchanged.
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty() && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).preDownLoadNoExistsChapters(chapterId, new ITaskCallBack<T>() {
                @Override
                public void onTaskSuccess(T data) {
                    loadBookTaskCallBack.onTaskSuccess(data);
                }

                @Override
                public void onTaskFail(T data, int errCode) {
                    loadBookTaskCallBack.onTaskFail(data, errCode);
                }
            });
        }
    }

    /**
     * 加入到书架
     */
    public void addBookToShelfTask() {
        // Does nothing when the book is already on the shelf. On a true result it marks the book
        // as shelved, reports reader event 1 and posts the add-to-shelf event. Failures are
        // ignored.
        if (mAbstractKMBook != null && !checkBookInBookShelf()) {
            mAbstractKMBook.addToBookShelf(new ITaskCallBack<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean data) {
                    if (data && mAbstractKMBook != null) {
                        mAbstractKMBook.setBookInBookshelf();
                        KMBook currentBaseBook = mAbstractKMBook.getCurrentBaseBook();
                        if (currentBaseBook != null) {
                            CommonMethod.reportReaderEvent(1, currentBaseBook.getBookId(), "");
                        }
                        EventBusManager.sendBookStoreEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ADD_BOOK_TO_SHELF_EVENT, mAbstractKMBook.getCurrentBaseBook());
                    }
                }

                @Override
                public void onTaskFail(Boolean data, int errCode) {

                }
            }, false);
        }
    }

    /**
     * 保存阅读进度
     *
     * @param chapterId
     * @param chapterSort
     */
    public void saveBookProgressTask(String chapterId, String chapterSort) {
        // The position is always updated in memory but written to storage only for shelved books,
        // so progress in a book that is not on the shelf is lost on release.
        if (mAbstractKMBook != null) {
            mAbstractKMBook.setNewOpenBook(chapterId, chapterSort);
            if (checkBookInBookShelf()) {//保存加入书架后的阅读进入
                mAbstractKMBook.saveProgress();
            }
        }
    }

    /**
     * Returns false when no book is set.
     */
    public boolean isCanLoadBookChapterCatalogTask() {
        return mAbstractKMBook != null && mAbstractKMBook.isCanLoadBookChapterCatalog();
    }

    /**
     * 获取目录数据
     *
     * @param loadBookTaskCallBack
     */
    public void getBookTocCatalogTask(@NonNull final ITaskCallBack<List<CatalogComposite>> loadBookTaskCallBack) {
        // On a cache hit, the callback runs synchronously on the caller's thread. On a miss, the
        // tree walk runs on a pool thread and the result is delivered on the UI thread. Two calls
        // made before the first walk finishes each build and deliver their own list, and the later
        // one replaces the cache.
        if (mCatalogComposite != null && mCatalogComposite.size() != 0) {
            loadBookTaskCallBack.onTaskSuccess(mCatalogComposite);
            return;
        }
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<CatalogComposite> catalog = new ArrayList<>();
                // Depends on the FBReaderApp singleton already having a book model loaded; this
                // method does not check that.
                FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
                // Starting pos at -1 makes the first entry's index 0. The returned index is not
                // used here.
                parseTree(catalog, reader.getCurrentBookModel().TOCTree, 0, -1);
                MainApplication.getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The cache is assigned on the UI thread, where the cache check at the top
                        // of the method normally runs as well.
                        mCatalogComposite = catalog;
                        loadBookTaskCallBack.onTaskSuccess(catalog);
                    }
                });
            }
        });

    }

    /**
     * This is a depth-first, pre-order walk that appends to catalog every node below the root with its depth.
     * Called with level 0, the root's children get level 1. pos counts the nodes visited and the
     * result is the index of the last entry added. For example, a root with children A (which has
     * child A1) and B gives (1,A), (2,A1), (1,B) and returns 2.
     */
    private int parseTree(List<CatalogComposite> catalog, TOCTree tree, int level, int pos) {
        ++level;
        for (TOCTree child : tree.subtrees()) {
            catalog.add(new CatalogComposite(level, child));
            // When a node has no subtrees, the loop is skipped and pos comes back unchanged, so an
            // empty table of contents returns the -1 passed in.
            pos = parseTree(catalog, child, level, pos + 1);
        }
        return pos;
    }

    /**
     * The type codes are compared as strings with the literal first, so a null book type gives
     * false instead of throwing. kmBook itself must not be null.
     */
    public boolean isLocalBook(KMBook kmBook) {
        return "1".equals(kmBook.getBookType());
    }

    public boolean isTSBook(KMBook kmBook) {
        return "2".equals(kmBook.getBookType());
    }

    public boolean isXSBook(KMBook kmBook) {
        return "0".equals(kmBook.getBookType());
    }

    /**
     * Returns null when no book has been set.
     */
    public KMBook getCurrentBaseBook() {
        return mAbstractKMBook != null ? mAbstractKMBook.getCurrentBaseBook() : null;
    }

    /**
     * Asks a chapter-based book whether its catalog changed. The new list is cached, and the
     * callback made, inside a SyncStartupTask run by a new StartupScheduler. With a null callBack,
     * the list is not cached either. Nothing happens for other book kinds.
     */
    public void checkChapterCatalog(final BookActionInterface.GetBookNewChapterCatalogTaskCallBack callBack) {
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).checkChapterCatalog(new BookActionInterface.GetBookNewChapterCatalogTaskCallBack() {
                @Override
                public void onTaskSuccess(final List<KMChapter> dataSource) {
                    if (callBack != null) {
                        StartupScheduler taskChain = new StartupScheduler();
                        taskChain.addTask(new SyncStartupTask() {
                            @Override
                            public void run() {
                                refreshChapterCatalogCache(dataSource);
                                callBack.onTaskSuccess(dataSource);
                            }
                        }).start();
                    }
                }

                @Override
                public void onTaskFail(int errCode) {
                    if (callBack != null) {
                        callBack.onTaskFail(errCode);
                    }
                }
            });
        }
    }

    /**
     * Only type "0" books are checked; anything else fails at once with (false, 0). On success
     * only true is reported: the result data is dropped and the cached catalog is not updated.
     * Every failure code is reported as 0.
     */
    public void checkChapterCatalog(KMBook kmBook, @NonNull final ITaskCallBack<Boolean> callBack) {
        if (kmBook == null || !"0".equals(kmBook.getBookType())) {
            callBack.onTaskFail(false, 0);
            return;
        }
        XSChapterCheckManager checkManager = new XSChapterCheckManager();
        checkManager.setIChapterCheckCallback(new IChapterCheckManager.IChapterCheckCallback<XSChapterCheckManager.ChapterResult>() {
            @Override
            public void onSuccess(XSChapterCheckManager.ChapterResult data) {
                callBack.onTaskSuccess(true);
            }

            @Override
            public void onFailed(int code) {
                callBack.onTaskFail(false, 0);
            }
        });
        checkManager.doChapterCheck(kmBook);
    }

    /**
     * Does nothing for books that are not chapter-based.
     */
    public void cancelCheckChapterCatalog() {
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).cancelCheckChapterCatalog();
        }

    }

    /**
     * Returns false when no book is set, which is why release() then tries to delete chapters for
     * it.
     */
    public boolean checkBookInBookShelf() {
        return mAbstractKMBook != null && mAbstractKMBook.isBookInBookshelf();
    }


    public boolean checkBookDownload() {
        return mAbstractKMBook != null && mAbstractKMBook.isBookDownload();
    }

    /**
     * Refreshes recent reading and saves the record progress together. Other book kinds are
     * skipped.
     */
    public void refreshRecentReading(ReaderAutojoinShelfRepository.AutoJoinData autoJoinData) {
        if (mAbstractKMBook != null && (mAbstractKMBook instanceof KMBookWithChapter)) {
            ((KMBookWithChapter) mAbstractKMBook).refreshRecentReading();
            ((KMBookWithChapter) mAbstractKMBook).saveRecordProgress(autoJoinData);
        }
    }

    /**
     * 更新小说缓存
     */
    public void doSyncBookInfoFromCacheTask() {
        // Forwards the cached book-info sync. It does nothing before a book has been set.
        if (mAbstractKMBook != null) {
            mAbstractKMBook.doSyncBookInfoFromCacheTask();
        }
    }

    /**
     * Requests a whole-book download link with type "2" and source "1". With no book set it
     * returns without calling callBack. Success requires both a non-empty link and a non-empty id;
     * anything less fails with 200224. A server error with code 12010101 maps to 200217 and any
     * other server error to 200225. A thrown error gives 200202.
     */
    public void doGetBookWholeDownloadTask(final ITaskCallBack<BatchDownloadResponse.DownData> callBack) {
        if (mAbstractKMBook == null || mAbstractKMBook.getCurrentBaseBook() == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>(5);
        map.put("id", mAbstractKMBook.getCurrentBaseBook().getBookId());
        map.put("type", "2");
        map.put("source", "1");
        mDisposable.add(fbReaderServerApi.bookBatchDownload(map)
                .subscribe(new ApiResponseConsumer<BatchDownloadResponse>() {
                    @Override
                    public void onSuccess(BatchDownloadResponse response) {
                        if (response == null) {
                            callBack.onTaskFail(null, 200224);
                        } else {
                            BatchDownloadResponse.DownData downData = response.getData();
                            if (downData != null) {
                                String downloadUrl = downData.getLink();
                                String bookIdStr = downData.getId();
                                if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(bookIdStr)) {
                                    callBack.onTaskSuccess(downData);
                                } else {
                                    callBack.onTaskFail(null, 200224);
                                }
                            } else {
                                callBack.onTaskFail(null, 200224);
                            }

                        }
                    }

                    @Override
                    public void onErrors(BatchDownloadResponse response) {
                        int errorCode = 200225;
                        // Reads response.errors without a null check.
                        if (response.errors.code == 12010101) {
                            errorCode = 200217;
                        } else {
                            errorCode = 200225;
                        }
                        callBack.onTaskFail(null, errorCode);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, 200202);
                    }
                }));
    }

    /**
     * Runs only when bookId matches the current book, so a stale link for another book is refused
     * with code 0. The book is added to the shelf first; addBookToShelfTask skips this if it is
     * already there.
     */
    public void doExecuteBookWholeDownloadTask(String bookId, String downUrl, final ITaskCallBack<BookDownload.State> callBack) {
        if (mAbstractKMBook != null && mAbstractKMBook.getCurrentBaseBook() != null && mAbstractKMBook.getCurrentBaseBook().getBookId().equals(bookId)) {
            addBookToShelfTask();
            mAbstractKMBook.doExecuteBookWholeDownloadTask(downUrl, callBack);
        } else {
            if (callBack != null) {
                callBack.onTaskFail(null, 0);
            }
        }
    }

    /**
     * Dereferences mAbstractKMBook directly, so a book must already be set before this is called.
     */
    public void doGetBookDownloadStateTask(ITaskCallBack<BookDownload.State> callBack) {
        mAbstractKMBook.doGetBookWholeDownloadTask(callBack);
    }

    /**
     * The order matters. The exit statistics read the current chapter, so they go first. Chapters
     * of books not on the shelf are deleted next, while the book is still there to name them. The
     * book is then released. Finally, pending subscriptions in mDisposable are cancelled; clear()
     * leaves the container usable afterwards.
     */
    public void release() {
        wtReadCodeStatisticsEvent(null, false);
        if (!checkBookInBookShelf()) {
            deleteChapter();
        }
        if (mAbstractKMBook != null) {
            mAbstractKMBook.release();
        }
        mDisposable.clear();
    }

    /**
     * 删除本地章节
     */
    private void deleteChapter() {
        // Fire-and-forget delete of the stored chapters. Both the result and any error are
        // ignored, and the subscription is not tracked.
        if (mAbstractKMBook == null || mAbstractKMBook.getCurrentBaseBook() == null) {
            return;
        }
        final KMBook currentBaseBook = mAbstractKMBook.getCurrentBaseBook();
        chapterRepository.deleteChapter(currentBaseBook.getBookId(), currentBaseBook.getBookType())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Builds the extra-field entity for the current book. Type "1" is used as it is. Other types
     * first take their category and source id from the shelf database, then fetch them from the
     * server if either is still empty. The server result is written onto the current book, and
     * onto the database when the book is shelved. Errors before the map fall back to the current
     * book's fields, so callBack fails only with no book set or when the map itself throws.
     */
    public void loadExtraField(@NonNull final ITaskCallBack<BaiduExtraFieldEntity> callBack) {
        if (mAbstractKMBook == null || mAbstractKMBook.getCurrentBaseBook() == null) {
            callBack.onTaskFail(null, 0);
            return;
        }
        Disposable disposable = Observable.just(mAbstractKMBook.getCurrentBaseBook())
                .flatMap(new Function<KMBook, ObservableSource<KMBook>>() {
                    @Override
                    public ObservableSource<KMBook> apply(KMBook eBook) throws Exception {
                        Observable<KMBook> observable;
                        if (eBook.getBookType().equals("1")) {
                            observable = Observable.just(eBook);
                        } else {
                            // 用书架数据库中的分类信息补全当前书籍
                            KMBook dbBook = BookRepository2.getInstance().getBookByIdSync(mAbstractKMBook.getCurrentBaseBook().getBookId());
                            if (dbBook != null) {
                                // eBook is the current base book object itself, so these setters
                                // change the book held by mAbstractKMBook directly. Finding it in
                                // the database is also what makes the server branch below update
                                // the stored row.
                                eBook.setBookInBookshelf(true);
                                // All four fields are copied only when the stored row has a first
                                // category or a source id. A row with neither leaves the book
                                // untouched and the server fetch follows.
                                if (!TextUtils.isEmpty(dbBook.getFirstCategory()) || !TextUtils.isEmpty(dbBook.getSourceId())) {
                                    /** 给原来的bean 赋值 */
                                    eBook.setFirstCategory(dbBook.getFirstCategory());
                                    eBook.setSecondCategory(dbBook.getSecondCategory());
                                    eBook.setContentLabel(dbBook.getContentLabel());
                                    eBook.setSourceId(dbBook.getSourceId());
                                }
                            }
                            // Either field missing is enough to trigger the server fetch. For
                            // example, a book with a first category but no source id is still
                            // fetched.
                            if (TextUtils.isEmpty(eBook.getFirstCategory()) || TextUtils.isEmpty(eBook.getSourceId())) {
                                HashMap<String, String> map = new HashMap<>(2);
                                map.put("book_id", eBook.getBookId());
                                observable = fbReaderServerApi.loadExtraField(map)
                                        .compose(SchedulerUtil.ioScheduler()).observeOn(Schedulers.io())
                                        .map(new Function<BookExtraFieldResponse, KMBook>() {
                                            @Override
                                            public KMBook apply(BookExtraFieldResponse bookExtraFieldResponse) throws Exception {
                                                BookExtraFieldResponse.DataBean.BookBean book = bookExtraFieldResponse.getData().getBook();
                                                mAbstractKMBook.getCurrentBaseBook().setFirstCategory(book.getFirst_category());
                                                mAbstractKMBook.getCurrentBaseBook().setSecondCategory(book.getSecond_category());
                                                mAbstractKMBook.getCurrentBaseBook().setContentLabel(book.getLabel());
                                                mAbstractKMBook.getCurrentBaseBook().setSourceId(book.getSource_id());
                                                if (mAbstractKMBook.getCurrentBaseBook().isBookInBookshelf()) {
                                                    // Fire-and-forget update of the shelf row; its
                                                    // result and any error are not observed.
                                                    BookRepository2.getInstance().updateBook2(mAbstractKMBook.getCurrentBaseBook()).subscribe();
                                                }
                                                return mAbstractKMBook.getCurrentBaseBook();
                                            }
                                        });
                            } else {
                                observable = Observable.just(eBook);
                            }
                        }
                        return observable;
                    }
                }).onErrorReturnItem(mAbstractKMBook.getCurrentBaseBook())
                .map(new Function<KMBook, BaiduExtraFieldEntity>() {
                    @Override
                    public BaiduExtraFieldEntity apply(KMBook eBook) throws Exception {
                        BaiduExtraFieldEntity entity = new BaiduExtraFieldEntity();
                        entity.first_category = eBook.getFirstCategory();
                        entity.second_category = eBook.getSecondCategory();
                        entity.bookId = eBook.getBookId();
                        entity.bookName = eBook.getBookName();
                        entity.label = eBook.getContentLabel();
                        // The gender preference defaults to "0" when it has never been stored.
                        entity.sex = mGeneralCache.readString("local_gender", "0");
                        entity.favoriteBook = UserHelper.getInstance().getFavoriteBook();
                        return entity;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaiduExtraFieldEntity>() {
                    @Override
                    public void accept(BaiduExtraFieldEntity baiduExtraFieldEntity) throws Exception {
                        callBack.onTaskSuccess(baiduExtraFieldEntity);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, 0);
                    }
                });
        mDisposable.add(disposable);
    }


    /**
     * Fetches the reader ad config with argument "1". On an io thread, the HTTP Date header is
     * copied onto the response as epoch milliseconds, and the ad filter gets the report version
     * and URL. Exceptions from the filter step are caught and printed, so the response is still
     * delivered. The result reaches callBack on the main thread.
     */
    public void loadReaderAdConfig(@NonNull final ITaskCallBack<ReaderAdResponse> callBack) {
        mDisposable.add(freeReaderAdApi.fetchReaderAdv("1")
                .observeOn(Schedulers.io())
                .map(new Function<Response<ReaderAdResponse>, ReaderAdResponse>() {
                    @Override
                    public ReaderAdResponse apply(Response<ReaderAdResponse> readerAdResponse) throws Exception {
                        ReaderAdResponse response = readerAdResponse.body();
                        Headers headers = readerAdResponse.headers();
                        if (headers != null) {
                            Date date = headers.getDate("Date");
                            if (date != null) {
                                response.setDate(date.getTime());
                            }

                        }
                        // A missing data object or report block throws inside this try, and the
                        // catch swallows it, so filter problems never fail the request.
                        try {
                            if (response.getData().getAd_report_data() != null) {
                                AdFilter.getInstance().update(response.getData().getAd_report_data().getVersion(), response.getData().getAd_report_data().getRequest_url());

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReaderAdResponse>() {
                    @Override
                    public void accept(ReaderAdResponse readerAdResponse) throws Exception {
                        if (callBack != null) {
                            callBack.onTaskSuccess(readerAdResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.onTaskFail(null, 0);
                        }
                    }
                }));
    }


    /**
     * Reads the saved ad data JSON and parses it with Gson on an io thread, then delivers it on
     * the main thread. A parse error arrives as onTaskFail(null, 0).
     */
    public void loadReaderAdByCache(final ITaskCallBack<ReaderAdResponse.ReaderAdData> callBack) {
        Disposable disposable = Observable.fromCallable(new Callable<ReaderAdResponse.ReaderAdData>() {
            @Override
            public ReaderAdResponse.ReaderAdData call() throws Exception {

                String cacheJson = diskLruCacheManager.getString("FBREADER_READ_AD_CONFIG", "");
                return GsonManager.getInstance().getGson().fromJson(cacheJson, ReaderAdResponse.ReaderAdData.class);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ReaderAdResponse.ReaderAdData>() {
                    @Override
                    public void accept(ReaderAdResponse.ReaderAdData data) throws Exception {
                        callBack.onTaskSuccess(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, 0);
                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * 加载书本评论的配置信息
     *
     * @param callBack
     */
    public void loadBookCommentConfig(final ITaskCallBack<BookDetailResponse.DataBean.CommentBean> callBack) {
        // Makes no request. It succeeds synchronously with a comment count of "0" and a switch
        // value of "0".
        BookDetailResponse.DataBean.CommentBean commentBean = new BookDetailResponse.DataBean.CommentBean();
        commentBean.setComment_count("0");
        commentBean.setComment_switch("0");
        callBack.onTaskSuccess(commentBean);
    }

    /**
     * Stores the JSON under the key that loadReaderAdByCache reads. A null argument writes
     * nothing.
     */
    public void saveReaderAdCache(final ReaderAdResponse.ReaderAdData readerAdData) {
        if (readerAdData != null) {
            diskLruCacheManager.putStringAsync("FBREADER_READ_AD_CONFIG", GsonManager.getInstance()
                    .getGson().toJson(readerAdData));
        }
    }

    /**
     * On success, the server's member switch, guest switch and retry number are saved, and the
     * result is whatever isCoinSwitchOn() then reports. A null data object gives false without
     * saving anything. A server error resets all three values to 0 and fails. A thrown error keeps
     * the values saved earlier, so offline with the switch previously on still reports true.
     */
    public void getTimingRewardSwitch(@NonNull final ITaskCallBack<Boolean> callBack) {
        mDisposable.add(readerAdApi.getTimingRewardSwitch()
                .subscribe(new ApiResponseConsumer<TimingRewardSwitchResponse>() {

                    @Override
                    public void onSuccess(TimingRewardSwitchResponse timingRewardSwitchResponse) {
                        TimingRewardSwitchResponse.DATA data = timingRewardSwitchResponse.getData();
                        if (data != null) {
                            CommonMethod.saveCoinSwitch(data.getMemberSwitch(), data.getGuestSwitch(), data.getRetryNumber());
                            if (CommonMethod.isCoinSwitchOn()) {
                                callBack.onTaskSuccess(true);
                                return;
                            }
                        }
                        callBack.onTaskSuccess(false);

                    }

                    @Override
                    public void onErrors(TimingRewardSwitchResponse timingRewardSwitchResponse) {
                        CommonMethod.saveCoinSwitch(0, 0, 0);
                        callBack.onTaskFail(false, 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (CommonMethod.isCoinSwitchOn()) {
                            callBack.onTaskSuccess(true);
                        } else {
                            callBack.onTaskFail(false, 0);
                        }
                    }
                }));

    }

    /**
     * callBack is called only with a non-empty list. An empty reply or any error produces no
     * callback at all.
     */
    public void getCopyRight(@NonNull final ITaskCallBack<List<String>> callBack) {
        mDisposable.add(readerAdApi.getReaderCopyRight()
                .subscribe(new Consumer<ReaderCopyRightResponse>() {
                    @Override
                    public void accept(ReaderCopyRightResponse readerCopyRightResponse) throws Exception {
                        if (readerCopyRightResponse != null && readerCopyRightResponse.getData() != null) {
                            List<String> list = readerCopyRightResponse.getData().getList();
                            if (list != null && !list.isEmpty()) {
                                callBack.onTaskSuccess(list);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * A non-empty list succeeds; an empty or null list produces no callback. Only a thrown error
     * reports failure, with code -1.
     */
    public void getWordAds(@NonNull final ITaskCallBack<List<String>> callBack) {
        mDisposable.add(readerAdApi.getWordAds()
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> texts) throws Exception {
                        if (texts != null && texts.size() > 0) {
                            callBack.onTaskSuccess(texts);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, -1);
                    }
                }));
    }

    /**
     * Success only when the response and its data are present; a reply without data produces no
     * callback. Thrown errors fail with -1.
     */
    public void getWordAdsConfig(@NonNull final ITaskCallBack<WordAdResponse.WordAdEntity> callBack) {
        mDisposable.add(freeReaderAdApi.fetchWordLinkAdv()
                .subscribe(new Consumer<WordAdResponse>() {
                    @Override
                    public void accept(WordAdResponse wordAdResponse) throws Exception {
                        if (wordAdResponse != null && wordAdResponse.getData() != null) {
                            callBack.onTaskSuccess(wordAdResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, -1);
                    }
                }));
    }

    /**
     * Continuous reading suppresses ads first. Then an ad-free window is checked, measured with
     * SystemClock.elapsedRealtime. For example, a start of 10000 and a duration of 60000 give
     * false at 40000. At 75000 the window has expired, so both start keys are removed and true is
     * returned. A current time below the start, as after a reboot resets elapsedRealtime, is also
     * treated as expired.
     */
    public boolean isCanDisplayAD() {
        if (ReaderSpeechController.getInstance().isContinuousRead()) {
            return false;
        }
        long readerFreeAdTimeStart = mGeneralCache.getLong("KEY_READER_FREE_TIME_START", 0L);
        if (readerFreeAdTimeStart != 0) {
            long aLong = mGeneralCache
                    .getLong("KEY_READER_FREE_TIME_DURATION", 0L);
            long currentServiceTime = SystemClock.elapsedRealtime();
            // A missing duration reads as 0, so any window with a start but no duration expires on
            // the first check.
            if (currentServiceTime - readerFreeAdTimeStart >= aLong || currentServiceTime < readerFreeAdTimeStart) {
                mGeneralCache.remove("KEY_READER_FREE_TIME_START");
                mGeneralCache.remove("KEY_READER_FREE_SERVER_TIME_START");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same window check using the server start time and a caller-supplied serviceTime. Both
     * variants remove both start keys on expiry, so the window ending by either clock ends it for
     * both checks.
     */
    public boolean isCanDisplayADUseServer(long serviceTime) {
        long mFreeReaderFreeTimeServerStart = mGeneralCache.getLong("KEY_READER_FREE_SERVER_TIME_START", 0L);
        if (mFreeReaderFreeTimeServerStart != 0) {
            long aLong = mGeneralCache.getLong("KEY_READER_FREE_TIME_DURATION", 0L);
            if (serviceTime - mFreeReaderFreeTimeServerStart >= aLong || serviceTime < mFreeReaderFreeTimeServerStart) {
                mGeneralCache.remove("KEY_READER_FREE_TIME_START");
                mGeneralCache.remove("KEY_READER_FREE_SERVER_TIME_START");
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 上报数美事件
     */
    private long uploadShumeiEventTask() {
        // Uploads the read event under the same conditions as updateTagCountTask. For every type
        // other than "1", the chapter timer is then restarted and its elapsed duration returned.
        // Type "1", or a missing book, returns 0.
        long localDuration = 0l;
        if (mAbstractKMBook != null) {
            KMBook currentBook = mAbstractKMBook.getCurrentBaseBook();
            if (!"COVER".equals(currentBook.getBookChapterId()) && !"1".equals(currentBook.getBookType()) && CommonMethod.isLogin()) {
                if (CommonMethod.isShumeiBrowseEnabled()) {
                    ReadTimeTracker.getInstance().uploadReadEvent(currentBook);
                }
            }
            if (!"1".equals(currentBook.getBookType())) {
                localDuration = ReadTimeTracker.getInstance().onChapterChanged(currentBook);
            }
        }
        return localDuration;
    }

    /**
     * Returns the request unsubscribed with only the gender parameter set. The caller owns the
     * subscription, which is not added to mDisposable.
     */
    public Observable<ZhiKeResponse> getZhiKeAdResponse() {
        HashMap<String, String> adMap = new HashMap<>(2);
        adMap.put("gender", UserModel.getGender());
        return zhikeApi.getZhiKeAdResponse(adMap);
    }

    /**
     * The arguments go to these request keys: statisUrl to adv_code, alarmUrl to adv_id and slot
     * to salt. dev_time is the current wall-clock time in milliseconds. A server error response
     * passes its body to onTaskFail, while a thrown error passes null.
     */
    public void zhikeDataReporting(String statisUrl, String alarmUrl, String slot, @NonNull final ITaskCallBack<ZhiKeReportResponse> callBack) {
        HashMap<String, String> params = new HashMap<>(6);
        params.put("adv_code", statisUrl);
        params.put("adv_id", alarmUrl);
        params.put("salt", slot);
        params.put("dev_time", System.currentTimeMillis() + "");
        mDisposable.add(zhikeApi.zhikeDataReporting(params)
                .subscribe(new ApiResponseConsumer<ZhiKeReportResponse>() {
                    @Override
                    public void onSuccess(ZhiKeReportResponse zhiKeReportResponse) {
                        callBack.onTaskSuccess(zhiKeReportResponse);
                    }

                    @Override
                    public void onErrors(ZhiKeReportResponse zhiKeReportResponse) {
                        callBack.onTaskFail(zhiKeReportResponse, 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, 0);
                    }
                }));
    }

    /**
     * Succeeds only when the reply carries a non-empty salt; otherwise no callback is made. Either
     * kind of failure writes "0" under KEY_TIMING_REWARD_SWITCH before failing.
     */
    public void getZhikeReporInfo(String adType, String backExp, @NonNull final ITaskCallBack<ZhiKeReportResponse> callBack) {
        HashMap<String, String> params = new HashMap<>(5);
        params.put("adv_code", adType);
        params.put("adv_id", backExp);
        params.put("dev_time", System.currentTimeMillis() + "");
        mDisposable.add(zhikeApi.getZhikeReporInfo(params)
                .subscribe(new ApiResponseConsumer<ZhiKeReportResponse>() {
                    @Override
                    public void onSuccess(ZhiKeReportResponse zhiKeReportResponse) {
                        if (zhiKeReportResponse != null && zhiKeReportResponse.data != null && !TextUtils.isEmpty(zhiKeReportResponse.data.salt)) {
                            callBack.onTaskSuccess(zhiKeReportResponse);
                        }
                    }

                    @Override
                    public void onErrors(ZhiKeReportResponse zhiKeReportResponse) {
                        mGeneralCache.setString("KEY_TIMING_REWARD_SWITCH",
                                "0");
                        callBack.onTaskFail(zhiKeReportResponse, 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mGeneralCache.setString("KEY_TIMING_REWARD_SWITCH",
                                "0");
                        callBack.onTaskFail(null, 0);
                    }
                }));
    }


    /**
     * Sends reader event 4 once per instance for chapter-based books. Positions 0, 1 and 2 add the
     * extra value "1", and every other position sends an empty extra.
     */
    public void doSendEventStaticOnceBookOpen(int bookPosition, String bookId) {
        if (mParticularChapterRecorded.compareAndSet(false, true) && mAbstractKMBook != null && mAbstractKMBook instanceof KMBookWithChapter) {
            if (bookPosition == 0 || bookPosition == 1 || bookPosition == 2) {
                CommonMethod.reportReaderEventWithExtra(4, bookId, "", "1");
            } else {
                CommonMethod.reportReaderEventWithExtra(4, bookId, "", "");
            }
        }
    }


    /**
     * Chains a silent whole-book download. The condition check runs on an io thread, and only a
     * true result fetches a download link. The download starts only when the link is non-empty and
     * the server id matches the current book. When the download reports true, two statistics
     * events are sent and the background download state is saved unless the book is already marked
     * as downloaded. Every failure along the way is ignored.
     */
    public void wholeDownloadOnCondition() {
        if (mAbstractKMBook != null && mAbstractKMBook instanceof KMBookWithChapter) {

            ((KMBookWithChapter) mAbstractKMBook).fitDownloadBackgroundCondition().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                doGetBookWholeDownloadTask(new ITaskCallBack<BatchDownloadResponse.DownData>() {
                                    @Override
                                    public void onTaskSuccess(BatchDownloadResponse.DownData data) {
                                        // The id comparison stops a link that belongs to another
                                        // book from being downloaded into this one.
                                        if (!TextUtils.isEmpty(data.getLink()) && mAbstractKMBook != null && mAbstractKMBook.getCurrentBaseBook().getBookId().equals(data.getId())) {
                                            mAbstractKMBook.doExecuteBookWholeDownloadBackgroundTask(data.getLink(), new ITaskCallBack<Boolean>() {
                                                @Override
                                                public void onTaskSuccess(Boolean aBoolean) {
                                                    if (aBoolean) {
                                                        //打点
                                                        CommonMethod.statisticsEvent("bookdownload_slience");
                                                        CommonMethod.aggregateMartialEvent("shelf_#_bookdownload-slience_click");
                                                        // Only a book not yet recorded as downloaded is
                                                        // marked, so an existing download state is not
                                                        // overwritten.
                                                        if (!checkBookDownload()) {
                                                            mAbstractKMBook.setBookDownloadInBackground();
                                                            mAbstractKMBook.saveBookDownloadState();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onTaskFail(Boolean aBoolean, int errCode) {

                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onTaskFail(BatchDownloadResponse.DownData data, int errCode) {

                                    }
                                });
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

        }
    }

    /**
     * 满足条件时上报用户阅读章节
     */
    public void doReportBookChapterOnCondition(int fontSize) {
        // Reports the current chapter as read only for a logged-in user on a serial, chapter-based
        // book, when fontSize reaches the cached catalog size minus 5. For example, a catalog of
        // 105 entries sets a threshold of 100, so 100 reports and 99 does not. The catalog cache
        // must already be loaded. The cover is never reported, and the reply and any error are
        // ignored.
        if (!CommonMethod.isLogin()) {
            return;
        }
        if (mAbstractKMBook != null && mAbstractKMBook instanceof KMBookWithChapter) {
            int totalSize = mChapterCatalogCacheList.size();
            if (mAbstractKMBook.isSerial()) {
                totalSize -= 5;
                if (fontSize >= totalSize) {
                    final KMBook currentBook = mAbstractKMBook.getCurrentBaseBook();
                    if ("COVER".equals(currentBook.getBookChapterId())) {
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>(3);
                    map.put("book_id", currentBook.getBookId());
                    map.put("chapter_id", currentBook.getBookChapterId());
                    fbReaderServerApi.reportReadChapter(map)
                            .subscribe(new Consumer<ReportReadChapterResponse>() {
                                @Override
                                public void accept(ReportReadChapterResponse bookShelfStatusResponse) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                }
            }
        }
    }

    /**
     * Replies whose updateResponse is null are filtered out, so callBack is called only when
     * update data exists. Errors are ignored.
     */
    public void checkVersionUpdate(final ITaskCallBack<VersionUpdate> callBack) {
        Disposable disposable = new AppUpdateChecker().fetchVersionUpdate()
                .filter(new Predicate<VersionUpdate>() {
                    @Override
                    public boolean test(VersionUpdate versionUpdate) throws Exception {
                        return versionUpdate.updateResponse != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionUpdate>() {
                    @Override
                    public void accept(VersionUpdate versionUpdate) throws Exception {
                        callBack.onTaskSuccess(versionUpdate);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        mDisposable.add(disposable);
    }

    /**
     * Answers synchronously from preferences, with 0 when no auto-join time has been stored.
     */
    public void getAutoJoinShelfTime(ReaderAutojoinShelfRepository.AutoJoinTimeCallback callback) {
        int autoJoinTime = mGeneralCache.getInt("KEY_AUTO_JOIN_SHELF_TIME", 0);
        callback.getAutoJoinTime(autoJoinTime);
    }


    /**
     * 每日首次打开阅读器时上报百度token
     */
    public void sendBaiduTaskToken(final ITaskCallBack<BaiduTaskResponse.DATA> callBack) {
        // Sends the task token held in MemoryCacheStore at most once per day. It returns at once
        // when there is no token or after more than five failures. Already sending today, or a
        // token containing Chinese characters, is turned into an error, which calls
        // onTaskFail(null, -1) and raises errorCount. A good reply stores today's date and removes
        // the token so later calls return early. callBack hears of success only when showToast is
        // "1" and there is a message.
        String token = (String) MemoryCacheStore.getInstance().getMap().get("KM_BAIDU_TASK_TOKEN");
        if (TextUtils.isEmpty(token) || errorCount > 5) {
            return;
        }
        Observable.just(token).flatMap(new Function<String, ObservableSource<BaiduTaskResponse>>() {
            @Override
            public ObservableSource<BaiduTaskResponse> apply(String token) throws Exception {
                if (mGeneralCache.readString("KM_SEND_BAIDU_TOKEN_TIME", "").equals(CommonMethod.getTodayDate())) {
                    return Observable.error(new Throwable());
                }
                if (CommonMethod.containsChinese(token)) {
                    //token含中文时不发送到服务器
                    return Observable.error(new Throwable());
                }
                HashMap<String, String> params = new HashMap<>(6);
                params.put("project", "reader_free");
                params.put("token", token);
                String uid = TJDeviceInfoUtil.getUIDNoSave(MainApplication.getContext());
                // A null device uid is sent as an empty string, so the parameter is always present
                // in the request.
                params.put("uid", uid == null ? "" : uid);
                params.put("version", CommonMethod.getInnerVersionCode() + "");
                return wlbServiceApi.postBaiduTaskToken(params);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaiduTaskResponse>() {
                    @Override
                    public void accept(BaiduTaskResponse baiduTaskResponse) throws Exception {
                        // An empty reply counts as a failure but gives no callback, and the token
                        // is kept so a later call can retry.
                        if (baiduTaskResponse == null || baiduTaskResponse.getData() == null) {
                            errorCount++;
                            return;
                        }
                        BaiduTaskResponse.DATA data = baiduTaskResponse.getData();
                        // Both steps must happen for the once-per-day rule. The date blocks
                        // resends within the flatMap, and removing the token makes the early
                        // return at the top apply.
                        mGeneralCache.setString("KM_SEND_BAIDU_TOKEN_TIME", CommonMethod.getTodayDate());
                        MemoryCacheStore.getInstance().getMap().remove("KM_BAIDU_TASK_TOKEN");
                        if ("1".equals(data.showToast) && !TextUtils.isEmpty(data.message)) {
                            callBack.onTaskSuccess(data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.onTaskFail(null, -1);
                        errorCount++;
                    }
                });
    }

    /**
     * Raw preference read that returns "" when the key is absent.
     */
    public String getGeneralString(String key) {
        return mGeneralCache.readString(key, "");
    }

    /**
     * Raw preference read that returns 0 when the key is absent.
     */
    public long getGeneralLong(String key) {
        return mGeneralCache.getLong(key, 0L);
    }

}
