/*
 * Turns local reading records and the server's paged record list into ReadingRecordEntity rows,
 * and acts on rows: adding them to the local shelf, deleting local records, and uploading them to
 * the server. Local reads come from BookRepository2, while remote fetches go through BookShelfApi
 * and happen only when UserRepository.hasUserId is true. Adding to the shelf first saves locally
 * in saveToShelf and then, only for a user with an id, hands the same books to
 * BookShelfSyncManager. An empty selection, nothing new to add, and no login are delivered as
 * CodedException errors rather than as false values.
 */
package com.km.app.bookshelf.model;

import android.text.TextUtils;
import android.text.format.DateUtils;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.km.app.bookshelf.model.api.BookShelfApi;
import com.km.app.bookshelf.model.entity.AccountBookshelfRecordResponse;
import com.km.app.bookshelf.model.entity.BookShelfSyncRequest;
import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.app.user.data.UserRepository;
import com.km.core.crash.CodedException;
import com.km.repository.common.BaseModel;
import com.km.repository.common.RxSchedulers;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMBookRecord;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.user.model.response.BookShelfSyncResponse;

import java.util.ArrayList;
import java.util.List;

public class ReadingRecordModel extends BaseModel {
    /**
     * All four collaborators are set once in the constructor and are never replaced later.
     */
    BookRepository2 database;
    BookShelfApi bookShelfApi;
    UserRepository userManager;
    BookShelfSyncManager syncManager;

    public ReadingRecordModel() {
        database = BookRepository2.getInstance();
        // This API client is built with false as the second argument, while BookShelfSyncManager
        // builds its own with true.
        bookShelfApi = mModelManager.create(BookShelfApi.class, false);
        userManager = new UserRepository();
        syncManager = new BookShelfSyncManager();
    }

    public Observable<List<ReadingRecordEntity>> getReadingRecords() {
        return database.queryBookRecords()
                .map(new Function<List<KMBookRecord>, List<ReadingRecordEntity>>() {
                    @Override
                    public List<ReadingRecordEntity> apply(List<KMBookRecord> kmBookRecords) throws Exception {
                        List<ReadingRecordEntity> entities = new ArrayList<>();
                        if (kmBookRecords != null && !kmBookRecords.isEmpty() ) {
                            for (KMBookRecord record : kmBookRecords) {
                                // The subtitle falls back to the author when the chapter name is
                                // empty, and the time label is the prefix plus formatTimestamp, so
                                // a record without a timestamp shows only the prefix.
                                entities.add(
                                        new ReadingRecordEntity(
                                                record.getBookId(),
                                                record.getBookName(),
                                                record.getBookAuthor(),
                                                record.getBookType(),
                                                record.getBookChapterId(),
                                                record.getBookChapterName(),
                                                record.getBookLastChapterId(),
                                                record.getBookImageLink(),
                                                record.getBookVersion(),
                                                record.getBookCorner(),
                                                TextUtils.isEmpty(record.getBookChapterName()) ? record.getBookAuthor() : record.getBookChapterName(),
                                                "浏览时间：" + formatTimestamp(record.getBookTimestamp()),
                                                record.isInShelf(),
                                                false, //初始化，不选中。
                                                record.getAliasTitle()
                                        )
                                );
                            }
                        }
                        return entities;
                    }
                });
    }

    public Observable<List<ReadingRecordEntity>> getRemoteReadingRecords(int page) {
        // zip waits for one response and one id list and then combines them; if either source
        // errors, including the not-logged-in error from requestRemoteRecords, the whole stream
        // errors.
        return Observable.zip(
                requestRemoteRecords(page),
                database.getAllBookIds(),
                new BiFunction<AccountBookshelfRecordResponse, List<String>, List<ReadingRecordEntity>>() {
                    @Override
                    public List<ReadingRecordEntity> apply(AccountBookshelfRecordResponse response, List<String> bookIds) throws Exception {
                        List<ReadingRecordEntity> records = new ArrayList<>();
                        // A response with no data or no book list gives an empty list, and that
                        // list carries no page count.
                        if (response.getData() != null && response.getData().books != null) {
                            List<AccountBookshelfRecordResponse.DATA.RecordBean> remoteBooks = response.getData().books;
                            if (remoteBooks != null && !remoteBooks.isEmpty()) {
                                for (AccountBookshelfRecordResponse.DATA.RecordBean dataBean : remoteBooks) {
                                    int corner = 0;
                                    // Only status "0" sets corner to 2; every other status keeps
                                    // 0.
                                    if ("0".equals(dataBean.book_status)) {
                                        corner = 2;
                                    }
                                    // Remote rows reuse the author as the subtitle, default the
                                    // chapter id to "COVER" through StringUtils.valueOrDefault,
                                    // take their label from the server's add-to-shelf time, and
                                    // set inBookshelf when the id is among the local book ids.
                                    ReadingRecordEntity entity = new ReadingRecordEntity(
                                            dataBean.book_id,
                                            dataBean.book_title,
                                            dataBean.author,
                                            dataBean.book_type,
                                            StringUtils.valueOrDefault(dataBean.latest_read_chapter_id, "COVER"),
                                            dataBean.latest_read_chapter_name,
                                            dataBean.latest_chapter_id,
                                            dataBean.image_link,
                                            dataBean.chapter_ver,
                                            corner,
                                            dataBean.author,
                                            "加入书架时间：" + dataBean.add_shelf_at,
                                            bookIds.contains(dataBean.book_id),
                                            false, //初始化时默认不选中；
                                            dataBean.alias_title
                                    );
                                    records.add(entity);
                                }
                            }
                            if (response.getData().meta != null) {
                                int totalPages = response.getData().meta.total_pages;
                                // The total page count is stored on the first row only, so callers
                                // must read it from index 0, and an empty page carries none; for
                                // example, three books with total_pages 5 give only the first row
                                // the value 5.
                                if (!records.isEmpty()) {
                                    records.get(0).setPages(totalPages);
                                }
                            }
                        }
                        return records;
                    }
                }
        )
                ;
    }

    public Observable<Boolean> addToBookshelf(List<ReadingRecordEntity> entities) {
        // Builds the KMBook objects on subscription, so the entity list is read when the stream is
        // subscribed to, not when this method is called.
        return Observable.create(new ObservableOnSubscribe<List<KMBook>>() {
            @Override
            public void subscribe(ObservableEmitter<List<KMBook>> emitter) throws Exception {
                List<KMBook> books = new ArrayList<>();
                if (entities != null) {
                    // Walks the entities from last to first, so the books come out in reverse
                    // input order; for example, entities [A, B, C] with B already on the shelf
                    // give [C, A].
                    for (int i = entities.size() - 1; i >= 0; i--) {
                        ReadingRecordEntity record = entities.get(i);
                        if (!record.inBookshelf) {
                            // The book id fills the first two constructor arguments; the fixed 0
                            // and the empty string are passed as they stand.
                            books.add(
                                    new KMBook(
                                            record.bookId,
                                            record.bookId,
                                            record.type,
                                            record.title,
                                            record.author,
                                            record.chapterId,
                                            record.chapterName,
                                            record.imageLink,
                                            0,
                                            "",
                                            record.version,
                                            record.corner,
                                            record.lastChapterId,
                                            record.alias_title
                                    )
                            );
                        }
                    }
                }
                // When every entity is already on the shelf, or the list is null or empty, the
                // stream errors with code 0 instead of emitting, so saveToShelf is never reached.
                if (!books.isEmpty()) {
                    emitter.onNext(books);
                    emitter.onComplete();
                } else {
                    emitter.onError(
                            new CodedException() {
                                @Override
                                protected int exceptionId() {
                                    return 0;
                                }

                                @Override
                                protected String exceptionMessage() {
                                    return "已经在书架";
                                }
                            }
                    );
                }
            }
        })
                .flatMap(
                        new Function<List<KMBook>, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(List<KMBook> books) throws Exception {
                                return saveToShelf(books);
                            }
                        }
                )
                ;
    }


    public Observable<Boolean> deleteBooks(List<ReadingRecordEntity> entities) {
        // Collects only the book ids, in input order and without removing duplicates.
        if (entities != null && !entities.isEmpty()) {
            List<String> ids = new ArrayList<>();
            if (entities != null) {
                for (ReadingRecordEntity record : entities) {
                    ids.add(record.bookId);
                }
            }
            return database.deleteRecords(ids);
        } else {
            // Null or empty input errors with code 0 rather than deleting nothing.
            return Observable.error(
                    new CodedException() {
                        @Override
                        protected int exceptionId() {
                            return 0;
                        }

                        @Override
                        protected String exceptionMessage() {
                            return "没有选中书籍";
                        }
                    }

            );
        }
    }

    /**
     * syncRecords: 同步书籍数据到服务器；
     * 注意这里不会将书籍存入本地；
     */
    public Observable<Boolean> syncRecords(List<ReadingRecordEntity> entities) {
        // Raises the same empty-selection error as deleteBooks, before any request is built.
        if (entities == null || entities.isEmpty()) {
            return Observable.error(
                    new CodedException() {
                        @Override
                        protected int exceptionId() {
                            return 0;
                        }

                        @Override
                        protected String exceptionMessage() {
                            return "没有选中书籍";
                        }
                    }
            );
        }
        List<BookShelfSyncRequest.BookShelfSyncBean> beans = new ArrayList<>();
        if (entities != null) {
            for (ReadingRecordEntity record : entities) {
                // Each row becomes a bean with add type "1", and its version is turned into text
                // by concatenation; unlike syncBooks, the chapter id is sent as it is, even when
                // it is "COVER".
                BookShelfSyncRequest.BookShelfSyncBean bean = new BookShelfSyncRequest.BookShelfSyncBean(
                        record.bookId,
                        "1",
                        record.author,
                        record.title,
                        record.type,
                        record.imageLink,
                        record.version + "",
                        record.lastChapterId,
                        record.chapterId,
                        record.chapterName,
                        record.alias_title
                );
                beans.add(bean);
            }
        }
        // All rows go into one request under biz key "3".
        BookShelfSyncRequest request = new BookShelfSyncRequest(beans, "3");
        KMRequestBody body = new KMRequestBody();
        body.create(request);
        // The request runs on the io scheduler, and any emitted response maps to true; network
        // errors are not recovered here, so they reach the subscriber, unlike in
        // BookShelfSyncManager.syncBooks.
        return bookShelfApi.syncBookshelf(body)
                .subscribeOn(Schedulers.io())
                .map(new Function<BookShelfSyncResponse, Boolean>() {
                    @Override
                    public Boolean apply(BookShelfSyncResponse response) throws Exception {
                        return response != null;
                    }
                })
                ;
    }

    /**
     * record must be non-null; its bookId selects the stored book.
     */
    public Observable<KMBook> getBook(ReadingRecordEntity record) {
        return database.queryBook(record.bookId);
    }

    public Observable<AccountBookshelfRecordResponse> requestRemoteRecords(int page) {
        // Only a user with an id reaches the server, and the response passes through
        // RxSchedulers.responseTransformer.
        if (userManager.hasUserId()) {
            return bookShelfApi.fetchCloudRecords(page)
                    .compose(RxSchedulers.responseTransformer())
                    ;
        } else {
            // Without a user id the stream errors with code 3, which getRemoteReadingRecords
            // passes on through zip.
            return Observable.error(new CodedException() {
                @Override
                protected int exceptionId() {
                    return 3;
                }

                @Override
                protected String exceptionMessage() {
                    return "没有登录";
                }
            });
        }

    }

    private Observable<Boolean> saveToShelf(List<KMBook> books) {
        // Saves locally with true as the first argument; the server sync runs only after a
        // successful save.
        return database.addBooks(true, books)
                .flatMap(
                        new Function<Boolean, ObservableSource<? extends Boolean>>() {
                            @Override
                            public ObservableSource<? extends Boolean> apply(Boolean saved) throws Exception {
                                // A failed save stops here with false, and nothing is sent to the
                                // server.
                                if (!saved) {
                                    return Observable.just(false);
                                }
                                // Without a user id, the local save alone counts as success.
                                if (!userManager.hasUserId()) {
                                    return Observable.just(true);
                                } else {
                                    // The sync uses biz key "1"; because syncBooks turns request
                                    // errors into true, a failed upload still reports success
                                    // here.
                                    return syncManager
                                            .syncBooks(books, "1")
                                            .subscribeOn(Schedulers.io())
                                            ;
                                }
                            }
                        }
                )
                ;
    }

    private String formatTimestamp(long timestamp) {
        // Non-positive timestamps give an empty string; otherwise Android's DateUtils formats the
        // time relative to now with a minimum resolution of one day, passing FORMAT_SHOW_YEAR as
        // the flags.
        return timestamp > 0 ?
                DateUtils.getRelativeTimeSpanString(
                        timestamp,
                        System.currentTimeMillis(),
                        DateUtils.DAY_IN_MILLIS,
                        DateUtils.FORMAT_SHOW_YEAR
                ).toString()
                : "";
    }
}
