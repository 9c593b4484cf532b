/*
 * Forwards category tab, finished-book, exclusive, shelf-book and filter/list requests to
 * ClassifyApi without changing the results. The class extends ShelfIdsRepository, but its own
 * methods take book ids as arguments rather than loading them, so callers must supply those
 * values. The API is built through the inherited model manager.
 */
package com.km.app.bookstore.model;

import io.reactivex.Observable;

import com.km.app.app.bookshelf.ShelfIdsRepository;
import com.km.app.bookstore.model.api.ClassifyApi;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.CategoryChannelTabResponse;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;

import java.util.HashMap;

public class ClassifyModel extends ShelfIdsRepository {

    private ClassifyApi classifyApi;

    public ClassifyModel() {
        classifyApi = mModelManager.createApi(ClassifyApi.class, false);
    }

    public Observable<CategoryChannelTabResponse> loadCategoryTabs(String categoryId, String type) {
        return classifyApi.fetchTabList(categoryId, type);
    }

    /**
     * forceRefresh is sent as cache_ver and bookId as book_id; Retrofit leaves out a query
     * parameter whose value is null.
     */
    public Observable<BookStoreResponse> loadOnlyFinish(String gender, String forceRefresh, String bookId) {
        return classifyApi.fetchOnlyFinish(gender, forceRefresh, bookId);
    }

    public Observable<BookStoreResponse> loadExclusive(String gender, String cacheVer) {
        return classifyApi.fetchExclusive(gender, cacheVer);
    }

    public Observable<BookStoreResponse> loadShelfBooks(String gender, String cacheVer, String bookIds) {
        return classifyApi.fetchShelfBooks(gender, cacheVer, bookIds);
    }

    public Observable<BookStoreResponse> loadTabData(String categoryId, String tabId) {
        return classifyApi.fetchTabData(categoryId, tabId);
    }

    /**
     * Each map entry becomes one query parameter of the category menu request.
     */
    public Observable<ClassifyFilterResponse> loadCategoryMenu(HashMap<String, String> params) {
        return classifyApi.fetchCategoryMenu(params);
    }

    public Observable<ClassifyBookListResponse> loadCategoryList(HashMap<String, String> params) {
        return classifyApi.fetchCategoryList(params);
    }

    public Observable<ClassifyBookListResponse> loadTagList(HashMap<String, String> params) {
        return classifyApi.fetchTagIndex(params);
    }
}
