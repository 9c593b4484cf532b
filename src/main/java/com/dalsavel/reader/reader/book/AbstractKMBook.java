/*
 * Base class for the reader's book objects. It holds the open book, a CompositeDisposable, and the
 * repositories and server APIs that it fetches from shared providers when constructed. Subclasses
 * supply catalog loading, whether a catalog can load, and how a missing book is handled. The
 * remaining methods read or change fields on mBaseBook and save changes through BookRepository2 as
 * Rx streams. Adding to the shelf and syncing from the cache both chain into
 * doExecuteSyncBookshelfRecord, whose default emits true. release() clears the disposables, but
 * only the cache sync registers its subscription there.
 */
package com.dalsavel.reader.reader.book;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.data.model.file.BookUnZipManager;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.api.FBReaderServerApi;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;

import java.io.File;

/**
 * 用户的书籍行为逻辑实现和数据的处理
 */


public abstract class AbstractKMBook implements BookActionInterface {

    /**
     * The book being read; subclass constructors assign it. Most accessors allow null, but
     * setNewOpenBook, addToBookShelf and doSyncBookInfoFromCacheTask dereference it without a
     * check.
     */
    protected KMBook mBaseBook;
    protected final String bookPath = AppConstants.StoragePaths.BOOKS_DIR;
    /**
     * Holds subscriptions for release() to clear; only doSyncBookInfoFromCacheTask adds to it.
     */
    protected CompositeDisposable mDisposable = new CompositeDisposable();
    protected Preferences mGeneralCache = com.km.repository.cache.PrefsCacheManager.getInstance().getDefaultPrefs();
    protected Context mContext;
    protected BookUnZipManager mBookUnZipManager;

    protected FBReaderServerApi fbReaderServerApi;
    protected BookServerApi bookServerApi;
    protected BookRepository2 bookRepository;
    protected ChapterRepository chapterRepository;

    /**
     * Dependencies come from process-wide providers here, so subclasses don't pass them in and
     * only need to assign mBaseBook.
     */
    protected AbstractKMBook() {
        mContext = MainApplication.getContext();
        mBookUnZipManager = new BookUnZipManager();
        fbReaderServerApi = ServiceProvider.getInstance().getService(FBReaderServerApi.class);
        bookServerApi = ServiceProvider.getInstance().getService(BookServerApi.class);
        bookRepository = BookRepository2.getInstance();
        chapterRepository = ChapterRepository.getInstance();
    }

    @Override
    public void openBookStart() {

    }

    @Override
    public void openBook() {

    }

    @Override
    public void openBookFinish() {

    }

    public boolean isBookFileExists() {
        // A book counts as present when its path is non-empty and either the file exists or the
        // chapter id is the "COVER" marker, which needs no file. getBaseBookFile cannot return
        // null here because the same checks run first.
        return mBaseBook != null && !TextUtils.isEmpty(mBaseBook.getBookPath()) && (getBaseBookFile().exists() || "COVER".equals(mBaseBook.getBookChapterId()));
    }

    protected File getBaseBookFile() {
        // Returns null with no book or an empty path, so callers must check before using the File.
        return mBaseBook != null && !TextUtils.isEmpty(mBaseBook.getBookPath()) ? new File(mBaseBook.getBookPath()) : null;
    }

    public String getBaseBookPath() {
        // Gives an empty string rather than null for the same cases that make getBaseBookFile
        // return null.
        return mBaseBook != null && !TextUtils.isEmpty(mBaseBook.getBookPath()) ? mBaseBook.getBookPath() : "";
    }

    protected KMBook getCurrentBaseBook() {
        return mBaseBook;
    }

    /**
     * 获取书籍章节目录 需要子类去实现不同书籍类型的目录获取方式
     */
    protected abstract void getBookChapterCatalogFromLocal(GetBookChapterCatalogTaskCallBack callBack);

    /**
     * 判断书籍是否需要加载目录
     */
    protected abstract boolean isCanLoadBookChapterCatalog();

    /**
     * 书籍不存在的情况处理，每个都不一样
     */
    protected abstract <T> void dealWithNoExistsBook(ITaskCallBack<T> callBack);

    /**
     * 保存阅读进度
     */
    protected void saveProgress() {
        // The save result is ignored, and the read-record flag below is set right after
        // subscribing without waiting for the write.
        bookRepository.saveBookProgress(mBaseBook).subscribe(new KMDisposableObserver<Boolean>() {
            @Override
            public void doOnNext(Boolean aBoolean) {

            }
        });
        CommonMethod.setHasReadRecord(true);
    }

    /**
     * 保存书籍下载状态
     */
    public void saveBookDownloadState() {

        bookRepository.updateBookDownloadState(mBaseBook).subscribe(new KMDisposableObserver<Boolean>() {
            @Override
            public void doOnNext(Boolean aBoolean) {

            }
        });
    }

    /**
     * 添加书籍到内部书架
     */
    protected void addToBookShelf(@NonNull final ITaskCallBack<Boolean> callBack, final boolean isShowToast) {
        // The classify model is set to 1 before saving, so the stored row carries it.
        mBaseBook.setBookClassifyModel(1);
        bookRepository.addBookToShelf(true, mBaseBook, isShowToast)
                .flatMap(new Function<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Boolean isSucces) throws Exception {
                        Observable<Boolean> flowable;
                        // Only a successful add logs events and runs the shelf record sync with
                        // true on the io scheduler; the Boolean from that sync becomes the final
                        // result.
                        if (isSucces) {
                            Logger.log(MainApplication.getContext(),"addtoshelf_total");
                            CommonMethod.aggregateMartialEvent("shelf_#_add_click");
                            flowable = doExecuteSyncBookshelfRecord(true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        } else {
                            flowable = Observable.just(false);
                        }
                        return flowable;
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    callBack.onTaskSuccess(aBoolean);
                } else {
                    // A false from either step and any error both reach onTaskFail(false, 0), so
                    // the callback cannot tell them apart.
                    callBack.onTaskFail(false, 0);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callBack.onTaskFail(false, 0);
            }
        });
    }

    /**
     * 从缓存更新书籍信息
     */
    public void doSyncBookInfoFromCacheTask() {

        // Looks up the stored copy by id. If one exists, its download state and sync date are
        // copied into mBaseBook, the book is marked as shelved, and the shelf sync runs with
        // false.
        Disposable disposable = bookRepository.getBookById(mBaseBook.getBookId()).flatMap(new Function<KMBook, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> apply(KMBook kmBook) throws Exception {
                Observable<Boolean> flowable;
                if (kmBook != null) {
                    // 下载状态和同步时间
                    mBaseBook.setBookDownloadState(kmBook.getBookDownloadState());
                    mBaseBook.setBookInBookshelf(true);
                    mBaseBook.setBookSyncDate(kmBook.getBookSyncDate());
                    flowable = doExecuteSyncBookshelfRecord(false).subscribeOn(io.reactivex.schedulers.Schedulers.io());
                } else {
                    // No stored row: mBaseBook stays unchanged and the stream just emits false.
                    flowable = Observable.just(false);
                }
                return flowable;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {


            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On any error the in-memory book is reset to not downloaded (0) and not on the
                // shelf.
                mBaseBook.setBookDownloadState(0);
                mBaseBook.setBookInBookshelf(false);
            }
        });
        // Tracked so that release() cancels this lookup if the reader closes first.
        mDisposable.add(disposable);
    }

    protected void setNewOpenBook(String newItemId) {
        // Delegates with an empty string as the second argument.
        setNewOpenBook(newItemId, "");
    }

    public boolean isBookInBookshelf() {
        return mBaseBook != null && mBaseBook.isBookInBookshelf();
    }

    public void setBookInBookshelf() {
        if (mBaseBook != null) {
            mBaseBook.setBookInBookshelf(true);
        }
    }

    public boolean isBookDownload() {

        // Download states 1, 3 and 4 count as downloaded; state 2 is reported separately by
        // isBookDownloadInBackground. For example, state 4 gives true and state 2 gives false.
        return mBaseBook != null && (mBaseBook.getBookDownloadState() == 1 || mBaseBook.getBookDownloadState() == 3 || mBaseBook.getBookDownloadState() == 4);
    }

    protected void setBookDownload(int downloading) {
        if (mBaseBook != null) {
            mBaseBook.setBookDownloadState(downloading);
        }
    }

    protected boolean isBookDownloadInBackground() {

        return mBaseBook != null && mBaseBook.getBookDownloadState() == 2;
    }

    public void setBookDownloadInBackground() {
        if (mBaseBook != null) {
            mBaseBook.setBookDownloadState(2);
        }
    }

    public void setBookOverStatus(String overType) {

        if (mBaseBook != null) {
            // Only "0" and "1" are mapped; any other string, or null, leaves the current over type
            // as it is. isSerial treats 0 as serial.
            if ("0".equals(overType)) {
                mBaseBook.setBookOverType(0);
            } else if ("1".equals(overType)) {
                mBaseBook.setBookOverType(1);
            }
        }
    }

    public boolean isSerial() {
        return mBaseBook != null && mBaseBook.getBookOverType() == 0;
    }

    public void setBookExitType() {
        if (mBaseBook != null) {
            mBaseBook.setBookExitType(1);
        }
    }

    protected void setNewOpenBook(String itemId, String chapterId) {
        // itemId goes into the chapter id and the second argument into the chapter name.
        mBaseBook.setBookChapterId(itemId);
        mBaseBook.setBookChapterName(chapterId);
    }


    /**
     * The three whole-download hooks do nothing by default; subclasses that support full downloads
     * override them.
     */
    protected void doExecuteBookWholeDownloadTask(String downloadUrl, final ITaskCallBack<BookDownload.State> callBack) {

    }

    protected void doExecuteBookWholeDownloadBackgroundTask(String downloadUrl, final ITaskCallBack<Boolean> callBack) {

    }

    protected void doGetBookWholeDownloadTask(final ITaskCallBack<BookDownload.State> callBack) {

    }

    protected Observable<Boolean> doExecuteSyncBookshelfRecord(boolean isInBookshelf) {
        // Default emits true at once, so a successful shelf add reports success unless a subclass
        // overrides this. addToBookShelf passes true, and the cache sync passes false.
        return Observable.just(true);
    }

    public void release() {
        if (mDisposable != null) {
            // clear() disposes the held subscriptions but keeps the container usable, so this
            // object can still subscribe after release.
            mDisposable.clear();
        }
    }
}
