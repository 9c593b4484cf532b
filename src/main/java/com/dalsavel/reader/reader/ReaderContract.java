/*
 * Groups the reader's view, presenter, load listener, operations and handler contracts in one
 * class. ReaderView takes a ReaderPresenter type parameter and exposes only void callbacks for
 * loading, chapter changes, ads, version updates and redraws. ReaderPresenter offers overloaded
 * ways to open a book or chapter, lookups of the previous, current and next BookModel and their
 * indexes, and download tasks whose results arrive by ITaskCallBack. BookLoadListener carries
 * success and failure for loading and opening. ReaderOperations holds the execute-style steps
 * behind the presenter. ReaderHandler is an abstract class for shelf checks, table of contents
 * parsing and chapter pre-download.
 */
package com.dalsavel.reader.reader;

import android.graphics.Bitmap;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.ad.newad.entity.zhike.ZhiKeReportResponse;
import com.dalsavel.reader.reader.book.BookChapterContent;
import com.dalsavel.reader.reader.book.BookDownload;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.book.entity.BaiduTaskResponse;
import com.dalsavel.reader.reader.model.entity.CatalogComposite;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class ReaderContract {

    /**
     * Every method returns void, so the view only receives results and never answers the
     * presenter.
     */
    public interface ReaderView extends BaseView<ReaderPresenter> {
        void onLoading(String message);

        void onLoadSuccess();

        void onLoadFail(String message);

        void onGetTocInfo();

        void onCheckChapterCatalog();

        void onToastMessage(String message);

        /**
         * Takes the model index to refresh and whether the refresh comes from a touch.
         */
        void refreshModel(int modelIndex, boolean isOnTouch);

        void chapterChange(KMChapter chapter);

        void onGetCopyRight(List<String> copyRight);

        void invalidate(int way);

        void postInvalidate(int way);

        void onFindChapterUpdate();

        void onGetTimingRewardSwitchResult(boolean needWithDraw);

        void onVersionUpdate(VersionUpdate update);

        void onBaiduTaskToast(BaiduTaskResponse.DATA data);

        void onLoadReaderAD(ReaderAdResponse.ReaderAdData adData);

        void saveZhiKeReportResponseEntity(ZhiKeReportResponse zhiKeReportResponse);

        void onBookCoverImageLoadSuccess(Bitmap bitmap);

        void onLoadBaiduExtraField(BaiduExtraFieldEntity entity);

        void onDisplayAD(boolean requestAd);

        void onLoadCommentConfig(BookDetailResponse.DataBean.CommentBean commentBean);

        void onBookUnShelve();
    }

    /**
     * The three openBookStart overloads start from a Bookmark, from a book plus chapter id, or
     * from a book plus a source id.
     */
    public interface ReaderPresenter {

        void reloadOnTouchEvent(DescrBookWithBookModel book);

        /**
         * 获取当前阅读书籍的来源id
         */
        int getOpenBookSource();

        void onDataChanged(int index);

        void getTimingRewardSwitch();

        BookModel getCurrentBookModel();

        BookModel getPrevBookModel();

        int getPrevBookModelIndex();

        BookModel getNextBookModel();

        int getNextBookModelIndex();

        /**
         * Maps a page position enum to the BookModel that backs it.
         */
        BookModel getBookModelWithPageIndex(ZLViewEnums.PageIndex pageIndex);

        List<KMChapter> getChapterCatalog();


        boolean onLoadBookStatus();

        void openBookStart(final Bookmark bookmark);

        void openBookStart(KMBook baseBook, String chapterId);

        void openBookStart(KMBook baseBook, int bookSourceId);

        void reOpenBookStart(String chapterId);

        void openTargetChapter(String chapterId, int visiblePageIndex);

        /**
         * Overload of the String version that moves by a chapter count and takes an int noCache.
         */
        void openTargetChapter(int moveChapterCount, int noCache);

        void openNextChapter(int visiblePageIndex);

        void openPreviousChapter(int visiblePageIndex);

        void notifyEnterFinalChapterActivity();

        KMBook getCurrentBaseBook();

        boolean checkBookInBookShelf();

        /**
         * The download task methods report through callbacks, each typed with either a download
         * State or the batch DownData.
         */
        void doGetBookDownloadStateTask(ITaskCallBack<BookDownload.State> callBack);

        void doExecuteBookWholeDownloadTask(String bookId, String chapterId, ITaskCallBack<BookDownload.State> callBack);

        void doGetBookWholeDownloadTask(ITaskCallBack<BatchDownloadResponse.DownData> callBack);

        boolean isBookLoadCompleted();

        String getNextChapterName();

        void addBookToShelf();

        void checkVersionUpdate();

        boolean canDisplayAD();

        void interceptLoadingBook();

        void deleteBook();

        boolean canScroll(ZLViewEnums.PageIndex pageIndex);
    }


    /**
     * Outcome callbacks. openBookSuccess carries the book version, whether to move to a position,
     * and the chapter offset.
     */
    public interface BookLoadListener {

        void onBookLoadSuccess(int event);

        void onBookLoadFail(int errorCode);

        void openBookSuccess(int bookVersion, boolean isNeedGotoPosition, int chapterOffset);

        void openBookFail(String message);
    }


    /**
     * Shares several exact signatures with ReaderPresenter, such as the previous and next model
     * getters, canScroll, deleteBook, onDataChanged and onLoadBookStatus. A class implementing
     * both therefore satisfies them with one set of methods.
     */
    public interface ReaderOperations {
        int getCurrentBookModelIndex();

        BookModel getPrevBookModel();

        int getPrevBookModelIndex();

        BookModel getNextBookModel();

        int getNextBookModelIndex();

        BookModel getBookModelWithPageIndex(ZLViewEnums.PageIndex pageIndex);

        void initBookChapterCatalogEntity(List<KMChapter> bookChapterList);

        boolean onLoadBookStatus();

        BookModel getCurrentBookModel();

        void initBookInformation(List<KMChapter> bookChapterList, DescrBookWithBookModel bookWithChapter, int moveChapterCount);

        void reInitBookInformation(List<KMChapter> bookChapterList);

        void executeReOpenBook(String chapterId);

        void executeOpenTargetChapter(int moveChapterCount, int noCache);

        /**
         * Overloaded with the Bookmark version below: one opens from fetched chapter content with
         * a version number, the other from a saved Bookmark.
         */
        void executeFBReaderOpenBook(BookChapterContent bookChapterContent, int openWithVersion);

        void executeFBReaderPreLoad();

        void executeFBReaderOpenBook(final Bookmark bookmark);

        void executeOpenPreviousChapter(int openWithVersion);

        void executeOpenNextChapter(int openWithVersion);

        /**
         * Takes the downloaded content together with the same position flag and chapter offset
         * that openBookSuccess reports.
         */
        void executeDownloadResult(BookChapterContent bookChapterContent, boolean isNeedGotoPosition, int chapterOffset);

        void onDataChanged(int index);

        /**
         * Returns a boolean for the given book.
         */
        boolean executeOnIntercept(KMBook bookInformation);

        void deleteBook();

        String getFileType();

        boolean canScroll(ZLViewEnums.PageIndex pageIndex);

        void release();
    }

    /**
     * Abstract class with only abstract methods, so a subclass must implement all eleven and
     * cannot extend any other class.
     */
    public static abstract class ReaderHandler {

        public abstract boolean isBookInShelf();

        public abstract void onToastMessage(String errorInfo);

        public abstract void pause();

        public abstract void destroy();

        public abstract void parseTocTree(BookModel bookModel);

        public abstract void chapterUpdate();

        /**
         * Takes the chapters to fetch as one String.
         */
        public abstract void preDownloadNoExistsChapters(String cacheChapters);

        /**
         * Delivers the catalog as a list of CatalogComposite through the callback.
         */
        public abstract void getBookTocCatalog(ITaskCallBack<List<CatalogComposite>> callBack);

        public abstract boolean shouldValidate();

        public abstract boolean isCanLoadBookChapterCatalogAfterOpen();

        public abstract void findChapterUpdateOnPreload();
    }
}
