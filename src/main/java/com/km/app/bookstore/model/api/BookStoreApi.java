package com.km.app.bookstore.model.api;

import b.a.y;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.model.entity.BookStoreHighScoreEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.app.home.model.entity.GenderEntity;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.bookshelf.model.entity.BookRecommendRequest;
import com.dalsavel.reader.bookshelf.model.response.BookShelfRecommendBannerResponse;
import com.dalsavel.reader.bookshelf.model.response.BookUpdateResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfDefaultResponse;
import com.dalsavel.reader.bookshelf.model.response.BookshelfRecommendBookResponse;
import com.dalsavel.reader.loading.model.response.PresentBookResponse;

import e.c.a_2;
import e.c.c_2;
import e.c.e_2;
import e.c.f;
import e.c.k;
import e.c.o;
import e.c.t;
import e.c.u;

import java.util.Map;

/**
 * Every endpoint here uses the bc base url key. The v4 book detail response may be reused for 600
 * seconds and the v3 one for 300 seconds.
 */
@Domain("bc")
public interface BookStoreApi {

    /**
     * The argument named forceRefresh is sent as cache_ver, the same name BookStoreModel fills
     * from getStoredCacheVersion.
     */
    @f(a = "/api/v3/book-store-teeny/fast")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchFastStore(@t(a = "cache_ver") String forceRefresh);

    /**
     * This v1 call takes a request object, while fetchRecommendBanners at
     * /api/v4/book-shelf/recommend takes gender and exclude_ids fields instead.
     */
    @k(a = "KM_BASE_URL:bc")
    @o(a = "/api/v1/book-shelf/recommend")
    y<BookshelfRecommendBookResponse> recommendBooks(@a_2 BookRecommendRequest reqBody);

    /**
     * 书架推荐的书籍
     *
     * @param gender     性别
     * @param excludeIds 不需要的书籍id列表
     */
    @e_2
    @k(a = "KM_BASE_URL:bc")
    @o(a = "/api/v4/book-shelf/recommend")
    y<BaseGenericResponse<BookShelfRecommendBannerResponse>> fetchRecommendBanners(@c_2(a = "gender") String gender, @c_2(a = "exclude_ids") String excludeIds);


    /**
     * 男女生频道
     */
    @f(a = "/api/v3/book-store/boy-girl")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchBoyGirlStore(@t(a = "gender") String gender, @t(a = "cache_ver") String cacheVer, @t(a = "book_id") String bookId);

    /**
     * params is sent whole, so the caller chooses its keys.
     */
    @f(a = "/api/v1/init/first-init")
    @k(a = "KM_BASE_URL:bc")
    y<BookshelfDefaultResponse> fetchFirstInit(@u Map<String, String> params);

    /**
     * Takes no arguments, and the choices come back inside a GenderEntity.
     */
    @f(a = "/api/v1/init/sex-selection")
    @k(a = "KM_BASE_URL:bc")
    y<BaseGenericResponse<GenderEntity>> fetchSexSelection();

    /**
     * All book info travels as one string field named book.
     */
    @e_2
    @k(a = "KM_BASE_URL:bc")
    @o(a = "/api/v1/book-shelf/corner-tag")
    y<BookUpdateResponse> fetchCornerTag(@c_2(a = "book") String bookInfo);

    @f(a = "/api/v1/init/equipment-book-info")
    @k(a = "KM_BASE_URL:bc")
    y<PresentBookResponse> fetchEquipmentBook();

    //好书推荐
    @f(a = "/api/v3/recommend/high-score")
    @k(a = "KM_BASE_URL:bc")
    y<BaseGenericResponse<BookStoreHighScoreEntity>> fetchHighScore(@t(a = "gender") String gender, @t(a = "page_no") String pageNo);

    /**
     * 书籍详情
     */
    @f(a = "/api/v4/book/detail")
    @k(a = {"Cache-Control: public, max-age=600", "KM_BASE_URL:bc"})
    y<BookDetailResponse> fetchBookDetail(@t(a = "id") String id, @t(a = "imei_ip") String imeiIp, @t(a = "teeny_mode") String teenyMode);

    /**
     * 书籍详情
     */
    @f(a = "/api/v3/book/detail")
    @k(a = {"Cache-Control: public, max-age=300", "KM_BASE_URL:bc"})
    y<BookDetailResponse> fetchBookDetailByParams(@u Map<String, String> params);
    
	/**
     * 书城首页出版频道
     *
     * @param forceRefresh 数据变化的版本号
     */
    @f(a = "/api/v3/book-store/publish")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchPublish(@t(a = "cache_ver") String forceRefresh);

    /**
     * 书城首页推荐频道
     *
     * @param forceRefresh 数据变化的版本号
     */
    @f(a = "/api/v3/book-store/recommend")
    @k(a = "KM_BASE_URL:bc")
    y<BookStoreResponse> fetchRecommend(@t(a = "cache_ver") String forceRefresh);
}
