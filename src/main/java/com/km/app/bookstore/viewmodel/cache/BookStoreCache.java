/*
 * Caches BookStoreResponse objects under a key the caller sets. A response is valid when it and
 * its data are non-null, and its version is data.cache_ver.
 */
package com.km.app.bookstore.viewmodel.cache;

import com.km.app.bookstore.model.entity.BookStoreResponse;

public class BookStoreCache extends CacheResponseLoader<BookStoreResponse> {

    /**
     * Stays null until setCacheKey runs, and it is the key used for both the disk object and the
     * stored version.
     */
    private String cacheKey;

    @Override
    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public boolean isCacheValid(BookStoreResponse bookStoreResponse) {
        return bookStoreResponse != null &&
                bookStoreResponse.data != null;
    }

    @Override
    protected String getCacheVersion(BookStoreResponse bookStoreResponse) {
        return bookStoreResponse.data.cache_ver;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
