/*
 * Retrofit interface for the category pages: category index, tab list and tab data, the
 * finished-book, exclusive and shelf-book channels, the filter menu, the category list and the tag
 * list. All calls are GETs tagged KM_BASE_URL:bc, and each returns a cold Observable that sends
 * its request only when subscribed. The channel calls return the same BookStoreResponse type as
 * the bookstore home page. The category-list and tag-list calls share ClassifyBookListResponse, so
 * both callers depend on one response shape.
 */
package com.km.app.bookstore.model.api;

import io.reactivex.Observable;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.CategoryChannelTabResponse;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.repository.net.entity.Domain;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

@Domain("bc")
public interface ClassifyApi {


    /**
     * 书库首页
     */
    @GET("/api/v3/category/index")
    @Headers("KM_BASE_URL:bc")
    Observable<ClassifyResponse> fetchCategoryIndex();

    /**
     * 获取页签列表
     */
    @GET("/api/v3/category/get-tab-list")
    @Headers("KM_BASE_URL:bc")
    Observable<CategoryChannelTabResponse> fetchTabList(@Query("category_id") String categoryId, @Query("type") String type);

    /**
     * 完本界面
     *
     * @param forceRefresh 数据变化的版本号
     */
    @GET("/api/v3/only-finish/index")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchOnlyFinish(@Query("gender") String gender, @Query("cache_ver") String forceRefresh, @Query("book_id") String bookId);

    //分类筛选
    @GET("/api/v3/category/menu")
    @Headers("KM_BASE_URL:bc")
    Observable<ClassifyFilterResponse> fetchCategoryMenu(@QueryMap Map<String, String> params);

    /**
     * @param forceRefresh 数据变化的版本号
     */
    @GET("/api/v3/exclusive/index")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchExclusive(@Query("gender") String gender, @Query("cache_ver") String forceRefresh);

    /**
     * @param forceRefresh 数据变化的版本号
     */
    @GET("/api/v3/shelves/book")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchShelfBooks(@Query("gender") String gender, @Query("cache_ver") String forceRefresh, @Query("book_id") String bookId);

    /**
     * 分类列表
     */
    @GET("/api/v3/category/get-list")
    @Headers("KM_BASE_URL:bc")
    Observable<ClassifyBookListResponse> fetchCategoryList(@QueryMap Map<String, String> params);

    /**
     * 根据页面tab ID 获取对应频道数据
     */
    @GET("/api/v3/category/get-tab-data")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchTabData(@Query("category_id") String categoryId, @Query("tab_id") String tabId);

    /**
     * 通过tag进入列表页
     */
    @GET("/api/v3/tag/index")
    @Headers("KM_BASE_URL:bc")
    Observable<ClassifyBookListResponse> fetchTagIndex(@QueryMap Map<String, String> params);


}
