/*
 * Defines four related callback contracts with no behaviour of their own. ViewCallback receives a
 * CurrentBookProvider through setBookProvider. That provider exposes the open BookModel and
 * Bookmark. ReaderEventListener reports reader lifecycle events and errors and supplies named
 * executors. ReaderActions lists the operations a reader exposes: opening, buying, downloading and
 * navigating chapters.
 */
package com.dalsavel.reader.reader;

import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.book.entity.BatchChapterBuyInfoEntity;
import com.dalsavel.reader.reader.book.entity.ChapterCatalogEntity;

import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public class ReaderBookHelper {

    /**
     * Hooks toward the view: progress, loading state, start, and posting work to the UI thread now
     * or after a delay.
     */
    public interface ViewCallback {

        void onProgress(int progress);

        void setBookProvider(CurrentBookProvider provider);

        void onStart();

        void setLoading(boolean isLoading);

        /**
         * Returns a boolean that lets the implementer accept or decline a given BookModel.
         */
        boolean shouldLoadBookModel(BookModel bookModel);

        void runOnUi(Runnable run);

        void runOnUiDelayed(Runnable run, int delay);

    }


    /**
     * Gives access to the book currently open and lets callers clear it.
     */
    public interface CurrentBookProvider {

        BookModel getCurrentBookModel();

        Bookmark getCurrentBookmark();

        void clearCurrentBook();
    }


    public interface ReaderEventListener {

        void onEvent(String event, String message);

        void onError(Exception e);

        void onClose();

        void onPause();

        void onResume();

        void onBookOpened();

        /**
         * Returns an executor keyed by the thread name the caller passes.
         */
        ZLApplication.SynchronousExecutor getSynchronousExecutor(String threadName);

    }

    /**
     * Chapters are addressed by an int offset. Purchase and download results come back through
     * ITaskCallBack rather than return values.
     */
    public interface ReaderActions {

        void openBook(KMBook bookInformation, int start);

        void refresh();

        void release();

        void buyChapters(String id, int offset, ITaskCallBack<BatchChapterBuyInfoEntity> callBack);

        void setAutoBuy(boolean isAutoBuy);

        boolean isLoaded();

        void onBookClosed();

        void openChapter(int offset);

        /**
         * Like openChapter, but also takes a page within the chapter.
         */
        void openChapterAt(int offset, int page);

        boolean isAutoBuyEnabled();

        List<ChapterCatalogEntity> getChapterCatalog();

        void deleteChapter(int offset);

        void reloadCatalog();

        void downloadBook(String id, String end, ITaskCallBack<Object> callBack);

        String getChapterUrl(String url);


        void openBookmark(Bookmark bookmark);

        void openBookById(String bookId);
    }

}
