/*
 * Reader-side data access for one book: it fetches final-chapter data from the network API and
 * looks a book up in the local database, falling back to the book record table. It also saves a
 * book with a fresh path and timestamp, syncs a book to the cloud shelf for logged-in users, and
 * keeps a once-per-day flag for the netflow tip. Database and cache access come from the inherited
 * getDatabase and obtainGeneralCache.
 */
package com.km.app.reader.data;

import android.text.format.DateUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.app.bookshelf.ShelfIdsRepository;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.reader.model.api.IFinalChapterApi;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ReaderBookRepository extends ShelfIdsRepository {

    public static final boolean DEBUG_MODE = false;
    private final String netflowTipsKey = "netflow_tips_last_show_time";
    private IFinalChapterApi finalChapterApi;
    private BookShelfSyncManager bookShelfRepository;

    public ReaderBookRepository() {
        setUseCache(DEBUG_MODE);
        finalChapterApi = ServiceProvider.getInstance().getService(IFinalChapterApi.class);
    }

    public Observable<FinalChapterResponse> fetchFinalChapter(String bookId) {
        // getApiVersion returns 1 here, so this V3 call is the one taken; a subclass that
        // overrides getApiVersion reaches the V4 call, which adds a fixed "http" argument.
        if (getApiVersion() == 1) {
            return finalChapterApi.finalChapterV3(bookId, String.valueOf(getApiVersion()), UserModel.getGenderNew());
        }
        return finalChapterApi.finalChapterV4Http(bookId, String.valueOf(getApiVersion()), UserModel.getGenderNew(), "http");
    }


    public int getApiVersion() {
        return 1;
    }

    public Observable<KMBook> loadBook(final KMBook kmBook) {


        // A null lookup result is replaced by the record-table lookup, and any error resumes with
        // that same lookup. The fallback Observable given to onErrorResumeNext is built every time
        // loadBook runs, not only when an error occurs.
        return getDatabase()
                .queryBook(kmBook.getBookId(), kmBook.getBookType())
                .flatMap(new Function<KMBook, ObservableSource<KMBook>>() {
                    @Override
                    public ObservableSource<KMBook> apply(KMBook data) throws Exception {
                        if (data == null) {
                            return loadBookRecord(kmBook);
                        } else {
                            return Observable.just(data);
                        }
                    }
                })
                .onErrorResumeNext(loadBookRecord(kmBook))
                .doOnNext(new Consumer<KMBook>() {
                    @Override
                    public void accept(KMBook data) throws Exception {
                        Logger.d("getKMBook", "");
                    }
                });
    }

    protected Observable<KMBook> loadBookRecord(final KMBook kmBook) {

        return getDatabase()
                .queryBookRecord(kmBook.getBookId())
                .map(new Function<KMBookRecord, KMBook>() {
                    @Override
                    public KMBook apply(KMBookRecord data) throws Exception {
                        return toKMBook(data);
                    }

                    public KMBook toKMBook(KMBookRecord data) {
                        // A found record is copied field by field into a new KMBook. With no
                        // record, or on any query error through onErrorReturnItem, the caller's
                        // kmBook is emitted unchanged.
                        if (data != null) {
                            return new KMBook(data.getBookId(), data.getBookUrlId(), data.getBookType(), data.getBookName(), data.getBookAuthor(),
                                    data.getBookChapterId(), data.getBookChapterName(), data.getBookImageLink(), data.getBookTimestamp(),
                                    data.getBookPath(), data.getBookVersion(), data.getBookCorner(), data.getBookLastChapterId(), data.getAliasTitle());
                        }
                        return kmBook;
                    }
                })
                .onErrorReturnItem(kmBook);
    }

    public Observable<String> saveBook(KMBook book) {
        return prepareAndSaveBook(book);
    }


    public Observable<String> prepareAndSaveBook(KMBook book) {
        // For bookId "42" the path becomes BOOKS_DIR followed by "42", and the timestamp is the
        // current time in milliseconds; a null book skips the database and emits an empty string.
        if (book != null) {
            book.setBookPath(AppConstants.StoragePaths.BOOKS_DIR + book.getBookId());
            book.setBookTimestamp(System.currentTimeMillis());
            return getDatabase().insertOrUpdateBook(true, book, false);
        }
        return Observable.just("");
    }

    public void syncBookToShelf(KMBook book) {
        // Does nothing unless the user is logged in. The sync manager is created on first use and
        // kept, and the book is wrapped in a one-item list for syncBooks. Results are only logged.
        if (CommonMethod.isLogin()) {
            if (bookShelfRepository == null) {
                bookShelfRepository = new BookShelfSyncManager();
            }
            List<KMBook> books = new ArrayList<>();
            books.add(book);
            bookShelfRepository.syncBooks(books, "1").subscribe(new KMDisposableObserver<Boolean>() {
                @Override
                public void doOnNext(Boolean data) {
                    Logger.log("同步云书架 doOnNext");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Logger.log("同步云书架 onError");
                }
            });
        }
    }

    public boolean shouldShowNetflowTips() {
        long lastShowTime = obtainGeneralCache().getLong(netflowTipsKey, Long.valueOf(0));
        // With nothing stored, the default 0 is read, which is not today, so the tip shows on
        // first use. Once saveNetflowTipsTime records a time from today, the tip stays hidden
        // until the date changes.
        if (DateUtils.isToday(lastShowTime)) {
            return false;
        }
        return true;
    }

    public void saveNetflowTipsTime(long time) {
        obtainGeneralCache().putLong(netflowTipsKey, Long.valueOf(time));
    }
}
