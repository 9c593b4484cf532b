/*
 * Wraps the fast bookstore endpoint. The constructor builds a BookStoreApi through the inherited
 * model manager, and loadFastStore passes its argument straight through as the cache_ver query
 * value.
 */
package com.km.app.bookstore.model;

import io.reactivex.Observable;

import com.km.app.bookstore.model.api.BookStoreApi;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.repository.common.BaseModel;

public class BookStoreFastModel extends BaseModel {

    BookStoreApi bookStoreApi;

    public BookStoreFastModel() {
        bookStoreApi = mModelManager.createApi(BookStoreApi.class, false);
    }

    public Observable<BookStoreResponse> loadFastStore(String forceRefresh) {
        return bookStoreApi.fetchFastStore(forceRefresh);
    }
}
