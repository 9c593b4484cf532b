/*
 * Serves as the data layer behind the bookshelf screen, turning server calls, the local book
 * database and disk caches into RxJava observables for callers to subscribe to. On a first visit
 * it seeds the database with default books from the server. It loads shelf ads from the network
 * and caches them on disk, falling back to that cache when offline or when the request fails. It
 * deletes books locally and then, for a logged-in user, on the server. It also refreshes update
 * badges for shelf books and exposes recommendation, sign-in and red-point data.
 */
package com.dalsavel.reader.bookshelf.model;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import com.google.gson.Gson;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookshelf.sync.BookShelfSyncManager;
import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.bookstore.model.api.SignInBannerApi;
import com.km.core.cache.DiskCache;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.BaseModel;
import com.km.repository.database.entity.KMBook;
import com.km.repository.database.book.BookRepository2;
import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.net.NetworkClient;
import com.km.repository.net.config.ServiceProvider;
import com.km.user.data.UserHelper;
import com.km.util.file.FileSizeUtil;
import com.km.widget.flowlayout.FlowDataMapper;
import com.dalsavel.reader.ad.AdApi;
import com.dalsavel.reader.ad.newad.entity.BaiduExtraFieldEntity;
import com.dalsavel.reader.bookshelf.model.entity.BookRecommendRequest;
import com.dalsavel.reader.bookshelf.model.entity.UpdateBookEntity;
import com.dalsavel.reader.bookshelf.model.response.BookShelfRecommendBannerResponse;
import com.dalsavel.reader.bookshelf.model.response.BookShelfSignResponse;
import com.dalsavel.reader.bookshelf.model.response.BookUpdateResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfADResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfDefaultResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfRecommendBookResponse;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.RedPointResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Holds one instance of each API service and cache, built in the constructor and shared by every
 * method, so callers only need a constructed model before subscribing.
 */
public class BookshelfModel extends BaseModel {
    public static final String BOOK_SHELF_AD = "BOOK_SHELF_AD";
    private final String TAG = "BookshelfModel";
    AdApi adApi;
    private BookStoreApi bookstoreApi;
    private SignInBannerApi signInBannerApi;
    private UserServerApi userServerApi;
    private BookRepository2 bookRepository;
    private BookShelfSyncManager bookshelfSyncManager;
    private Gson gson;
    private Preferences mGeneralCache;
    /**
     * Disk cache that stores the last shelf-ad response as JSON under BOOK_SHELF_AD. getADs writes
     * it and reads it back, and getADsFromCache reads it.
     */
    private final DiskCache diskLruCacheManager;

    public BookshelfModel() {
        adApi = NetworkClient.getInstance().create(AdApi.class, false);
        bookstoreApi = ServiceProvider.getInstance().getService(BookStoreApi.class);
        signInBannerApi = ServiceProvider.getInstance().getService(SignInBannerApi.class);
        userServerApi = ServiceProvider.getInstance().getService(UserServerApi.class);
        bookRepository = BookRepository2.getInstance();
        gson = GsonManager.getInstance().getGson();
        // mModelManager is inherited from BaseModel. This preferences cache supplies
        // KEY_IS_FIRST_SHELF and local_gender to the methods below.
        mGeneralCache = mModelManager.getCache("com.qimao.readerfast");
        diskLruCacheManager = DiskCacheManager.getInstance().getDiskCache();
    }

    /**
     * 第一次进入书架调用线上接口获取初始化书籍
     */
    public Observable<Boolean> getFirstBooksIntoDB() {
        // The flag defaults to true when unset, so a fresh install takes the seeding path. This
        // method reads the flag but does not write it. When the flag is false it emits false
        // without any network or database work.
        if (mGeneralCache.getBoolean("KEY_IS_FIRST_SHELF", true)) {
            Map<String, String> params = new HashMap<>(3);
            // An empty gender value leaves the key out of the request entirely, rather than
            // sending an empty parameter.
            String gender = mGeneralCache.getString("local_gender", "2");
            if (!TextUtils.isEmpty(gender)) {
                params.put("gender", gender);
            }
            params.put("imei_ip", CommonMethod.getImeiIp());
            // applySchedulers is applied before flatMap, so the mapping and the addBooks call
            // below run on whatever scheduler that helper chose.
            return bookstoreApi.fetchFirstInit(params).compose(SchedulerUtil.applySchedulers())
                    .flatMap(new Function<BookshelfDefaultResponse, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> apply(BookshelfDefaultResponse bookshelfDefaultResponse) throws Exception {
                            // A null response or null data emits false instead of failing, so
                            // callers see "nothing seeded" for both a declined first run and an
                            // empty server reply.
                            if (bookshelfDefaultResponse != null && bookshelfDefaultResponse.getData() != null) {
                                List<BookshelfDefaultResponse.DefaultBook> defaultBooks = bookshelfDefaultResponse.getData().getDefault_books();
                                // The timestamp is computed once outside the mapper, so every
                                // seeded book gets the same value rather than one taken per book.
                                final long bookTimestamp = System.currentTimeMillis() - 24 * 60 * 1000L;
                                List<KMBook> kmBooks = new FlowDataMapper<BookshelfDefaultResponse.DefaultBook, KMBook>() {
                                    @Override
                                    public KMBook mappingNetToView(BookshelfDefaultResponse.DefaultBook response) {
                                        // A null entry in the server list maps to null. How the
                                        // list mapper treats that null lives in FlowDataMapper.
                                        if (response == null) {
                                            return null;
                                        }
                                        KMBook book = new KMBook(response.getId(), response.getBook_type(), response.getTitle(),
                                                response.getAuthor(), response.getImage_link(), response.getChapter_ver(), response.getLatest_chapter_id(),
                                                2, response.getAlias_title());
                                        book.setBookTimestamp(bookTimestamp);
                                        // On the shelf, as every other shelf add marks it.
                                        book.setBookClassifyModel(1);
                                        return book;
                                    }
                                }.mappingListNetToView(defaultBooks);
                                // The Boolean emitted here comes from the repository's insert, so
                                // true means the default books reached the database.
                                return bookRepository.addBooks(false, kmBooks);
                            } else {
                                return Observable.just(false);
                            }
                        }
                    });
        } else {
            return Observable.just(false);
        }
    }

    /**
     * Returns the repository's LiveData wrapped in an observable, so the caller subscribes once
     * and then observes the database for later changes.
     */
    public Observable<LiveData<List<KMBook>>> getDBBooksLiveData() {
        return bookRepository.getAllBooksLiveData();
    }


    /**
     * 获取书架广告
     */
    public Observable<BookshelfADResponse> getADs() {
        Observable<BookshelfADResponse> banners;
        // The network check picks the source up front: online goes to the server with a cache
        // fallback, offline reads only the disk cache.
        if (NetworkMonitor2.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>(2);
            String gender = mGeneralCache.getString("local_gender", "2");
            if (!TextUtils.isEmpty(gender)) {
                params.put("gender", gender);
            }
            banners = adApi.fetchBookshelfAdv(params).doOnNext(new Consumer<BookshelfADResponse>() {
                @Override
                public void accept(BookshelfADResponse response) throws Exception {
                    //存入缓存
                    if (response != null) {
                        // The successful response is serialised and written asynchronously, so the
                        // network result is emitted without waiting for the disk write.
                        diskLruCacheManager.putStringAsync(BOOK_SHELF_AD, gson.toJson(response));
                    }
                }
            }).onErrorReturn(new Function<Throwable, BookshelfADResponse>() {
                @Override
                public BookshelfADResponse apply(Throwable throwable) throws Exception {
                    // Any network error is swallowed here and replaced by the cached copy. With no
                    // cache, Gson returns null for the empty default string, so an empty
                    // BookshelfADResponse is emitted instead of an error.
                    String string = diskLruCacheManager.getString(BOOK_SHELF_AD, "");
                    BookshelfADResponse cached = gson.fromJson(string, BookshelfADResponse.class);
                    return cached != null ? cached : new BookshelfADResponse();
                }
            });
        } else {
            banners = getADsFromCache();
        }
        // This map runs for both sources, so cached and live ads both get the extra-field entity
        // attached before they reach the subscriber.
        return banners.map(new Function<BookshelfADResponse, BookshelfADResponse>() {

            @Override
            public BookshelfADResponse apply(BookshelfADResponse response) throws Exception {
                // An empty fallback response is passed through untouched when it has no data, so
                // only responses that carry data get the entity.
                if (response.getData() != null) {
                    BookshelfADResponse.Data data = response.getData();
                    BaiduExtraFieldEntity entity = new BaiduExtraFieldEntity();
                    // This read uses "0" as its gender default, while the request parameters above
                    // default to "2", so an unset gender yields different values in the two
                    // places.
                    entity.sex = mGeneralCache.getString("local_gender", "0");
                    entity.favoriteBook = UserHelper.getInstance().getFavoriteBook();
                    data.setBaiduExtraFieldEntity(entity);
                }
                return response;
            }
        });
    }

    /**
     * 从缓存中获取书架广告
     */
    public Observable<BookshelfADResponse> getADsFromCache() {

        // fromCallable defers the disk read until subscription, so creating this observable does
        // no I/O. A missing or empty cache yields a new empty response rather than null, since
        // RxJava 2 forbids null items.
        return Observable.fromCallable(new Callable<BookshelfADResponse>() {
            @Override
            public BookshelfADResponse call() throws Exception {
                String string = diskLruCacheManager.getString(BOOK_SHELF_AD, "");
                return gson.fromJson(string, BookshelfADResponse.class) != null ?
                        gson.fromJson(string, BookshelfADResponse.class) : new BookshelfADResponse();
            }
        });
    }

    /**
     * 已登录时将删除的书籍同步到服务器
     */
    public Observable<Boolean> deleteBooksSyncServer(List<KMBook> books) {

        // A logged-out user has nothing to sync, so this reports success and the local deletion
        // stands as the whole result.
        if (!CommonMethod.isLogin()) {
            return Observable.just(true);
        }
        // The sync manager is created lazily on the first logged-in deletion and then reused by
        // later calls on this model.
        if (bookshelfSyncManager == null) {
            bookshelfSyncManager = new BookShelfSyncManager();
        }
        return bookshelfSyncManager.syncBooks(books, "2");
    }

    /**
     * 删除数据库中多本书,true为删除本地书籍
     */
    public Observable<Boolean> deleteBooksImpl(List<KMBook> books, boolean isLocalBook) {
        return bookRepository.deleteBooks(books, isLocalBook).flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean success) throws Exception {
                // Server sync runs only after the local delete succeeds. A failed local delete
                // emits false and never contacts the server.
                return success ? deleteBooksSyncServer(books) : Observable.just(false);
            }
        });
    }

    /**
     * 根据BookId删除数据库中多本书,true为删除本地书籍
     */
    public Observable<Boolean> deleteBooks(List<String> bookIds, final boolean isLocalBook) {
        // A null or empty id list emits false at once. Otherwise the lookup is subscribed on the
        // io scheduler, and ids that match no stored book also end in false.
        return bookIds != null && bookIds.size() > 0 ? bookRepository
                .getBooksByIds(bookIds)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<KMBook>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(final List<KMBook> kmBooks) throws Exception {
                        if (kmBooks != null && kmBooks.size() > 0) {
                            return deleteBooksImpl(kmBooks, isLocalBook);
                        } else {
                            return Observable.just(false);
                        }
                    }
                }) : Observable.just(false);
    }


    /**
     * 根据本地id获取book对象
     */
    public Observable<KMBook> getBookById(String bookId) {
        // An empty id gives an observable that completes without emitting, so subscribers get
        // onComplete and no item rather than an error.
        return TextUtils.isEmpty(bookId) ? Observable.empty() : bookRepository.getBookById(bookId);
    }


    /**
     * Sends each book's last chapter id, version, id and current badge to the server, then writes
     * the returned badges back into the same KMBook objects before saving them. The caller's list
     * elements are therefore modified in place. A null list throws at once, before any observable
     * is returned.
     */
    public Observable<Boolean> getUpdateBooks(final List<KMBook> kmBooks) {
        List<UpdateBookEntity> books = new ArrayList<>();
        for (KMBook kmBook : kmBooks) {
            books.add(new UpdateBookEntity(kmBook.getBookLastChapterId(), kmBook.getBookVersion(), kmBook.getBookId(), kmBook.getBookCorner()));
        }
        // The request list is sent as one JSON string, in the order of kmBooks.
        return bookstoreApi.fetchCornerTag(gson.toJson(books)).compose(SchedulerUtil.applySchedulers())
                .map(new Function<BookUpdateResponse, BookUpdateResponse>() {
                    @Override
                    public BookUpdateResponse apply(BookUpdateResponse updateResponse) throws Exception {
                        ArrayList<BookUpdateResponse.DataBean.BooksBean> books = new ArrayList<>();
                        // Both lists are merged into change_books so the next step handles them
                        // alike. If the response's data is null, the field access throws and the
                        // observable ends in onError.
                        if (updateResponse.data.books != null) {
                            books.addAll(updateResponse.data.books);
                        }
                        if (updateResponse.data.bad_books != null) {
                            books.addAll(updateResponse.data.bad_books);
                        }
                        updateResponse.data.change_books = books;
                        return updateResponse;
                    }
                })
                .flatMap(new Function<BookUpdateResponse, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(BookUpdateResponse updateResponse) throws Exception {
                        List<BookUpdateResponse.DataBean.BooksBean> books = updateResponse.data.change_books;
                        // With no changed books, it emits true without touching the database.
                        if (books.size() <= 0) {
                            return Observable.just(true);
                        }
                        // For each changed entry it finds the first local book with the same id.
                        // For example, with kmBooks [A, B] and a response naming B with
                        // corner_type 1, only B's badge becomes 1, and entries with unknown ids
                        // are ignored.
                        for (BookUpdateResponse.DataBean.BooksBean book : books) {
                            for (KMBook kmBook : kmBooks) {
                                if (kmBook.getBookId().equals(book.id)) {
                                    kmBook.setBookCorner(book.corner_type);
                                    // For corner_type 2, the book's downloaded folder under
                                    // BOOKS_DIR, named by its id, is deleted when it exists as a
                                    // directory.
                                    if (book.corner_type == 2) {
                                        File file = new File(AppConstants.StoragePaths.BOOKS_DIR, kmBook.getBookId());
                                        if (file.exists() && file.isDirectory()) {
                                            FileSizeUtil.deleteFolder(file.getPath());
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Every book passed in is written back, not only the changed ones, so the
                        // emitted Boolean reflects the repository's update of the whole list.
                        return bookRepository.updateBooks2(kmBooks);
                    }
                });

    }

    /**
     * 获取推荐书籍
     *
     * @param shelf_book_ids 当前书架上书籍ID列表
     */
    public Observable<BookshelfRecommendBookResponse> getRecommendBook(List<String> shelf_book_ids) {
        // The request pairs the caller's shelf ids with the gender that UserModel reports, so
        // callers provide only the ids.
        BookRecommendRequest bookRecommendRequest = new BookRecommendRequest(shelf_book_ids, UserModel.getGender());
        return bookstoreApi.recommendBooks(bookRecommendRequest);
    }

    /**
     * 查询所有书籍的id
     */
    public Observable<List<String>> queryAllBookIds() {
        return bookRepository.getAllBookIds();
    }

    /**
     * Passes needBook straight to the sign-in banner service without checking it.
     */
    public Observable<BaseGenericResponse<BookShelfSignResponse>> getSignInInfo(String needBook) {
        return signInBannerApi.fetchSignInBanner(needBook);
    }

    public Observable<BaseGenericResponse<BookShelfRecommendBannerResponse>> getRecommendBanner(String gender) {
        // Sends two gender values: the one UserModel reports and the caller's argument.
        return bookstoreApi.fetchRecommendBanners(UserModel.getGender(), gender);
    }

    public Observable<RedPointResponse> getSignInRedPointStatus() {
        // Reads only the local cache and makes no network call. The lookup is deferred until
        // subscription.
        return Observable.fromCallable(new Callable<RedPointResponse>() {
            @Override
            public RedPointResponse call() throws Exception {
                Logger.log("getSignInRedPointStatus from cache");
                // This reads the cache from obtainGeneralCache(), not the mGeneralCache field. A
                // missing KEY_RED_POINT entry produces a new default RedPointResponse, so
                // subscribers never receive null.
                RedPointResponse dbBook = obtainGeneralCache().getObject("KEY_RED_POINT", RedPointResponse.class);
                if (dbBook == null) {
                    Logger.log("getSignInRedPointStatus no cache");
                    dbBook = new RedPointResponse();
                }
                return dbBook;
            }
        });
    }


}
