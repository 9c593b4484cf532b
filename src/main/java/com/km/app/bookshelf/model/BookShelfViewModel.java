/*
 * Wraps the book repository in Rx streams: querying books by type, loading one book by id,
 * re-saving books found by id, and then syncing them to the server when the user is logged in.
 * addBooksToShelf is the only method that assigns pendingBooks; it replaces the list each time the
 * query finds books, and syncPendingBooks later sends whatever that list holds. For a logged-in
 * user, calling syncPendingBooks before any successful addBooksToShelf, or after
 * clearPendingBooks, yields false.
 */
package com.km.app.bookshelf.model;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.repository.common.BaseModel;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public class BookShelfViewModel extends BaseModel {

    private BookRepository2 database;
    private BookShelfSyncManager syncManager;

    /**
     * Books last found by addBooksToShelf, kept so that syncPendingBooks can upload them later;
     * null until the first non-empty query.
     */
    private List<KMBook> pendingBooks;

    public BookShelfViewModel() {
        database = BookRepository2.getInstance();
    }

    public Observable<LiveData<List<KMBook>>> queryBooksByType(int type) {
        return database.queryBooksLiveData(type);
    }

    public Observable<KMBook> getBookById(String bookId) {
        // A null or empty id completes with no item instead of querying the repository.
        if (TextUtils.isEmpty(bookId)) {
            return Observable.empty();
        }
        return database.queryBook(bookId);
    }

    public Observable<Boolean> addBooksToShelf(List<String> ids, boolean includeChapters) {
        // Null or empty ids skip the query and emit false.
        if (ids != null && ids.size() > 0) {
            return database.queryBooks(ids)
                    .flatMap(
                            new Function<List<KMBook>, ObservableSource<? extends Boolean>>() {
                                @Override
                                public ObservableSource<? extends Boolean> apply(List<KMBook> kmBooks) throws Exception {
                                    if (kmBooks != null && kmBooks.size() > 0) {
                                        // The previous list is emptied in place before the
                                        // reference moves to the new one, so anyone still holding
                                        // the old list sees it empty.
                                        clearPendingBooks();
                                        BookShelfViewModel.this.pendingBooks = kmBooks;
                                        return uploadBooks(kmBooks, includeChapters);
                                    }
                                    return Observable.just(false);
                                }
                            }
                    );
        }
        return Observable.just(false);
    }

    public Observable<Boolean> uploadBooks(List<KMBook> books, boolean includeChapters) {
        // Returns the Boolean results of updateBooks; the flatMap passes each one through as it
        // is.
        return database.updateBooks(books, includeChapters)
                .flatMap(
                        new Function<Boolean, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(Boolean aBoolean) throws Exception {
                                return Observable.just(aBoolean);
                            }
                        }
                );
    }

    /**
     * 同步所有“待同步”的书到服务器；
     * 同步逻辑
     * 1. 已登录的账号同步书架到服务器；
     * 2. 未登录则直接返回结果；默认为成功；
     *
     * @return 未登录或同步结束返回true；没有待同步书籍时返回false；
     */
    public Observable<Boolean> syncPendingBooks() {
        if (!CommonMethod.isLogin()) {//未登录
            return Observable.just(true);
        }
        // Created on the first logged-in call and reused afterwards; logged-out calls never build
        // one.
        if (syncManager == null) {
            syncManager = new BookShelfSyncManager();
        }
        if (pendingBooks != null && pendingBooks.size() > 0) {
            // The list is not cleared after this sync, so a later call sends the same books again.
            return syncManager.syncBooks(pendingBooks, "2");
        }
        return Observable.just(false);
    }

    /**
     * 清除所有“待同步”的书籍
     */
    public void clearPendingBooks() {
        if (pendingBooks != null && pendingBooks.size() > 0) {
            pendingBooks.clear();
        }
    }
}
