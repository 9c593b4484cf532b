/*
 * Drives the download menu at the bottom of a book detail screen. It works out whether the book's
 * whole-book zip is not downloaded, downloading, done, out of date or failed. It runs the
 * download, unzip and add-to-shelf steps and reports results through LiveData fields the screen
 * observes. initBook must come first. loadDownloadState sets the starting states. onDownloadClick
 * fetches the batch link into downloadLink, which onDownloadAtOnceClick needs to start a download.
 * menuState, set by the caller, picks the branch in both click handlers. loadChapterCatalog is a
 * separate path that downloads from sourceUrl and reports through addShelfStatus.
 */
package com.km.app.bookdetail.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.download.DownloadHelper;
import com.km.format.download.api.DownloadListener2;
import com.km.format.download.api.DownloadManager;
import com.km.format.download.task.DownloadTask;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.data.model.file.BookUnZipManager;
import com.dalsavel.reader.reader.book.BookRepository;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.XSChapterCheckManager;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 书籍详情页底部目录，下载等功能列表ViewModel
 */
public class BookDetailMenuViewModel extends KMBaseViewModel {

    /**
     * Codes written to downloadStatus and compared with menuState. addShelfStatus mostly takes
     * plain numbers 0 to 4, but it is also given STATE_WHOLE_DOWNLOAD_ALT and STATE_NEW_CHAPTERS,
     * whose values 2 and 4 match those plain numbers.
     */
    public static final int STATE_WHOLE_DOWNLOAD = 0x01;
    public static final int STATE_WHOLE_DOWNLOAD_ALT = 0x02;
    public static final int STATE_COMPLETED = 0x03;
    public static final int STATE_NEW_CHAPTERS = 0x04;
    public static final int STATE_FAILED = 0x05;
    public static final int STATE_DOWNLOADING = 0x06;
    public static final int STATE_NO_DATA = 0x07;
    public static final int STATE_DOWNLOADING_AT_ONCE = 0X08;
    public static final int STATE_REDOWNLOAD = 0X09;
    public static final int STATE_ADDED = 0x0A;
    /**
     * Written only through setMenuState. Read by onDownloadClick and onDownloadAtOnceClick to
     * choose the log event, and in the second, the download path.
     */
    private int menuState;
    /**
     * Holds one STATE_ code. Main-thread callbacks use setValue; the callable in
     * checkDownloadState and the flatMap run on the io scheduler use postValue instead.
     */
    private MutableLiveData<Integer> downloadStatus = new MutableLiveData<>();
    /**
     * Whole-number percent of the current download, filled in by the shared listener's progress
     * callback.
     */
    private MutableLiveData<Integer> progress = new MutableLiveData<>();
    /**
     * Starts as an empty KMBook and is replaced by initBook. Listeners and loaders read and change
     * whichever instance is current, so chapter ids set here feed later state checks.
     */
    private KMBook book = new KMBook();
    private BookShelfSyncManager bookShelfManager;
    private BookUnZipManager unZipManager = new BookUnZipManager();
    private Preferences dataStore = PrefsCacheManager.getInstance().getDefaultPrefs();
    private DownloadManager downloadManager;
    /**
     * Integer codes for the sourceUrl download and shelf flow: 3 on any failure there, 2 while a
     * download is running or the state is already known, 4 once the book is added.
     */
    private MutableLiveData<Integer> addShelfStatus = new MutableLiveData<>();
    /**
     * Set only when onDownloadClick receives a non-empty chapter list together with a non-empty
     * link.
     */
    private MutableLiveData<BatchDownloadResponse.DownData> downData = new MutableLiveData<>();
    /**
     * Holds string resource ids, not text; the observer resolves them.
     */
    private MutableLiveData<Integer> toastMessage = new MutableLiveData<>();
    private BookRepository2 bookDatabase = BookRepository2.getInstance();

    /**
     * Filled by onDownloadClick from the batch info, or by checkDownloadState from the manager's
     * record for this book. The shared listener's taskEnd matches finished tasks against it.
     */
    private String downloadLink;
    /**
     * Set by initBook. Used by the loadChapterCatalog path and by the status lookup in
     * loadDownloadState.
     */
    private String sourceUrl;
    /**
     * Shared listener registered under downloadLink, both when a running download is found and
     * when onDownloadAtOnceClick starts one. It turns task events into downloadStatus and toast
     * values.
     */
    private DownloadListener2 downloadListener = new DownloadListener2() {
        // pending, taskStart, pause and warn do nothing here; state changes come from progress,
        // taskEnd and taskError.
        @Override
        public void pending(DownloadTask task) {

        }

        @Override
        public void taskStart(DownloadTask task) {

        }

        @Override
        public void progress(DownloadTask task) {
            // Multiplying by 100.0 makes the division floating point, so 512 of 2048 bytes gives
            // 25. A zero total gives NaN, which casts to 0, or infinity, which casts to
            // Integer.MAX_VALUE.
            int percent = (int) ((task.getSoFarBytes() * 100.0) / task.getTotalBytes());
            progress.postValue(percent);
        }

        @Override
        public void taskEnd(DownloadTask task) {
            // A finished task counts as this book's download when its URL contains downloadLink.
            // Any other finished task falls into the else branch and is reported as a failure.
            if (task.getUrl() != null && task.getUrl().contains(downloadLink)) {
                // Unzips the downloaded file. STATE_ADDED is posted as soon as the unzip is
                // subscribed, before its result is known.
                unZipManager.unZipObservable(task.getPath())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                downloadStatus.postValue(STATE_ADDED);
                            }
                        }).subscribe(new KMDisposableObserver<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        // A true result marks the book downloaded. A false result or an unzip
                        // error sets STATE_FAILED with the same error toast.
                        if (result) {
                            downloadStatus.setValue(STATE_COMPLETED);
                            toastMessage.setValue(R.string.reader_book_whole_download_success);
                            // Stored download state 1 is what loadDownloadState later maps to
                            // STATE_COMPLETED or STATE_NEW_CHAPTERS.
                            book.setBookDownloadState(1);
                            // The outcome of saving the download state is ignored; the observer's
                            // doOnNext is empty.
                            bookDatabase.updateBookDownloadState(book)
                                    .subscribe(new KMDisposableObserver<Boolean>() {
                                        @Override
                                        public void doOnNext(Boolean result) {

                                        }
                                    });
                        } else {
                            toastMessage.setValue(R.string.book_detail_down_error);
                            downloadStatus.setValue(STATE_FAILED);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        toastMessage.setValue(R.string.book_detail_down_error);
                        downloadStatus.setValue(STATE_FAILED);
                    }
                });

            } else {
                downloadStatus.setValue(STATE_FAILED);
                toastMessage.setValue(R.string.book_detail_down_error);
            }

        }

        @Override
        public void taskError(DownloadTask task) {
            // A failed task moves to STATE_REDOWNLOAD. The click handlers treat that state the
            // same as STATE_FAILED if it becomes menuState.
            downloadStatus.setValue(STATE_REDOWNLOAD);
            toastMessage.setValue(R.string.book_detail_down_error);
        }

        @Override
        public void pause(DownloadTask task) {

        }

        @Override
        public void warn(DownloadTask task) {

        }

    };

    /**
     * Must run before the other methods, since they all read the book and sourceUrl set here. It
     * also marks the book with classify model 1 and fetches a preferences store if the default one
     * was null.
     */
    public void initBook(KMBook book, String sourceUrl) {
        this.book = book;
        if (null == dataStore)
            dataStore = requestManager.getPreferences("com.qimao.readerfast");
        this.book.setBookClassifyModel(1);
        this.sourceUrl = sourceUrl;
    }

    public void setMenuState(int menuState) {
        this.menuState = menuState;
    }

    public int getMenuState() {
        return menuState;
    }

    public MutableLiveData<Integer> getDownloadStatus() {
        return downloadStatus;
    }

    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    public MutableLiveData<Integer> getAddShelfStatus() {
        return addShelfStatus;
    }

    public MutableLiveData<Integer> getToastMessage() {
        return toastMessage;
    }

    public MutableLiveData<BatchDownloadResponse.DownData> getDownData() {
        return downData;
    }

    /**
     * Returns the book row when the database has one. A null row, or an error from the query,
     * falls back to findBookRecord. The fallback Observable is built when loadBook is called,
     * using the book current at that moment.
     */
    public Observable<KMBook> loadBook() {
        return bookDatabase.queryBook(book.getBookId(), book.getBookType())
                .flatMap(new Function<KMBook, ObservableSource<KMBook>>() {
                    @Override
                    public ObservableSource<KMBook> apply(KMBook kmBook) throws Exception {
                        if (null == kmBook) {
                            return findBookRecord(book);
                        }
                        return Observable.just(kmBook);
                    }
                }).onErrorResumeNext(findBookRecord(book));
    }

    /**
     * 优先从book record表中拿数据
     */
    private Observable<KMBook> findBookRecord(final KMBook book) {
        // Builds a KMBook from the reading-record row by copying its fields one by one. A null
        // record, or an error from the query, yields the passed-in book unchanged, so this
        // Observable does not end in an error from the query.
        return bookDatabase.queryBookRecord(book.getBookId())
                .map(new Function<KMBookRecord, KMBook>() {
                    @Override
                    public KMBook apply(KMBookRecord kmBookRecord) {
                        KMBook result = kmBookRecord != null ? new KMBook(
                                kmBookRecord.getBookId(),
                                kmBookRecord.getBookUrlId(),
                                kmBookRecord.getBookType(),
                                kmBookRecord.getBookName(),
                                kmBookRecord.getBookAuthor(),
                                kmBookRecord.getBookChapterId(),
                                kmBookRecord.getBookChapterName(),
                                kmBookRecord.getBookImageLink(),
                                kmBookRecord.getBookTimestamp(),
                                kmBookRecord.getBookPath(),
                                kmBookRecord.getBookVersion(),
                                kmBookRecord.getBookCorner(),
                                kmBookRecord.getBookLastChapterId(),
                                kmBookRecord.getFirstCategory(),
                                kmBookRecord.getSecondCategory(),
                                kmBookRecord.getSourceId(),
                                kmBookRecord.getContentLabel(),
                                kmBookRecord.getAliasTitle()) : book;
                        return result;
                    }
                })
                .onErrorReturnItem(book);
    }

    /**
     * Fetches the chapter catalog. If the last chapter's id differs from the stored one, it is
     * recorded; for example, with 120 chapters the id at index 119 is used. Then startDownload
     * runs, even when the list is empty. A failed fetch sets addShelfStatus to 3 and downloads
     * nothing.
     */
    public void loadChapterCatalog(final Context context) {
        BookRepository bookRepository = new BookRepository();
        bookRepository.getBookChapterCatalogTask(book.getBookType(),
                book.getBookId(), "", new ITaskCallBack<List<KMChapter>>() {
                    @Override
                    public void onTaskSuccess(List<KMChapter> data) {
                        if (null != data && data.size() > 0) {
                            String lastChapterId = data.get(data.size() - 1).getChapterId();
                            if (!TextUtils.isEmpty(lastChapterId) && !lastChapterId.equals(book.getBookLastChapterId())) {
                                book.setBookLastChapterId(lastChapterId);
                            }
                        }
                        startDownload(context);
                    }

                    @Override
                    public void onTaskFail(List<KMChapter> data, int starCode) {
                        addShelfStatus.setValue(3);
                    }
                });
    }

    /**
     * Downloads only when sourceUrl is non-empty. Without one, it reports failure code 3.
     */
    private void startDownload(Context context) {
        if (!TextUtils.isEmpty(sourceUrl)) {
            downloadZipFile(context, sourceUrl);
        } else {
            addShelfStatus.setValue(3);
        }
    }

    /**
     * Saves the file as the book id plus ".zip" in BOOKS_DIR; book id "123" gives "123.zip". The
     * manager is created lazily and reused by the other methods.
     */
    private void downloadZipFile(final Context context, String linkUrl) {
        if (null == downloadManager)
            downloadManager = DownloadHelper.getDownloadManager(context);
        downloadManager.download(linkUrl, book.getBookId() + ".zip", AppConstants.StoragePaths.BOOKS_DIR);
        // A new listener is registered on every call and dropped when its download ends or fails,
        // so a later download of the same address (下载全书) is not unzipped by it again. It reacts
        // only to tasks whose URL contains sourceUrl, and tasks for other URLs get no status.
        downloadManager.addListener(linkUrl, new DownloadListener2() {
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
                if (task.getUrl() != null && task.getUrl().contains(sourceUrl)) {
                    unZipManager.unZipObservable(task.getPath()).subscribe(new KMDisposableObserver<Boolean>() {
                        @Override
                        public void doOnNext(Boolean result) {
                            if (result) {
                                // After a successful unzip, it sends an analytics event, inserts
                                // the book into the local shelf, then syncs the shelf. The add
                                // statistics are reported only when the insert returns true. The
                                // sync and the final NEW_CHAPTERS status follow either way.
                                sendUmengEvent(context, "UM_Event_BookShelf", "UM_Key_BookShelf_NovelID");
                                bookDatabase.addBookToShelf(true, book, false)
                                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                                            @Override
                                            public ObservableSource<Boolean> apply(Boolean success) throws Exception {
                                                if (null != success && success) {
                                                    com.km.core.log.Logger.log(MainApplication.getContext(), "addtoshelf_total");
                                                    CommonMethod.reportStatistic("shelf_#_add_click");
                                                }
                                                // The sync runs on the io scheduler, and results
                                                // come back on the main thread, because doOnNext
                                                // below uses setValue, which LiveData allows only on
                                                // the main thread.
                                                return addToBookshelf(book)
                                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                                            }
                                        }).subscribe(new KMDisposableObserver<Boolean>() {
                                    @Override
                                    public void doOnNext(Boolean result) {
                                        addShelfStatus.setValue(STATE_NEW_CHAPTERS);
                                        toastMessage.setValue(R.string.book_detail_added_book);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        super.onError(e);
                                        // Any failure in the insert or the sync ends in code 3.
                                        addShelfStatus.postValue(3);
                                    }
                                });
                            } else {
                                addShelfStatus.setValue(3);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            addShelfStatus.setValue(3);
                        }
                    });
                }
            }

            @Override
            public void taskError(DownloadTask task) {
                // Download errors are reported only for tasks whose URL contains sourceUrl.
                if (task.getUrl() != null && task.getUrl().contains(sourceUrl))
                    addShelfStatus.setValue(3);
            }

            @Override
            public void pause(DownloadTask task) {

            }

            @Override
            public void warn(DownloadTask task) {

            }
        }, true);
    }

    /**
     * Sends an event with the book id under the given key and the author under a fixed key. When
     * book is null, nothing is sent.
     */
    public void sendUmengEvent(Context context, String event, String key) {
        if (book != null) {
            String book_id = book.getBookId();
            HashMap<String, String> values = new HashMap<>(3);
            values.put(key, CommonMethod.toUmengValue(book_id));
            values.put("UM_Key_Bookmark_AuthorName", CommonMethod.toUmengText(book.getBookAuthor()));
            CommonMethod.onUmengEvent(context, event, values);
        }
    }

    /**
     * When logged in, syncs a one-book list with the mode argument "1". Otherwise it emits true at
     * once, so callers chained with flatMap still continue.
     */
    private Observable<Boolean> addToBookshelf(final KMBook book) {
        if (CommonMethod.isLogin()) {
            if (bookShelfManager == null)
                bookShelfManager = new BookShelfSyncManager();
            List<KMBook> kmBookList = new ArrayList<>();
            kmBookList.add(book);
            return bookShelfManager.syncBooks(kmBookList, "1");
        } else {
            return Observable.just(true);
        }
    }

    /**
     * Status value the download manager's lookups return for a finished download; compared in
     * checkDownloadState and loadDownloadState.
     */
    private static final int DOWNLOAD_TASK_COMPLETED = -3;

    /**
     * Runs when subscribed. Returns true only when the book has an id and its zip is neither in
     * progress nor finished, which tells loadDownloadState to consult the database. Status codes
     * 1, 2, 3 and 6 are treated as in progress: DOWNLOADING is posted, addShelfStatus becomes 2,
     * and the shared listener is re-attached to the manager's URL for this book so progress keeps
     * updating. postValue is used because this runs on the io scheduler.
     */
    private Observable<Boolean> checkDownloadState(final Context context) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (null == downloadManager)
                    downloadManager = DownloadHelper.getDownloadManager(context);
                if (book != null && !TextUtils.isEmpty(book.getBookId())) {
                    // The download is looked up by book id and full path, for example BOOKS_DIR +
                    // "123.zip" for id "123".
                    int downloadState = downloadManager.getStatusById(book.getBookId(), AppConstants.StoragePaths.BOOKS_DIR + book.getBookId() + ".zip");
                    if (downloadState == 1 || downloadState == 3 || downloadState == 6 || downloadState == 2) {
                        downloadStatus.postValue(STATE_DOWNLOADING);
                        addShelfStatus.postValue(2);
                        String downLink = downloadManager.getUrlById(book.getBookId());
                        if (!TextUtils.isEmpty(downLink)) {
                            downloadLink = downLink;
                            downloadManager.registerListener(downloadLink, downloadListener);
                        }
                        return false;
                    } else if (downloadState == DOWNLOAD_TASK_COMPLETED) {
                        downloadStatus.postValue(STATE_COMPLETED);
                        return false;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns the subscribed observer so the caller can dispose it. The chain runs:
     * download-manager check, then an optional database read, then a mapping to a STATE_ code,
     * then on the main thread both status fields are set.
     */
    public KMDisposableObserver loadDownloadState(final Context context) {
        return checkDownloadState(context).flatMap(new Function<Boolean, ObservableSource<KMBook>>() {
            @Override
            public ObservableSource<KMBook> apply(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    return bookDatabase.queryBookById(book.getBookId());
                }
                // An empty Observable emits no item, so in these cases only the values
                // checkDownloadState already posted remain.
                return Observable.empty();
            }
        }).map(new Function<KMBook, Integer>() {
            @Override
            public Integer apply(KMBook book) throws Exception {
                // Here book is the database row, while BookDetailMenuViewModel.this.book is the
                // one from initBook. With no row, the result is WHOLE_DOWNLOAD. An empty id in the
                // row counts as a changed chapter. Example: stored state 1, row last chapter
                // "c200", current "c205", overType 0 gives NEW_CHAPTERS; with a non-zero overType
                // it gives COMPLETED. Stored 3 gives FAILED, 4 gives NEW_CHAPTERS, and anything
                // else gives WHOLE_DOWNLOAD_ALT.
                int status = STATE_WHOLE_DOWNLOAD;
                if (book != null) {
                    int downState = book.getBookDownloadState();
                    String newLastChapterId = book.getBookLastChapterId();
                    String localLastChapterId = BookDetailMenuViewModel.this.book.getBookLastChapterId();
                    boolean isSameChapterId = !TextUtils.isEmpty(newLastChapterId) && newLastChapterId.equals(localLastChapterId);
                    boolean isSameVersion = book.getBookVersion() == BookDetailMenuViewModel.this.book.getBookVersion();

                    if (downState == 1) {
                        //章节或版本有变化，且 overType 为 0
                        status = ((!isSameChapterId || !isSameVersion) && BookDetailMenuViewModel.this.book.getBookOverType() == 0) ? STATE_NEW_CHAPTERS : STATE_COMPLETED;
                    } else if (downState == 3)
                        status = STATE_FAILED;
                    else if (downState == 4)
                        status = STATE_NEW_CHAPTERS;
                    else
                        status = STATE_WHOLE_DOWNLOAD_ALT;
                }
                return status;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new KMDisposableObserver<Integer>() {
            @Override
            public void doOnNext(Integer result) {
                // Each value the map step can return has its own case, so downloadStatus ends up
                // equal to the mapped state.
                switch (result) {
                    case STATE_FAILED:
                        downloadStatus.setValue(STATE_FAILED);
                        break;
                    case STATE_NEW_CHAPTERS:
                        downloadStatus.setValue(STATE_NEW_CHAPTERS);
                        break;
                    case STATE_COMPLETED:
                        downloadStatus.setValue(STATE_COMPLETED);
                        break;
                    case STATE_WHOLE_DOWNLOAD_ALT:
                        downloadStatus.setValue(STATE_WHOLE_DOWNLOAD_ALT);
                        break;
                    case STATE_WHOLE_DOWNLOAD:
                        downloadStatus.setValue(STATE_WHOLE_DOWNLOAD);
                        break;
                    default:
                        break;
                }

                // With no database row, shelf status comes from the sourceUrl download. Status 1
                // or 3 gives 1, a finished download gives STATE_WHOLE_DOWNLOAD_ALT (2), and
                // anything else, or an empty sourceUrl, gives 0. Every other mapped state sets 2.
                if (result == STATE_WHOLE_DOWNLOAD) {
                    if (!TextUtils.isEmpty(sourceUrl)) {
                        int downloadState = DownloadHelper.getDownloadManager(context).getStatusByUrl(sourceUrl, AppConstants.StoragePaths.BOOKS_DIR + book.getBookId() + ".zip");
                        if (downloadState == 1 || downloadState == 3) {
                            addShelfStatus.postValue(1);
                        } else if (downloadState == DOWNLOAD_TASK_COMPLETED) {
                            addShelfStatus.postValue(STATE_WHOLE_DOWNLOAD_ALT);
                        } else {
                            addShelfStatus.postValue(0);
                        }
                    } else {
                        addShelfStatus.postValue(0);
                    }
                } else
                    addShelfStatus.setValue(2);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On any error in the chain, the screen falls back to the not-downloaded states.
                downloadStatus.setValue(STATE_WHOLE_DOWNLOAD);
                addShelfStatus.setValue(0);
            }
        });
    }

    /**
     * The whole-download states need a network connection and stop with a toast without one. The
     * other states go straight to the batch-info request. Its success sets downData, which the
     * screen observes before calling onDownloadAtOnceClick.
     */
    public void onDownloadClick() {
        Logger.tag("XK-STATUS").d(" --> %s", menuState);
        CommonMethod.reportStatistic("detail_bottom_download_click");

        switch (menuState) {
            case STATE_WHOLE_DOWNLOAD:
            case STATE_WHOLE_DOWNLOAD_ALT:
                com.km.core.log.Logger.log("bookdetails_downloadwhole");
                if (!NetworkMonitor2.isConnected()) {
                    String message = getString(R.string.km_ui_empty_remind_network_error);
                    ToastUtil.showToast(message);
                    return;
                }
                break;
            case STATE_NEW_CHAPTERS:
                com.km.core.log.Logger.log("bookdetails_downloadnew");
                break;
            case STATE_FAILED:
            case STATE_REDOWNLOAD:
                com.km.core.log.Logger.log("bookdetails_redownload");
                break;
            default:
        }
        bookDatabase.getBatchDownloadInfo("2", book.getBookId(), new ITaskCallBack<BatchDownloadResponse.DownData>() {
            @Override
            public void onTaskSuccess(BatchDownloadResponse.DownData data) {
                if (data != null) {
                    // downloadLink is overwritten even when the new link is empty. An empty
                    // chapter list gives NO_DATA. A list without a link, or a null response, gives
                    // a parameter-error toast.
                    downloadLink = data.getLink();
                    if (data.getList() != null && !data.getList().isEmpty()) {
                        if (!TextUtils.isEmpty(downloadLink)) {
                            downData.setValue(data);
                        } else {
                            toastMessage.setValue(R.string.net_work_param_error);
                        }
                    } else {
                        downloadStatus.setValue(STATE_NO_DATA);
                    }
                } else {
                    toastMessage.setValue(R.string.net_work_param_error);
                }
            }

            @Override
            public void onTaskFail(BatchDownloadResponse.DownData data, int starCode) {
                // Server code 200217 gets the book_detail_obtained message; every other failure
                // code gets the generic download error.
                if (starCode == 200217) {
                    toastMessage.setValue(R.string.book_detail_obtained);
                } else
                    toastMessage.setValue(R.string.reader_book_whole_download_error);
            }
        });
    }


    /**
     * Sets DOWNLOADING_AT_ONCE first. If downloadLink is empty, nothing else happens. With a link,
     * the NEW_CHAPTERS state checks for chapter updates before downloading, and the other states
     * load the catalog first.
     */
    public void onDownloadAtOnceClick(final Context context) {
        switch (menuState) {
            case STATE_WHOLE_DOWNLOAD:
            case STATE_WHOLE_DOWNLOAD_ALT:
                com.km.core.log.Logger.log("bookdetails_downloadwhole_downloadatonce");
                break;
            case STATE_NEW_CHAPTERS:
                com.km.core.log.Logger.log("bookdetails_downloadnew_downloadatonce");
                break;
            case STATE_FAILED:
            case STATE_REDOWNLOAD:
                com.km.core.log.Logger.log("bookdetails_redownload_downloadatonce");
                break;
            default:
        }
        downloadStatus.setValue(STATE_DOWNLOADING_AT_ONCE);
        if (null == downloadManager)
            downloadManager = DownloadHelper.getDownloadManager(context);
        if (!TextUtils.isEmpty(downloadLink)) {
            sendUmengEvent(context, "UM_Event_DownLoad", "UM_Key_DownLoad_NovelID");
            if (menuState == STATE_NEW_CHAPTERS) {
                //先确保是否有新章节，且版本是否需要重新下
                bookDatabase.checkChapterUpdate(book, new ITaskCallBack<XSChapterCheckManager.ChapterResult>() {
                    @Override
                    public void onTaskSuccess(XSChapterCheckManager.ChapterResult data) {
                        if (data != null) {
                            String newLastChapterId = data.getLastChapterId();
                            if (!TextUtils.isEmpty(newLastChapterId) && !newLastChapterId.equals(book.getBookLastChapterId())) {
                                book.setBookLastChapterId(newLastChapterId);
                                book.setBookVersion(data.getChapterVersion());
                                book.setBookOverType(data.getIsOver());
                                bookDatabase.updateBookChapterInfo(book)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean result) throws Exception {
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                            }
                                        });
                            }
                        }
                        // The download starts even when the check returned null or no new chapter.
                        downloadManager.registerListener(downloadLink, downloadListener);
                        downloadManager.downloadTask(book.getBookId(), downloadLink, book.getBookId()
                                + ".zip", AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH);
                    }

                    @Override
                    public void onTaskFail(XSChapterCheckManager.ChapterResult data, int starCode) {

                        downloadStatus.postValue(STATE_FAILED);
                        toastMessage.postValue(R.string.reader_book_whole_download_error_reload);
                    }
                });
            } else {
                BookRepository bookRepository = new BookRepository();
                bookRepository.getBookChapterCatalogTask(book.getBookType(),
                        book.getBookId(), "", new ITaskCallBack<List<KMChapter>>() {
                            @Override
                            public void onTaskSuccess(List<KMChapter> data) {
                                // WHOLE_DOWNLOAD_ALT skips the chapter update and shelf insert,
                                // and starts the download straight away.
                                if (menuState == STATE_WHOLE_DOWNLOAD_ALT) {
                                    downloadManager.registerListener(downloadLink, downloadListener);
                                    downloadManager.downloadTask(book.getBookId(), downloadLink, book.getBookId()
                                            + ".zip", AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH);
                                    return;
                                }
                                if (null != data && data.size() > 0) {
                                    String lastChapterId = data.get(data.size() - 1).getChapterId();
                                    if (!TextUtils.isEmpty(lastChapterId) && !lastChapterId.equals(book.getBookLastChapterId())) {
                                        book.setBookLastChapterId(lastChapterId);
                                    }
                                }

                                // The shelf insert decides the outcome. On true, the statistics
                                // are logged, addShelfStatus becomes 4, the download starts, and
                                // the sync runs. On false, FAILED is posted and an empty
                                // Observable ends the chain. postValue is used because this
                                // flatMap runs on the io scheduler.
                                bookDatabase.addBookToShelf(true, book, false)
                                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {

                                            @Override
                                            public ObservableSource<Boolean> apply(Boolean success) throws Exception {
                                                if (null != success && success) {
                                                    com.km.core.log.Logger.log(MainApplication.getContext(), "addtoshelf_total");
                                                    CommonMethod.reportStatistic("shelf_#_add_click");
                                                    addShelfStatus.postValue(4);
                                                    downloadManager.registerListener(downloadLink, downloadListener);
                                                    downloadManager.downloadTask(book.getBookId(), downloadLink, book.getBookId()
                                                            + ".zip", AppConstants.StoragePaths.BOOKS_DIR_NO_SLASH);
                                                    // A sync error becomes false here, so it does not
                                                    // reach onError and set FAILED while the download it
                                                    // started is still running.
                                                    return addToBookshelf(book).onErrorReturnItem(false);
                                                } else {
                                                    downloadStatus.postValue(STATE_FAILED);
                                                    toastMessage.postValue(R.string.book_detail_add_book_fail);
                                                }
                                                return Observable.empty();
                                            }
                                        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new KMDisposableObserver<Boolean>() {

                                            // No work on the sync result; the download's outcome
                                            // arrives through the shared listener.
                                            @Override
                                            public void doOnNext(Boolean result) {

                                            }

                                            // Reached by errors from the shelf insert itself; the
                                            // download may not have started.
                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                downloadStatus.postValue(STATE_FAILED);
                                                toastMessage.postValue(R.string.reader_book_whole_download_error_reload);
                                            }
                                        });
                            }

                            @Override
                            public void onTaskFail(List<KMChapter> data, int starCode) {
                                downloadStatus.postValue(STATE_FAILED);
                                toastMessage.postValue(R.string.book_detail_add_book_fail);
                            }
                        });
            }
        }
    }


    /**
     * Returns 0 when the cache has no entry or the entry is not a Long; an Integer 5 stored under
     * the key also gives 0.
     */
    public long getDownloadFailedTime() {
        if (requestManager.getCache().get("KEY_BOOK_DETAIL_DOWN_VIDEO_FAILED_TIME") == null
                || !(requestManager.getCache().get("KEY_BOOK_DETAIL_DOWN_VIDEO_FAILED_TIME") instanceof Long))
            return 0;

        return (long) requestManager.getCache().get("KEY_BOOK_DETAIL_DOWN_VIDEO_FAILED_TIME");
    }

    /**
     * The long is autoboxed to Long on put, which is the type the getter accepts.
     */
    public void setDownloadFailedTime(long failedTime) {
        requestManager.getCache().put("KEY_BOOK_DETAIL_DOWN_VIDEO_FAILED_TIME", failedTime);
    }

}
