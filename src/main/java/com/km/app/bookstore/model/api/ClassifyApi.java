package com.km.app.bookstore.model.api;

import b.a.y;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.entity.CategoryChannelTabResponse;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.repository.net.entity.Domain;

import e.c.f;
import e.c.k;
import e.c.t;
import e.c.u;

import java.util.Map;

/**
 * All endpoints are under /api/v3 on the bc base url key. Parameters named forceRefresh go out as
 * cache_ver, fetchOnlyFinish and fetchShelfBooks also send book_id, and the Map-taking methods
 * send the caller's entries unchanged.
 */
@Domain("bc")
public interface ClassifyApi {


    /**
     * 书库首页
     */
    @f(a = "/api/v3/category/index")
    @k(a = "KM_BASE_URL:bc")
    y<ClassifyResponse> fetchCategoryIndex();

    /**
     * 获取页签列表
     */
    @f(a = "/api/v3/category/get-tab-list")
    @k(a = "KM_BASE_URL:bc")
    y<CategoryChannelTabResponse> fetchTabList(@t(a = "category_id") String categoryId, @t(a = "type") String type);

    /**
     * 完本界面
     *
     * @param forceRefresh 数据变化的版本号
     */
    @f(a = "/api/v3/only-finish/index")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchOnlyFinish(@t(a = "gender") String gender, @t(a = "cache_ver") String forceRefresh, @t(a = "book_id") String bookId);

    //分类筛选
    @f(a = "/api/v3/category/menu")
    @k(a = "KM_BASE_URL:bc")
    y<ClassifyFilterResponse> fetchCategoryMenu(@u Map<String, String> params);

    /**
     * @param forceRefresh 数据变化的版本号
     */
    @f(a = "/api/v3/exclusive/index")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchExclusive(@t(a = "gender") String gender, @t(a = "cache_ver") String forceRefresh);

    /**
     * @param forceRefresh 数据变化的版本号
     */
    @f(a = "/api/v3/shelves/book")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchShelfBooks(@t(a = "gender") String gender, @t(a = "cache_ver") String forceRefresh, @t(a = "book_id") String bookId);

    /**
     * 分类列表
     */
    @f(a = "/api/v3/category/get-list")
    @k(a = "KM_BASE_URL:bc")
    y<ClassifyBookListResponse> fetchCategoryList(@u Map<String, String> params);

    /**
     * 根据页面tab ID 获取对应频道数据
     */
    @f(a = "/api/v3/category/get-tab-data")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchTabData(@t(a = "category_id") String categoryId, @t(a = "tab_id") String tabId);

    /**
     * 通过tag进入列表页
     */
    @f(a = "/api/v3/tag/index")
    @k(a = "KM_BASE_URL:bc")
    y<ClassifyBookListResponse> fetchTagIndex(@u Map<String, String> params);


}
