/*
 * Caches ranking responses under a key built from the endpoint path, gender and sort type,
 * accepting only responses with data and versioning them by its cache_ver.
 */
package com.km.app.bookstore.viewmodel.cache;

import com.km.app.bookstore.model.entity.RankingResponse;

public class RankingBooksRequest extends CacheResponseLoader<RankingResponse> {
    private String gender;
    private String sortType;
    private final String apiPath = "/api/v3/leader-board-books/index";

    public void setParams(String gender, String sortType) {
        this.gender = gender.trim();
        this.sortType = sortType.trim();
    }

    @Override
    public String getCacheKey() {
        // With gender "1" and sortType "2", the key is "/api/v3/leader-board-books/index/1&2".
        return String.format("%1s/%2s&%3s", apiPath, gender, sortType);
    }

    @Override
    public boolean isCacheValid(RankingResponse response) {
        return response != null && response.data != null;
    }

    @Override
    public String getCacheVersion(RankingResponse response) {
        return response.data.cache_ver;
    }
}
