/*
 * Uploads books to the server bookshelf and pulls the account's server bookshelf into the local
 * database. syncBooks and syncLocalBooks turn KMBook objects into BookShelfSyncRequest beans in
 * the same way: they skip books of type "1", send a "COVER" chapter id as an empty string, and
 * post one request through BookShelfApi on the io scheduler. They differ in source and error
 * handling: syncBooks takes a caller's list and turns request errors into true, while
 * syncLocalBooks reads all stored books and lets errors through. mergeAccountBookshelf adds only
 * those server books whose ids are not already stored locally.
 */
package com.km.app.bookshelf.sync;

import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import com.km.app.bookshelf.model.api.BookShelfApi;
import com.km.app.bookshelf.model.entity.AccountBookshelfRecordResponse;
import com.km.app.bookshelf.model.entity.BookShelfSyncRequest;
import com.km.repository.common.SimpleModel;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.user.model.response.BookShelfSyncResponse;

import java.util.ArrayList;
import java.util.List;

public class BookShelfSyncManager extends SimpleModel {
    /**
     * Both fields are set once in the constructor, and the API client is created with true as the
     * second argument.
     */
    BookShelfApi api;
    BookRepository2 database;

    public BookShelfSyncManager() {
        api = mModelManager.create(BookShelfApi.class,true);
        database = BookRepository2.getInstance();
    }

    /**
     * syncBooks: 同步书籍数据到书架；
     *
     * @param books 需要同步的书籍； 注意类型为1的书籍不会同步；
     * @param bizKey 同步场景
     * @return 响应不为空时返回true；请求出错时也返回true；
     */
    public Observable<Boolean> syncBooks(List<KMBook> books,String bizKey) {
        List<BookShelfSyncRequest.BookShelfSyncBean> bean = new ArrayList<>();
        // books must be non-null; their order is kept in the request, unlike syncLocalBooks, which
        // reverses it.
        for (KMBook book : books) {
            if (!"1".equals(book.getBookType())) {
                // Add type and version are numbers turned into text by concatenation; a chapter id
                // of "COVER" is sent as an empty string, and other ids are sent unchanged.
                bean.add(new BookShelfSyncRequest.BookShelfSyncBean(book.getBookId(), book.getBookAddType() + "", book.getBookAuthor(), book.getBookName(), book.getBookType(), book.getBookImageLink(), book.getBookVersion() + "", book.getBookLastChapterId(), "COVER".equals(book.getBookChapterId()) ? "" : book.getBookChapterId(), book.getBookChapterName(), book.getAliasTitle()));
            }
        }
        // An empty filtered list, for example one where every book has type "1", returns true
        // without any network call.
        if (bean.isEmpty()) {
            return Observable.just(true);
        }
        BookShelfSyncRequest requestModel = new BookShelfSyncRequest(bean, bizKey);
        KMRequestBody body = new KMRequestBody();
        body.create(requestModel);
        // Any emitted response maps to true, and onErrorResumeNext replaces any error with true,
        // so callers cannot tell a failed upload from a successful one.
        return api.syncBookshelf(body)
                .subscribeOn(Schedulers.io())
                .map(//目前只需要知道同步结果是否是成功的即可；
                        new Function<BookShelfSyncResponse, Boolean>() {
                            @Override
                            public Boolean apply(BookShelfSyncResponse syncResponse) throws Exception {
                                return syncResponse != null;
                            }
                        }
                )
                .onErrorResumeNext(
                        new Function<Throwable, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(Throwable throwable) throws Exception {
                                return Observable.just(true);
                            }
                        }
                )
                ;
    }

    /**
     *
     * 同步本地数据库中的书籍到服务器
     */
    public Observable<Boolean> syncLocalBooks() {
        // Reads all stored books and sends one request for them under biz key "9".
        return database.getAllBooks()//获取db中所有书籍；
                .flatMap(
                        new Function<List<KMBook>, ObservableSource<? extends BookShelfSyncResponse>>() {
                            @Override
                            public ObservableSource<? extends BookShelfSyncResponse> apply(List<KMBook> kmBooks) throws Exception {
                                if (kmBooks != null && !kmBooks.isEmpty()) {
                                    List<BookShelfSyncRequest.BookShelfSyncBean> bean = new ArrayList<>();
                                    // Iterates from last to first, so the request lists the books
                                    // in reverse of their stored order.
                                    for (int i = kmBooks.size() - 1; i >= 0; i--) {
                                        KMBook book = kmBooks.get(i);
                                        if (!"1".equals(book.getBookType())) {
                                            bean.add(new BookShelfSyncRequest.BookShelfSyncBean(book.getBookId(), book.getBookAddType() + "", book.getBookAuthor(), book.getBookName(), book.getBookType(), book.getBookImageLink(), book.getBookVersion() + "", book.getBookLastChapterId(), "COVER".equals(book.getBookChapterId()) ? "" : book.getBookChapterId(), book.getBookChapterName(),book.getAliasTitle()));
                                        }
                                    }
                                    if (!bean.isEmpty()) {
                                        BookShelfSyncRequest syncRequest = new BookShelfSyncRequest(bean, "9");
                                        KMRequestBody body = new KMRequestBody();
                                        body.create(syncRequest);
                                        return api.syncBookshelf(body)
                                                .subscribeOn(Schedulers.io())
                                                ;
                                    }
                                }
                                // With no books, or only books of type "1", the inner stream is
                                // empty, so the returned stream completes without emitting any
                                // Boolean and callers waiting for a value get none.
                                return Observable.empty();
                            }
                        }
                )
                .map(new Function<BookShelfSyncResponse, Boolean>() {
                    @Override
                    public Boolean apply(BookShelfSyncResponse syncResponse) throws Exception {
                        return syncResponse != null;//服务器收到同步的书籍，即成功；
                    }
                })
                ;
    }

    /**
     * 从服务器获取当前账号的已有书架数据，并存入本地；
     */
    public Observable<Boolean> mergeAccountBookshelf() {
        // zip pairs the server list with the stored ids; an error from either source fails the
        // merge.
        return Observable.zip(
                api.fetchLocalRecords(),
                database.getAllBookIds(),
                new BiFunction<AccountBookshelfRecordResponse, List<String>, List<KMBook>>() {

                    @Override
                    public List<KMBook> apply(AccountBookshelfRecordResponse accountBookshelfRecordResponse, List<String> bookIds) throws Exception {
                        if (accountBookshelfRecordResponse != null && accountBookshelfRecordResponse.getData() != null) {
                            List<AccountBookshelfRecordResponse.DATA.RecordBean> remoteBooks = accountBookshelfRecordResponse.getData().getBooks();
                            if (remoteBooks != null && !remoteBooks.isEmpty()) {
                                List<AccountBookshelfRecordResponse.DATA.RecordBean> swapBooks = new ArrayList<>();
                                for (AccountBookshelfRecordResponse.DATA.RecordBean  bean: remoteBooks ) {
                                    // A null or empty local id list means no server book is
                                    // treated as already present.
                                    if (bookIds != null && !bookIds.isEmpty() && bookIds.contains(bean.book_id)) {
                                        swapBooks.add(bean);//本地已存在的书籍不再合并；
                                    }
                                }
                                if (!swapBooks.isEmpty()) {
                                    // removeAll changes the response's own book list in place,
                                    // leaving only the books that are missing locally; for
                                    // example, server [A, B, C] with local [B] leaves [A, C].
                                    remoteBooks.removeAll(swapBooks);
                                }
                                if (!remoteBooks.isEmpty()) {
                                    List<KMBook> mergeBooks = new ArrayList<>();
                                    // Builds the books from last to first, so [A, C] yields C and
                                    // then A; the fixed 1 passed to the constructor is used as it
                                    // stands.
                                    for (int i = remoteBooks.size() - 1; i >=0; i--) {
                                        AccountBookshelfRecordResponse.DATA.RecordBean record = remoteBooks.get(i);
                                        KMBook book = new KMBook(
                                                record.book_id, record.book_type, record.book_title, record.author, record.image_link,record.chapter_ver ,record.latest_chapter_id,1,record.alias_title
                                        );
                                        // The chapter id defaults to "COVER" and the chapter name
                                        // to an empty string through StringUtils.valueOrDefault,
                                        // and the version is set again after the constructor.
                                        book.setBookChapterId(StringUtils.valueOrDefault(record.latest_read_chapter_id, "COVER"));//默认从封面
                                        book.setBookChapterName(StringUtils.valueOrDefault(record.latest_read_chapter_name, ""));
                                        book.setBookVersion(record.chapter_ver);
                                        mergeBooks.add(book);
                                    }
                                    return mergeBooks;
                                }
                            }
                        }
                        // Missing data, or no book that is new locally, returns an empty list so
                        // that the flatMap can answer true.
                        return new ArrayList<KMBook>();
                    }
                }
        )
                .flatMap(
                        new Function<List<KMBook>, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(List<KMBook> mergeBooks) throws Exception {
                                // Nothing to merge counts as success; otherwise the result of
                                // addBooks, called with false as the first argument, is returned.
                                if (mergeBooks.isEmpty()) {
                                    return Observable.just(true);
                                }
                                return database.addBooks(false,mergeBooks);
                            }
                        }
                )
                ;
    }
}
