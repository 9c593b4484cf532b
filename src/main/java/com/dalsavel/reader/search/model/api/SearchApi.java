/*
 * Declares the Retrofit search endpoints on the domain marked "bc": hot words, keyword results and
 * think words. Each takes an arbitrary query map and returns an RxJava Observable of its response
 * model. Only the hot-word call sends Cache-Control max-age=3600, allowing an hour of cached
 * reuse.
 */
package com.dalsavel.reader.search.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.dalsavel.reader.search.model.response.SearchThinkNetResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.Map;

@Domain("bc")
public interface SearchApi {

    /**
     * The path already carries a query string, so any further parameter must be joined with '&'.
     */
    String FIND_URL = "/h5/v1/search-book/index?force_auto_finish=true";

    /**
     * 获取热搜词
     */
    @Headers({"Cache-Control: public, max-age=3600", "KM_BASE_URL:bc"})
    @GET("/api/v2/search/hot-word")
    Observable<SearchHotResponse> getHotWords(@QueryMap Map<String, String> queries);
    /**
     * 根据搜索词搜索
     */
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v4/search/words")
    Observable<SearchResultResponse> getSearchResult(@QueryMap Map<String, String> queries);
    /**
     * 搜索联想词
     */
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v3/search/think")
    Observable<SearchThinkNetResponse> getSearchThink(@QueryMap Map<String, String> queries);

}
