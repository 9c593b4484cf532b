/*
 * Loads the boy/girl, publish and recommend bookstore channels and runs each response through the
 * same pipeline. Request errors become an empty BookStoreResponse, and the result then passes
 * through the ChoiceCache stage and the BookStoreMapper stage. Each load first writes a channel id
 * and a label into the one shared ChoiceCache, so calls on the same instance overwrite each
 * other's settings. The boy/girl channel also waits for the shelf book ids before it sends its
 * request.
 */
package com.km.app.bookstore.model;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.app.bookshelf.ShelfIdsRepository;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.bookstore.model.entity.BookStoreHighScoreEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.cache.BookStoreMapper;
import com.km.app.bookstore.viewmodel.cache.ChoiceCache;

public class BookStoreModel extends ShelfIdsRepository {

    BookStoreApi bookStoreApi;
    BookStoreMapper genderViewModel = new BookStoreMapper();
    ChoiceCache tabViewModel = new ChoiceCache();

    /**
     * Used only through onErrorReturn below. SSL handshake errors are rethrown by ErrorMapper, and
     * any other error yields a new empty response that still goes through both map stages.
     */
    ErrorMapper<BookStoreResponse> errorHandler = new ErrorMapper<BookStoreResponse>() {
        @Override
        protected BookStoreResponse fallback(Throwable error) {
            return fallbackResponse(error);
        }

        protected BookStoreResponse fallbackResponse(Throwable error) {
            return new BookStoreResponse();
        }
    };

    public BookStoreModel() {
        bookStoreApi = mModelManager.createApi(BookStoreApi.class, false);
    }

    public void setGender(String gender) {
        genderViewModel.setGender(gender);
    }

    public Observable<BookStoreResponse> loadBoyGirlStore(final String gender) {

        tabViewModel.setChannelId(gender);
        // Only the exact string "1" gets the boys' label; any other value, null included, gets the
        // girls' label.
        tabViewModel.setStateLabel("1".equals(gender) ? "书城男生" : "书城女生");

        return loadShelfIds().flatMap(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return mapToBookStore((String) o);
            }

            // Runs for each emitted id string, so the cache version is read when the ids arrive,
            // not when loadBoyGirlStore is called. The ids are sent as the book_id query value.
            public ObservableSource<BookStoreResponse> mapToBookStore(String ids) throws Exception {
                return bookStoreApi.fetchBoyGirlStore(gender, tabViewModel.getStoredCacheVersion(), ids)
                        .onErrorReturn(errorHandler)
                        .map(tabViewModel)
                        .map(genderViewModel);
            }
        });
    }

    public Observable<BaseGenericResponse<BookStoreHighScoreEntity>> getHighScore(String gender, String pageNo) {
        return bookStoreApi.fetchHighScore(gender, pageNo);
    }

    public Observable<BookStoreResponse> loadPublish(String forceRefresh) {
        tabViewModel.setChannelId(forceRefresh);
        tabViewModel.setStateLabel("书城出版");
        // Unlike loadBoyGirlStore, this reads the cache version at call time, and the forceRefresh
        // argument only becomes the channel id.
        return bookStoreApi.fetchPublish(tabViewModel.getStoredCacheVersion())
                .onErrorReturn(errorHandler)
                .map(tabViewModel)
                .map(genderViewModel);

    }

    public Observable<BookStoreResponse> loadRecommend(String forceRefresh) {
        tabViewModel.setChannelId(forceRefresh);
        tabViewModel.setStateLabel("书城推荐");
        return bookStoreApi.fetchRecommend(tabViewModel.getStoredCacheVersion())
                .onErrorReturn(errorHandler)
                .map(tabViewModel)
                .map(genderViewModel);
    }

}
