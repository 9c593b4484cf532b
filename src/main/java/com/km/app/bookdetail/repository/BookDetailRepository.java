/*
 * Builds the network calls behind a book's detail and catalog screens: chapter lists, book detail,
 * reader ads, and a side request sent with each detail fetch. The constructor creates three
 * service interfaces once from the inherited mModelManager. The book-store interface is created
 * anew inside each detail call. The load methods return their Observable without subscribing to it
 * here. bookDetailLoader instead subscribes itself and forwards the result or error into a
 * FastDataManager.
 */
package com.km.app.bookdetail.repository;

import io.reactivex.Observable;

import com.km.app.bookstore.model.api.ApiClickApi;
import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.core.fast.loader.FastDataManager;
import com.km.core.fast.loader.ManagerCallback;
import com.km.format.HashCapacityUtils;
import com.km.repository.common.BaseModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.RepositoryManager;
import com.dalsavel.reader.ad.AdApi;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.reader.model.api.BookServerApi;
import com.dalsavel.reader.reader.model.response.ChapterResponse;
import com.dalsavel.reader.util.CommonMethod;

import java.util.HashMap;

public class BookDetailRepository extends BaseModel {

    private final BookServerApi bookServerApi;
    private final AdApi adApi;
    private final ApiClickApi bookDetailCacheApi;

    public BookDetailRepository() {
        super();
        // Created once here and reused by every later call, so these fields are set before any
        // method can run.
        bookServerApi = mModelManager.create(BookServerApi.class, true);
        adApi = mModelManager.create(AdApi.class, true);
        bookDetailCacheApi = mModelManager.create(ApiClickApi.class, true);
    }

    public Observable<ChapterResponse> loadChapterList(HashMap<String, String> queryMap) {
        return bookServerApi.loadChapterListCache(queryMap);
    }

    public Observable<BookDetailResponse> loadBookDetail(String bookId) {
        // Capacity comes from hashCapacityFor(3), matching the three keys put below.
        HashMap<String, String> queryMap = new HashMap<>(HashCapacityUtils.hashCapacityFor(3));
        queryMap.put("id", bookId);
        queryMap.put("imei_ip", CommonMethod.getImeiIp());
        queryMap.put("teeny_mode", "1");
        // The side request goes out with this same map instance before the detail Observable is
        // built.
        cacheBookDetail(queryMap);
        return mModelManager.create(BookStoreApi.class, true).fetchBookDetailByParams(queryMap);
    }

    private void cacheBookDetail(HashMap<String, String> queryMap) {
        // The empty observer takes this stream's emission, so its result or failure does not reach
        // the Observable that loadBookDetail returns.
        mModelManager.apply(bookDetailCacheApi.fetchApiClick(queryMap)).subscribe(KMDisposableObserver.empty());
    }

    public Observable<ReaderAdResponse> loadReaderAd() {
        return adApi.fetchBookAdv("1");
    }

    /**
     * Returns a callback that, once the FastDataManager is ready, looks up this repository from it
     * and streams the remote detail into the manager. If the manager returns no repository of this
     * type, nothing is posted, neither data nor error.
     */
    public static ManagerCallback<BookDetailResponse> bookDetailLoader(final String bookId) {
        return new ManagerCallback<BookDetailResponse>() {
            @Override
            public void onManagerReady(String name, final FastDataManager<BookDetailResponse> manager) {
                BookDetailRepository bookDetailRepository = manager.getRepository(BookDetailRepository.class);
                if (bookDetailRepository != null) {
                    // Uses loadBookDetailRemote, so unlike loadBookDetail no fetchApiClick request
                    // is sent.
                    RepositoryManager.getInstance().applySubscribeIo(bookDetailRepository.loadBookDetailRemote(bookId))
                            .subscribe(new KMDisposableObserver() {

                                @Override
                                public void doOnNext(Object o) {
                                    // The observer is raw, so each emission arrives as Object and
                                    // is cast back to BookDetailResponse.
                                    onResponse((BookDetailResponse) o);
                                }

                                public void onResponse(BookDetailResponse response) {
                                    manager.postData(response);
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    manager.postError(throwable);
                                }
                            });
                }
            }
        };
    }

    public Observable<BookDetailResponse> loadBookDetailRemote(String bookId) {
        // Same id, imei_ip value and "1" as loadBookDetail, but passed as separate arguments to
        // fetchBookDetail instead of a map.
        return mModelManager.create(BookStoreApi.class, true).fetchBookDetail(bookId, CommonMethod.getImeiIp(), "1");
    }

}
