/*
 * Opens a book in the reader and keeps it in step with storage and the view. openBookStart(KMBook,
 * int) creates a model presenter via PresenterFactory, builds a DescrBookWithBookModel, gets the
 * chapter catalog from BookRepository (or reuses the cached list), may recheck it, and hands it to
 * the model presenter. The model presenter reports open results back through BookLoadCallBackImpl,
 * which redraws the view and runs the success path. Most paging and BookModel queries go to the
 * model presenter, while progress, shelf, download, ad and config work goes to BookRepository,
 * with results pushed to the ReaderView. The cached catalog, descriptor, open source and
 * load-complete flag are shared across these calls, and several methods dereference
 * mModelPresenter unchecked, so openBookStart(KMBook, int) must run first.
 */
package com.dalsavel.reader.reader.book;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.WordAdResponse;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.reader.loader.PresenterFactory;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.book.bookmodel.BaseBookModelPresenter;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;
import com.dalsavel.reader.reader.ReaderContract;
import com.dalsavel.reader.reader.model.BookReadTimeManager;
import com.dalsavel.reader.reader.model.ReaderAutojoinShelfRepository;
import com.dalsavel.reader.reader.model.entity.CatalogComposite;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.loader.BitmapLoader;
import com.dalsavel.reader.user.ActiveRecordHelper;
import com.dalsavel.reader.user.ReadTimeTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Passes itself to the model presenter through setModelProxy, so the model presenter can call back
 * into it.
 */
public class BookPresenter extends ReaderContract.ReaderHandler implements ReaderContract.ReaderPresenter {

    private static final String TAG = "BookPresenter";

    /**
     * Open-task types are passed to executeFBReaderOpenBook and come back as the type argument of
     * BookLoadCallBackImpl.openBookSuccess, which picks a redraw and follow-up sequence for each
     * value.
     */
    public static final int OPEN_BOOK_TASK_JUST_DRAW = 0x0000;

    public static final int OPEN_BOOK_TASK_NEW_CHAPTER = 0x0001;

    public static final int OPEN_BOOK_TASK_DRAW_PRELOAD = 0x0002;

    public static final int OPEN_BOOK_TASK_JUST_PRELOAD = 0x0003;

    public static final int OPEN_BOOK_TASK_JUST_RELOAD = 0x0004;

    public static final int OPEN_BOOK_TASK_BOOK_MARK = 0x0005;

    /**
     * Stored in mOpenBookSource and passed to initBookInformation. In this class only
     * SOURCE_FROM_WEBVIEW_CATALOG changes behaviour, by enabling the catalog recheck in
     * callCheckChapterExistTask.
     */
    public static final int SOURCE_FROM_BOOK_SHELF = 0x0000;

    public static final int SOURCE_FROM_BOOK_DETAIL = 0x0001;

    public static final int SOURCE_FROM_EXTERNAL_STORAGE = 0x0002;

    public static final int SOURCE_FROM_WEBVIEW_CATALOG = 0x0003;

    public static final int SOURCE_FROM_LOADING = 0x0004;

    /**
     * Source-only IntDef that limits setRequestCheckChapterApproach to the four APPROACH values
     * below. shouldValidate tests only for APPROACH_BATCH.
     */
    @IntDef({APPROACH_NONE, APPROACH_AUTO, APPROACH_RETRY, APPROACH_BATCH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CheckChapterApproach {
    }

    /**
     * 不掉刷新目录接口
     */
    public static final int APPROACH_NONE = 0;
    /**
     * 自动刷新目录
     */
    public static final int APPROACH_AUTO = 1;

    public static final int APPROACH_RETRY = 2;

    public static final int APPROACH_BATCH = 3;

    /**
     * Receives all UI callbacks. Some paths cast it to FBReader, so those paths throw
     * ClassCastException if another ReaderView implementation is supplied.
     */
    private final ReaderContract.ReaderView mFBReaderView;

    private final BookRepository mBookRepository;

    /**
     * Null until the first openBookStart(KMBook, int). Each such call replaces it with a new
     * instance from PresenterFactory.
     */
    private ReaderContract.ReaderOperations mModelPresenter;

    /**
     * Catalog for the open book, used for index and id lookups. It outlives a single open: when it
     * is non-empty, openBookStart reuses it and skips the catalog request. A successful
     * checkChapterCatalog replaces it.
     */
    private List<KMChapter> mChapterCatalogCacheList;
    private DescrBookWithBookModel mDescrBook;

    /**
     * Set to false when an open starts and on destroy. Set to true only at the end of
     * operateSuccess, after the success callbacks have run.
     */
    private boolean mIsLoadCompleted = false;
    private int mCheckChapterApproach;

    private int mOpenBookSource;

    /**
     * Chapter last reported as current. operatSuccess passes it to updateTagCountTask as the
     * previous chapter before overwriting it.
     */
    KMChapter chapterPer;

    /**
     * Each presenter owns its own BookRepository. Its view reference is fixed for the presenter's
     * lifetime.
     */
    public BookPresenter(final ReaderContract.ReaderView fbReaderView) {
        mFBReaderView = fbReaderView;
        mBookRepository = new BookRepository();
    }

    @Override
    public void openBookStart(@NonNull final KMBook baseBook, int openBookSource) {
        mFBReaderView.onLoading("正在加载中...");
        mIsLoadCompleted = false;
        mOpenBookSource = openBookSource;
        // The casts that follow assume the factory returns a BaseBookModelPresenter. The model
        // must be wired here, before any catalog path reaches loadBookChapterCatalogFinish, which
        // calls initBookInformation on it.
        mModelPresenter = PresenterFactory.createPresenter(baseBook);
        ((BaseBookModelPresenter)mModelPresenter).setModelProxy(this);
        ((BaseBookModelPresenter)mModelPresenter).setBookLoadCallBack(new BookLoadCallBackImpl());
        // The descriptor is built before the catalog request because that request takes its book
        // type and book id.
        mDescrBook = buildDescrWithBaseBook(baseBook);
        // 更新书籍章节ID和章节名称
        mBookRepository.updateBookTask(baseBook, baseBook.getBookChapterId(), baseBook.getBookChapterName());
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
            loadBookChapterCatalogFinish(mChapterCatalogCacheList, baseBook);
        } else {
            // On failure the view gets a load-fail message with the error code appended, and the
            // cache is left unchanged. On success the list is cached first so the later existence
            // check has it to fall back on.
            mBookRepository.getBookChapterCatalogTask(mDescrBook.getBookType(), mDescrBook.getBookId(), "", new ITaskCallBack<List<KMChapter>>() {
                @Override
                public void onTaskSuccess(List<KMChapter> chapters) {
                    mChapterCatalogCacheList = chapters;
                    callCheckChapterExistTask(new ITaskCallBack<List<KMChapter>>() {
                        @Override
                        public void onTaskSuccess(List<KMChapter> kmChapters) {
                            loadBookChapterCatalogFinish(kmChapters, baseBook);
                        }

                        @Override
                        public void onTaskFail(List<KMChapter> kmChapters, int errCode) {
                            loadBookChapterCatalogFinish(kmChapters, baseBook);
                        }
                    });

                }

                @Override
                public void onTaskFail(List<KMChapter> object, int errCode) {
                    mFBReaderView.onLoadFail("获取章节失败[" + errCode + "]");
                }
            });
        }

    }

    /**
     * Chooses which catalog list to continue with. A network recheck runs only when the book was
     * opened from the web-view catalog, its type is "0", the descriptor's chapter id is non-empty,
     * and that id is missing from the cache. For example, a cache of 10 chapters and a target id
     * absent from all of them gives index -1, so checkChapterCatalog runs. All other cases pass
     * the cached list straight through, and every branch ends in a callback.
     */
    private void callCheckChapterExistTask(@NonNull final ITaskCallBack<List<KMChapter>> callBack) {
        // 从目录页打开且要读的章节不在缓存目录中时，重新检测章节目录
        if (mOpenBookSource == SOURCE_FROM_WEBVIEW_CATALOG
                && "0".equals(mDescrBook.getBookType())) {
            int catalogIndex = getChapterIndexFromCatalogList(mDescrBook.getChapterId());
            if (catalogIndex == -1 && !TextUtils.isEmpty(mDescrBook.getChapterId())) {
                // 检测书目录
                mBookRepository.checkChapterCatalog(new BookActionInterface.GetBookNewChapterCatalogTaskCallBack() {
                    @Override
                    public void onTaskSuccess(List<KMChapter> chapterCatalogList) {
                        callBack.onTaskSuccess(chapterCatalogList);
                    }

                    @Override
                    public void onTaskFail(int errorCode) {
                        // The stale cache goes to the caller even on failure, so loading continues
                        // with the old catalog. The view is notified of error code 202207 only
                        // after that.
                        callBack.onTaskFail(mChapterCatalogCacheList, errorCode);
                        // 书籍已下架时通知界面
                        if (errorCode == 202207) {
                            if (mFBReaderView != null) {
                                mFBReaderView.onBookUnShelve();
                            }

                        }
                    }
                });
            }else {
                callBack.onTaskSuccess(mChapterCatalogCacheList);
            }
        }else {
            callBack.onTaskSuccess(mChapterCatalogCacheList);
        }
    }

    /**
     * Final step of catalog loading, in this order: cache the list, initialise the model, load the
     * cover unless the book type is "3", store the descriptor's chapter id and name, then request
     * chapter content through the chapter-id overload with an empty string.
     */
    private void loadBookChapterCatalogFinish(List<KMChapter> chapters, KMBook baseBook) {
        mChapterCatalogCacheList = chapters;
        // 将章节目录列表装配给 FBReader
        mModelPresenter.initBookInformation(mChapterCatalogCacheList, mDescrBook, mOpenBookSource);
        if (!"3".equals(mDescrBook.getBookType())) {
            loadBookCoverImage();
        }
        //更新书籍章节ID和章节名称
        mBookRepository.updateBookTask(baseBook, mDescrBook.getChapterId(), mDescrBook.getChapterName());
        openBookStart(baseBook, "");
    }

    /**
     * 从某个书签打开书籍
     */
    @Override
    public void openBookStart(Bookmark bookmark) {
        mModelPresenter.executeFBReaderOpenBook(bookmark);
    }

    /**
     * 打开某个具体章节
     *
     * @param chapterId 章节ID
     */
    @Override
    public void openBookStart(KMBook baseBook, String chapterId) {
        // On success the content is drawn with OPEN_BOOK_TASK_JUST_DRAW, so openBookSuccess takes
        // the plain draw branch. On failure, a pre-content status of 13010029 shows the full-buy
        // popup on the FBReader view. Any other failure gives the model presenter the content
        // together with the error code.
        mBookRepository.openBookTask(baseBook, chapterId, new ITaskCallBack<BookChapterContent>() {
            @Override
            public void onTaskSuccess(BookChapterContent bookChapterContent) {
                mModelPresenter.executeFBReaderOpenBook(bookChapterContent, OPEN_BOOK_TASK_JUST_DRAW);
            }

            @Override
            public void onTaskFail(BookChapterContent bookChapterContent, int errCode) {
                if (bookChapterContent != null && bookChapterContent.getChapterPreContent()!= null && bookChapterContent.getChapterPreContent().getStatus() == 13010029) {
                    ((FBReader)mFBReaderView).showReadingFullBuyPopup("control_show_read_fullbuy_popup", bookChapterContent);
                } else {
                    mModelPresenter.executeFBReaderOpenBook(bookChapterContent, errCode);
                }
            }
        });

    }

    /**
     * 加入书架
     */
    @Override
    public void addBookToShelf() {
        mBookRepository.addBookToShelfTask();
    }

    /**
     * 阅读器下一章节
     *
     * @param modeType 切换模式
     */
    @Override
    public void openNextChapter(int modeType) {
        mModelPresenter.executeOpenNextChapter(modeType);
    }

    /**
     * 阅读器上一章节
     */
    @Override
    public void openPreviousChapter(int modeType) {
        mModelPresenter.executeOpenPreviousChapter(modeType);
    }

    /**
     * 开启指定章节，阅读器模式
     *
     * @param chapterIndex 章节索引
     */
    @Override
    public void openTargetChapter(int chapterIndex, int modeType) {
        //再次校验是否已存在当前索引章节，否则打开最后一章
        int validIndex = getKMChapter(chapterIndex) == null ? mChapterCatalogCacheList.size() - 1 : chapterIndex;
        mModelPresenter.executeOpenTargetChapter(validIndex, modeType);
    }

    /**
     * 开启指定章节，阅读器模式
     */
    @Override
    public void openTargetChapter(String chapterId, int modeType) {
        // An empty or unknown id gives -1, which openTargetChapter(int, int) maps to the last
        // chapter.
        int chapterIndex = getChapterIndexFromCatalogList(chapterId);
        openTargetChapter(chapterIndex, modeType);
    }

    @Override
    public void reOpenBookStart(String chapterId) {
        mModelPresenter.executeReOpenBook(chapterId);
    }


    @Override
    public void reloadOnTouchEvent(DescrBookWithBookModel descrBook) {
        if (descrBook != null) {

            // When the descriptor's error is 900001, the view is told to recheck the catalog,
            // shows loading, and a full catalog check runs. Any other error reopens the
            // descriptor's chapter. A null descriptor is ignored.
            if (descrBook.getErrorInt() == 900001) {
                mFBReaderView.onCheckChapterCatalog();
                mFBReaderView.onLoading("正在加载中...");
                checkChapterCatalog();
            } else {
                mModelPresenter.executeReOpenBook(descrBook.getChapterId());
            }
        }
    }

    @Override
    public void onDataChanged(int modelCount) {
        mModelPresenter.onDataChanged(modelCount);
    }


    @Override
    public List<KMChapter> getChapterCatalog() {
        return mChapterCatalogCacheList;
    }

    /**
     * Returns false before any book has been opened, or when the model presenter is not a
     * BaseBookModelPresenter.
     */
    public boolean isFileDownload(int chapterIndex) {
        if (mModelPresenter != null && mModelPresenter instanceof BaseBookModelPresenter) {
            return ((BaseBookModelPresenter)mModelPresenter).isFileDownload(chapterIndex);
        } else {
            return false;
        }
    }

    /**
     * 获取当前显示的BookModel
     */
    @Override
    public BookModel getCurrentBookModel() {
        // These BookModel getters are null-safe and return null or index 0 before openBookStart
        // has created the model presenter.
        return mModelPresenter != null ? mModelPresenter.getCurrentBookModel() : null;
    }

    /**
     * 获取下一章BookModel的数据索引
     */
    @Override
    public int getNextBookModelIndex() {
        return mModelPresenter != null ? mModelPresenter.getNextBookModelIndex() : 0;
    }

    /**
     * 获取下一章BookModel
     */
    @Override
    public BookModel getNextBookModel() {
        return mModelPresenter != null ? mModelPresenter.getNextBookModel() : null;
    }

    /**
     * 获取上一章BookModel的数据索引
     */
    @Override
    public int getPrevBookModelIndex() {
        return mModelPresenter != null ? mModelPresenter.getPrevBookModelIndex() : 0;
    }

    /**
     * 获取上一章BookModel
     */
    @Override
    public BookModel getPrevBookModel() {
        return mModelPresenter != null ? mModelPresenter.getPrevBookModel() : null;
    }

    public String getFileType() {
        // Reports "txt" when no model presenter exists yet.
        return mModelPresenter != null ? mModelPresenter.getFileType() : "txt";
    }


    @Override
    public void preDownloadNoExistsChapters(String bookId) {
        // On success, content with non-null other content triggers a conditional whole-book
        // download instead of reporting to the model. Otherwise the model gets the result with
        // success true and code 0, even when the content is null. Failures pass the error code
        // through.
        mBookRepository.preDownloadNoExistsChaptersTask(bookId, new ITaskCallBack<BookChapterContent>() {
            @Override
            public void onTaskSuccess(BookChapterContent bookChapterContent) {

                if (bookChapterContent != null && bookChapterContent.getOtherContent() != null) {
                    mBookRepository.wholeDownloadOnCondition();
                } else {
                    mModelPresenter.executeDownloadResult(bookChapterContent, true, 0);
                }
            }

            @Override
            public void onTaskFail(BookChapterContent bookChapterContent, int errCode) {
                mModelPresenter.executeDownloadResult(bookChapterContent, false, errCode);
            }
        });
    }

    /**
     * 去获取书籍目录树（树形TOC目录结构）
     */
    @Override
    public void getBookTocCatalog(ITaskCallBack<List<CatalogComposite>> taskCallBack) {
        mBookRepository.getBookTocCatalogTask(taskCallBack);
    }

    @Override
    public void parseTocTree(BookModel bm) {
        // The BookModel argument is not used; only the view is notified.
        mFBReaderView.onGetTocInfo();
    }

    @Override
    public void pause() {
        // For a local book on the shelf, the text view's progress description is saved in place
        // of this entry's name. The cached catalog entry itself keeps its chapter name.
        KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
        // Indices outside the cache give null, in which case pause saves nothing at all. When the
        // chapter is found, the book record is always updated, shelf progress is saved only for
        // shelved books, and the recent-reading refresh receives the auto-join data only when the
        // view is an FBReader, otherwise null.
        if (kmChapter != null) {
            //更新书籍章节ID和章节名称
            mBookRepository.updateBookTask(null, kmChapter.getChapterId(), kmChapter.getChapterName());
            if (isBookInShelf()) {
                String chapterName = kmChapter.getChapterName();
                FBReaderApp fbReaderApp = (FBReaderApp) FBReaderApp.Instance();
                if (fbReaderApp != null && fbReaderApp.BookTextView != null) {
                    String chapterProgress = fbReaderApp.BookTextView.getProgressDesc();
                    if (fbReaderApp.isLocalBook() && !TextUtils.isEmpty(chapterProgress)) {
                        chapterName = chapterProgress;
                    }
                }
                mBookRepository.saveBookProgressTask(kmChapter.getChapterId(), chapterName);
            }
            ReaderAutojoinShelfRepository.AutoJoinData autoJoinData = null;
            if (mFBReaderView instanceof FBReader) {
                autoJoinData = ((FBReader)mFBReaderView).getAutoJoinData();
            }
            mBookRepository.refreshRecentReading(autoJoinData);
        }
    }

    @Override
    public void destroy() {
        // Cancels the pending catalog check and releases both collaborators. Clearing the flag
        // makes isBookLoadCompleted report false after teardown.
        mBookRepository.cancelCheckChapterCatalog();

        if (mModelPresenter != null) {
            mModelPresenter.release();
        }
        mBookRepository.release();
        mIsLoadCompleted = false;
    }

    /**
     * 书籍在书架时保存阅读进度
     */
    @Override
    public void chapterUpdate() {

        // Unlike pause, only shelf progress is saved: the book record and recent reading are left
        // untouched. Nothing is saved when the current index is outside the cached catalog.
        if (mBookRepository != null) {
            if (isBookInShelf()) {
                KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
                //更新书籍章节ID和章节名称
                if (kmChapter != null) {
                    mBookRepository.saveBookProgressTask(kmChapter.getChapterId(), kmChapter.getChapterName());
                }
            }
        }
    }


    @Override
    public void findChapterUpdateOnPreload() {
        if (mFBReaderView != null)
            mFBReaderView.onFindChapterUpdate();
    }


    @Override
    public boolean shouldValidate() {
        // Reads and then resets the requested approach, so a pending APPROACH_BATCH request yields
        // true once and false on every later call.
        boolean result = mCheckChapterApproach == APPROACH_BATCH;
        setRequestCheckChapterApproach(APPROACH_NONE);
        return result;
    }

    @Override
    public boolean isCanLoadBookChapterCatalogAfterOpen() {
        return mBookRepository.isCanLoadBookChapterCatalogTask();
    }

    @Override
    public BookModel getBookModelWithPageIndex(ZLViewEnums.PageIndex pageIndex) {
        return mModelPresenter.getBookModelWithPageIndex(pageIndex);
    }

    @Override
    public boolean canScroll(ZLViewEnums.PageIndex pageIndex) {
        return mModelPresenter.canScroll(pageIndex);
    }

    @Override
    public boolean onLoadBookStatus() {
        return mModelPresenter.onLoadBookStatus();
    }

    @Override
    public void deleteBook() {
        mModelPresenter.deleteBook();
    }

    @Override
    public boolean isBookLoadCompleted() {
        return mIsLoadCompleted;
    }

    @Override
    public void interceptLoadingBook() {
        // Detaching the listener stops later open results from reaching BookLoadCallBackImpl. The
        // success path then no longer runs, and mIsLoadCompleted stays as it was.
        if (mModelPresenter != null)
            ((BaseBookModelPresenter)mModelPresenter).setBookLoadCallBack(null);
    }

    @Override
    public int getOpenBookSource() {
        return mOpenBookSource;
    }

    @Override
    public KMBook getCurrentBaseBook() {
        return mBookRepository.getCurrentBaseBook();
    }


    @Override
    public boolean checkBookInBookShelf() {
        return mBookRepository.checkBookInBookShelf();
    }

    @Override
    public void doGetBookWholeDownloadTask(ITaskCallBack<BatchDownloadResponse.DownData> taskCallBack) {
        mBookRepository.doGetBookWholeDownloadTask(taskCallBack);
    }

    /**
     * 手动执行全本下载任务
     */
    @Override
    public void doExecuteBookWholeDownloadTask(String bookId, String downAll, ITaskCallBack<BookDownload.State> taskCallBack) {
        mBookRepository.doExecuteBookWholeDownloadTask(bookId, downAll, taskCallBack);
    }

    @Override
    public void doGetBookDownloadStateTask(ITaskCallBack<BookDownload.State> taskCallBack) {
        mBookRepository.doGetBookDownloadStateTask(taskCallBack);
    }

    @Override
    public boolean canDisplayAD() {
        return mBookRepository.isCanDisplayAD();
    }


    @Override
    public String getNextChapterName() {
        // Falls back to the last cached chapter when there is no next one. For example, at index 9
        // of 10 chapters, index 10 is out of range, so the name of chapter 9 is returned. Returns
        // null when the cache is null or empty.
        KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex() + 1);
        if (kmChapter == null) {
            if (mChapterCatalogCacheList != null) {//缓存目录中最后一章
                kmChapter = getKMChapter(mChapterCatalogCacheList.size() - 1);
            }
        }
        return kmChapter != null ? kmChapter.getChapterName() : null;
    }

    @Override
    public void notifyEnterFinalChapterActivity() {
        mBookRepository.recordEnterFinalChapterActivity();

        mBookRepository.wtReadCodeStatisticsEvent(null, false);
    }

    @Override
    public void getTimingRewardSwitch() {

        onGetTimingRewardSwitch();
    }

    @Override
    public void checkVersionUpdate() {
        mBookRepository.checkVersionUpdate(new ITaskCallBack<VersionUpdate>() {
            @Override
            public void onTaskSuccess(VersionUpdate updateData) {
                if (mFBReaderView != null) {
                    mFBReaderView.onVersionUpdate(updateData);
                }
            }

            @Override
            public void onTaskFail(VersionUpdate object, int errCode) {

            }
        });
    }

    @Override
    public boolean isBookInShelf() {
        // Same check as checkBookInBookShelf. pause and chapterUpdate use it to decide whether
        // progress is saved.
        return mBookRepository.checkBookInBookShelf();
    }

    @Override
    public void onToastMessage(String message) {
        if (mFBReaderView != null) {
            mFBReaderView.onToastMessage(message);
        }
    }


    /***********************************private*************************************/

    /**
     * 从章节目录列表中获取chapterId的索引值
     */
    private int getChapterIndexFromCatalogList(String chapterId) {
        // Linear scan that returns the first matching position, so duplicate ids resolve to the
        // earliest entry. Null entries and null ids are skipped. Returns -1 for an empty id, a
        // null or empty cache, or no match.
        if (TextUtils.isEmpty(chapterId)) {
            return -1;
        }
        if (mChapterCatalogCacheList != null && !mChapterCatalogCacheList.isEmpty()) {
            int size = mChapterCatalogCacheList.size();
            for (int i = 0; i < size; i++) {
                if (mChapterCatalogCacheList.get(i) != null && mChapterCatalogCacheList.get(i).getChapterId() != null && mChapterCatalogCacheList.get(i).getChapterId().equals(chapterId)) return i;
            }
        }
        return -1;
    }

    /**
     * Copies the book's identity and current chapter into a new descriptor with load status 0.
     */
    private DescrBookWithBookModel buildDescrWithBaseBook(KMBook baseBook) {
        DescrBookWithBookModel result = new DescrBookWithBookModel();
        result.setBookId(baseBook.getBookId());
        result.setAlias_title(baseBook.getAliasTitle());
        result.setBookType(baseBook.getBookType());
        result.setAuthor(baseBook.getBookAuthor());
        result.setBookName(baseBook.getBookName());
        result.setChapterId(baseBook.getBookChapterId());
        result.setChapterName(baseBook.getBookChapterName());
        result.setBookPath(baseBook.getBookPath());
        result.setImageUrl(baseBook.getBookImageLink());
        result.setLoadStatus(0);
        return result;
    }


    /***
     * 获取指定位置的章节，位置无效时返回null
     *
     * @param index 章节的位置
     */
    @Nullable
    private KMChapter getKMChapter(int index) {
        // Bounds check, so callers can pass unchecked values such as current index + 1 or -1 and
        // get null instead of an exception.
        if (mChapterCatalogCacheList != null && index >= 0 && index < mChapterCatalogCacheList.size()) {
            return mChapterCatalogCacheList.get(index);
        }
        return null;
    }


    /**
     * 章节加载完成后执行
     */

    private void operateSuccess(boolean isFirstLoad) {
        // One-time setup runs before the per-load work, and the completion flag is set last.
        // Because of that order, isBookLoadCompleted still reports false while both run.
        if (isFirstLoad) {
            doSomethingOnceAfterOperateSuccess();
        }
        operatSuccess(isFirstLoad);
        mIsLoadCompleted = true;
    }

    private void doSomethingOnceAfterOperateSuccess() {
        BookReadTimeManager.getInstance().onReadingBook(mDescrBook.getBookId());
        checkChapterCatalog();

        onGetTimingRewardSwitch();

        getExtraField();

        ActiveRecordHelper.reportActiveRecord();
        ReadTimeTracker.getInstance().reset();
        mBookRepository.doSyncBookInfoFromCacheTask();

        mBookRepository.updateBookRecord(getCurrentBaseBook());
        onGetCopyRight();
        loadBookCommentConfig();
    }

    /**
     * Builds an analytics event with the prefixed book id and the hex-encoded second category and
     * author. It assumes getCurrentBaseBook returns non-null and that the view is an FBReader.
     */
    private void adUmengEvent() {
        KMBook currentBaseBook = getCurrentBaseBook();
        String bookId = currentBaseBook.getBookId();
        String secondCategory = currentBaseBook.getSecondCategory();
        Logger.d("umengeventobject secondCategory = " + "%s , bookId = %s", secondCategory, bookId);
        HashMap<String, String> eventMap = new HashMap<>(5);
        eventMap.put("UM_Key_NovelRead_NovelID", CommonMethod.prefixId(bookId));
        eventMap.put("UM_Key_NovelRead_NovelType", CommonMethod.encodeHex(secondCategory));
        eventMap.put("UM_Key_Bookmark_AuthorName", CommonMethod.encodeHex(currentBaseBook.getBookAuthor()));
        CommonMethod.reportUmengEventObject((FBReader)mFBReaderView, "UM_Event_NovelRead", eventMap);
    }

    private void getCommentNum() {
    }

    /**
     * Ads are loaded whether the extra-field request succeeds or fails. Only on success is the
     * data passed to the view and the analytics event sent after the ad request.
     */
    private void getExtraField() {
        mBookRepository.loadExtraField(new ITaskCallBack<BaiduExtraFieldEntity>() {
            @Override
            public void onTaskSuccess(BaiduExtraFieldEntity data) {
                mFBReaderView.onLoadBaiduExtraField(data);
                onLoadReaderAD();
                adUmengEvent();
            }

            @Override
            public void onTaskFail(BaiduExtraFieldEntity object, int errCode) {
                onLoadReaderAD();
            }
        });
    }

    /**
     * A response without data falls back to the cached ad config. Otherwise the data is shown and
     * cached. Separately, the response date decides whether ads are switched on. A failed request
     * uses the cache only.
     */
    public void onLoadReaderAD() {
        mBookRepository.loadReaderAdConfig(new ITaskCallBack<ReaderAdResponse>() {
            @Override
            public void onTaskSuccess(ReaderAdResponse response) {
                if (response.getData() == null) {
                    // 没有数据时改用缓存的广告配置
                    loadReadAdCache();
                } else {
                    //展示数据
                    mFBReaderView.onLoadReaderAD(response.getData());
                    mBookRepository.saveReaderAdCache(response.getData());
                }

                if (mBookRepository != null) {
                    long date = response.getDate();
                    if (mBookRepository.isCanDisplayADUseServer(date)) {
                        mFBReaderView.onDisplayAD(true);
                    }
                }
            }

            @Override
            public void onTaskFail(ReaderAdResponse object, int errCode) {
                loadReadAdCache();
            }
        });
    }

    /**
     * 加载章评配置
     */
    public void loadBookCommentConfig() {
        // The view is called on failure too, with whatever object the failure carries, so
        // onLoadCommentConfig must accept the failure object.
        mBookRepository.loadBookCommentConfig(new ITaskCallBack<BookDetailResponse.DataBean.CommentBean>() {
            @Override
            public void onTaskSuccess(BookDetailResponse.DataBean.CommentBean result) {
                mFBReaderView.onLoadCommentConfig(result);
            }

            @Override
            public void onTaskFail(BookDetailResponse.DataBean.CommentBean object, int errCode) {//失败时也回调界面
                mFBReaderView.onLoadCommentConfig(object);
            }
        });
    }

    /**
     * Cached ad config. If no cache is available, the view receives null.
     */
    private void loadReadAdCache() {
        mBookRepository.loadReaderAdByCache(new ITaskCallBack<ReaderAdResponse.ReaderAdData>() {
            @Override
            public void onTaskSuccess(ReaderAdResponse.ReaderAdData data) {
                mFBReaderView.onLoadReaderAD(data);
            }

            @Override
            public void onTaskFail(ReaderAdResponse.ReaderAdData data, int errCode) {
                mFBReaderView.onLoadReaderAD(null);
            }
        });
    }

    public void onGetTimingRewardSwitch() {
        // Any failure is reported to the view as the switch being off.
        mBookRepository.getTimingRewardSwitch(new ITaskCallBack<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean flag) {
                mFBReaderView.onGetTimingRewardSwitchResult(flag);

            }

            @Override
            public void onTaskFail(Boolean flag, int errCode) {
                mFBReaderView.onGetTimingRewardSwitchResult(false);
            }
        });
    }

    public void onGetCopyRight() {
        // Only a non-empty list reaches the view. Failures are ignored.
        mBookRepository.getCopyRight(new ITaskCallBack<List<String>>() {
            @Override
            public void onTaskSuccess(List<String> data) {
                if (data != null && !data.isEmpty()) {
                    mFBReaderView.onGetCopyRight(data);
                }
            }

            @Override
            public void onTaskFail(List<String> object, int errCode) {

            }
        });
    }

    public void onGetWordAds(ITaskCallBack<List<String>> callBack) {
        mBookRepository.getWordAds(callBack);
    }

    public void onGetWordAdConfigs(ITaskCallBack<WordAdResponse.WordAdEntity> callBack) {
        mBookRepository.getWordAdsConfig(callBack);
    }


    /**
     * 加载成功后执行
     */
    private void operatSuccess(boolean isFirst) {
        // Runs on every successful load. It refreshes the current model, stores chapter id and
        // name as both book data and progress, and reports the chapter change when the current
        // BookModel's descriptor has load status 1. It then updates ad visibility and hides
        // loading, sends the open statistic, and, again only for load status 1, reports the
        // chapter.
        mFBReaderView.refreshModel(mModelPresenter.getCurrentBookModelIndex(), false);
        KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
        // On the first load the previous chapter is set equal to the current one. For example,
        // opening at chapter 3 reports the pair (3, first=true). A later move to chapter 4 reports
        // (3, false), and chapter 4 becomes the previous chapter.
        if (isFirst) {
            chapterPer = kmChapter;
        }

        if (kmChapter != null) {
            // 更新书相关数据
            mBookRepository.updateBookTask(null, kmChapter.getChapterId(), kmChapter.getChapterName());
            // 保存阅读进度
            mBookRepository.saveBookProgressTask(kmChapter.getChapterId(), kmChapter.getChapterName());
        }

        // 章节变化事件上报
        if (mModelPresenter.getCurrentBookModel() != null && mModelPresenter.getCurrentBookModel().getDescrBook() != null && mModelPresenter.getCurrentBookModel().getDescrBook().getLoadStatus() == 1) {
            mBookRepository.updateTagCountTask(chapterPer, isFirst);
            mFBReaderView.chapterChange(kmChapter);
            chapterPer = kmChapter;
        }
        mFBReaderView.onDisplayAD(canDisplayAD());
        mFBReaderView.onLoadSuccess();

        // 加载成功统计
        mBookRepository.doSendEventStaticOnceBookOpen(mModelPresenter.getCurrentBookModelIndex(), mDescrBook.getBookId());

        if (mModelPresenter.getCurrentBookModel() != null && mModelPresenter.getCurrentBookModel().getDescrBook() != null && mModelPresenter.getCurrentBookModel().getDescrBook().getLoadStatus() == 1) {
            mBookRepository.doReportBookChapterOnCondition(mModelPresenter.getCurrentBookModelIndex());
        }
    }

    /**
     * 异步加载书籍封面
     */
    private void loadBookCoverImage() {
        try {
            // A null image URL makes Uri.parse throw, and the empty catch below swallows it. A
            // failed load is only logged, so the view never receives a cover in either case.
            BitmapLoader.loadBitmap(Uri.parse(mDescrBook.getImageUrl()), new BitmapLoader.BitmapCallback<Bitmap>() {
                @Override
                public void onSuccess(Uri uri, Bitmap bitmap) {
                    Logger.d(TAG, "onSuccess");
                    mFBReaderView.onBookCoverImageLoadSuccess(bitmap);
                }

                @Override
                public void onFailure(Uri uri, Throwable throwable) {
                    Logger.d(TAG, "onFailure");
                }
            });
        } catch (Exception e) {
        }
    }

    private void checkChapterCatalog() {
        //根据条件是否进行增量刷新
        mBookRepository.checkChapterCatalog(new BookActionInterface.GetBookNewChapterCatalogTaskCallBack() {
            @Override
            public void onTaskSuccess(List<KMChapter> chapterCatalogList) {
                mChapterCatalogCacheList = chapterCatalogList;
                if (mModelPresenter != null) {
                    mModelPresenter.reInitBookInformation(chapterCatalogList);
                }
            }

            @Override
            public void onTaskFail(int errorCode) {
                if (mFBReaderView != null)
                {
                    //检测失败也要隐藏"正在加载中..."
                    mFBReaderView.onLoadSuccess();
                }
                // 书籍已下架时通知界面
                if (errorCode == 202207) {
                    if (mFBReaderView != null)
                        mFBReaderView.onBookUnShelve();
                }
            }
        });
    }

    /**
     * Only shouldValidate calls this, with APPROACH_NONE.
     */
    private void setRequestCheckChapterApproach(@CheckChapterApproach int approach) {
        this.mCheckChapterApproach = approach;
    }

    /**
     * Receives the model presenter's load results. openBookSuccess branches on the task type that
     * was passed to executeFBReaderOpenBook. For the drawing types, a first load redraws with
     * invalidate and later loads with postInvalidate. Types that are not handled do nothing.
     */
    class BookLoadCallBackImpl implements ReaderContract.BookLoadListener {

        @Override
        public void openBookSuccess(int type, boolean isFirst, int pageIndex) {
            if (type == OPEN_BOOK_TASK_JUST_DRAW) {
                if (isFirst) {
                    mFBReaderView.invalidate(pageIndex);
                } else {
                    mFBReaderView.postInvalidate(pageIndex);
                }
                operateSuccess(isFirst);

            } else if (type == OPEN_BOOK_TASK_DRAW_PRELOAD) { // 与直接绘制的区别只是加载成功后多做了一件预加载的事
                if (isFirst) {
                    mFBReaderView.invalidate(pageIndex);
                } else {
                    mFBReaderView.postInvalidate(pageIndex);
                }

                // Preload starts before operateSuccess here, whereas OPEN_BOOK_TASK_JUST_PRELOAD
                // starts it after.
                mModelPresenter.executeFBReaderPreLoad();
                operateSuccess(isFirst);
            } else if (type == OPEN_BOOK_TASK_NEW_CHAPTER) {
                if (isFirst)
                    mFBReaderView.invalidate(pageIndex);
                else
                    mFBReaderView.postInvalidate(pageIndex);

                // After the success path, the current chapter's content is requested again with a
                // null book. That request ends as OPEN_BOOK_TASK_JUST_DRAW, so the success path
                // runs a second time.
                operateSuccess(isFirst);
                // 根据当前章节ID重新打开章节
                KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
                if (kmChapter != null) {
                    openBookStart(null, kmChapter.getChapterId());
                }


            } else if (type == OPEN_BOOK_TASK_BOOK_MARK) {
                // The bookmark branch does not redraw before the success path. It redraws only
                // later, through the follow-up open's OPEN_BOOK_TASK_JUST_DRAW result.
                operateSuccess(isFirst);
                KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
                if (kmChapter != null) {
                    openBookStart(null, kmChapter.getChapterId());
                }
            } else if (type == OPEN_BOOK_TASK_JUST_PRELOAD) {
                operateSuccess(isFirst);
                mModelPresenter.executeFBReaderPreLoad();

            } else if (type == OPEN_BOOK_TASK_JUST_RELOAD) {
                // Reload skips the success path entirely. The follow-up open's draw result is what
                // runs it.
                KMChapter kmChapter = getKMChapter(mModelPresenter.getCurrentBookModelIndex());
                if (kmChapter != null) {
                    openBookStart(null, kmChapter.getChapterId());
                }
            }
        }

        @Override
        public void openBookFail(String error) {

        }

        /**
         * Success and failure both refresh the model at that position with the flag set to true.
         * In contrast, operatSuccess passes false.
         */
        @Override
        public void onBookLoadSuccess(int position) {
            mFBReaderView.refreshModel(position, true);
        }

        @Override
        public void onBookLoadFail(int position) {
            mFBReaderView.refreshModel(position, true);
        }
    }

    public Observable<ZhiKeResponse> getZhiKeAdResponse() {
        return mBookRepository.getZhiKeAdResponse();
    }

    public void zhikeDataReporting(final String adCode, final String adId, String salt) {
        mBookRepository.zhikeDataReporting(adCode, adId, salt, new ITaskCallBack<ZhiKeReportResponse>() {
            @Override
            public void onTaskSuccess(ZhiKeReportResponse zhiKeReportResponse) {
               Logger.d(zhiKeReportResponse);
                // The report response is stored only when its next_show value is -1. Any other
                // value is logged and otherwise ignored.
                if (zhiKeReportResponse!=null && zhiKeReportResponse.data!=null && zhiKeReportResponse.data.next_show==-1){
                    mFBReaderView.saveZhiKeReportResponseEntity(zhiKeReportResponse);
                }
            }

            @Override
            public void onTaskFail(ZhiKeReportResponse object, int errCode) {

            }
        });
    }

    /**
     * Two steps: fetch the report info, then send the report using the salt it returns. A
     * successful response is assumed to carry non-null data.
     */
    public void getZhikeReporInfo(final String adCode, final String adId) {
        mBookRepository.getZhikeReporInfo(adCode, adId, new ITaskCallBack<ZhiKeReportResponse>() {
            @Override
            public void onTaskSuccess(ZhiKeReportResponse object) {
                zhikeDataReporting(adCode, adId, object.data.salt);
            }

            @Override
            public void onTaskFail(ZhiKeReportResponse object, int errCode) {

            }
        });
    }

    /**
     * The auto-join and book-record methods below are direct pass-throughs to BookRepository.
     */
    public void getAutoJoinShelfTime(ReaderAutojoinShelfRepository.AutoJoinTimeCallback callback) {
        mBookRepository.getAutoJoinShelfTime(callback);
    }

    public void quaryBookRecord(KMBook book, ITaskCallBack<ReaderAutojoinShelfRepository.AutoJoinData> callback) {
        mBookRepository.quaryBookRecord(book, callback);
    }
    public void addOrUpdateBookRecord(KMBook book){
        mBookRepository.addOrUpdateBookRecord(book);
    }

    public void sendBaiduTaskToken(){
        // Only a successful response reaches the view as a toast. Failures are ignored.
        mBookRepository.sendBaiduTaskToken(new ITaskCallBack<BaiduTaskResponse.DATA>() {
            @Override
            public void onTaskSuccess(BaiduTaskResponse.DATA object) {
                mFBReaderView.onBaiduTaskToast(object);
            }
            @Override
            public void onTaskFail(BaiduTaskResponse.DATA object, int errCode) {
            }
        });
    }


    /**
     * Plain lookups delegated to BookRepository by key.
     */
    public String getGeneralString(String key) {
        return mBookRepository.getGeneralString(key);
    }
    public long getGeneralLong(String key) {
        return mBookRepository.getGeneralLong(key);
    }
}
