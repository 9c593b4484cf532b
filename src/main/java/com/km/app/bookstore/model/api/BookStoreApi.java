/*
 * Retrofit interface for the bookstore, bookshelf and app-init endpoints that the models in this
 * package call. Every method carries the KM_BASE_URL:bc header, which matches the @Domain value,
 * and each returns a cold Observable, so no request is sent until it is subscribed. Parameters
 * travel three ways: @Query and @QueryMap go into the URL query string, @Field goes into a
 * form-encoded body under @FormUrlEncoded, and @Body is serialized by the configured converter.
 * The two book-detail calls set a request Cache-Control max-age of 600 and 300 seconds, which
 * accepts cached responses up to ten and five minutes old.
 */
package com.km.app.bookstore.model.api;

import io.reactivex.Observable;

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

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.Map;

@Domain("bc")
public interface BookStoreApi {

    /**
     * The parameter named forceRefresh is sent as cache_ver, the same query key the other channel
     * calls use.
     */
    @GET("/api/v3/book-store-teeny/fast")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchFastStore(@Query("cache_ver") String forceRefresh);

    /**
     * The request object is serialized as the POST body. The v4 recommend call below sends form
     * fields instead.
     */
    @Headers("KM_BASE_URL:bc")
    @POST("/api/v1/book-shelf/recommend")
    Observable<BookshelfRecommendBookResponse> recommendBooks(@Body BookRecommendRequest reqBody);

    /**
     * 书架推荐的书籍
     *
     * @param gender     性别
     * @param excludeIds 不需要的书籍id列表
     */
    @FormUrlEncoded
    @Headers("KM_BASE_URL:bc")
    @POST("/api/v4/book-shelf/recommend")
    Observable<BaseGenericResponse<BookShelfRecommendBannerResponse>> fetchRecommendBanners(@Field("gender") String gender, @Field("exclude_ids") String excludeIds);


    /**
     * 男女生频道
     */
    @GET("/api/v3/book-store/boy-girl")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchBoyGirlStore(@Query("gender") String gender, @Query("cache_ver") String cacheVer, @Query("book_id") String bookId);

    /**
     * Each params entry becomes one query parameter of the first-init request.
     */
    @GET("/api/v1/init/first-init")
    @Headers("KM_BASE_URL:bc")
    Observable<BookshelfDefaultResponse> fetchFirstInit(@QueryMap Map<String, String> params);

    @GET("/api/v1/init/sex-selection")
    @Headers("KM_BASE_URL:bc")
    Observable<BaseGenericResponse<GenderEntity>> fetchSexSelection();

    /**
     * The book info goes as a single form field named book in a form-encoded POST body.
     */
    @FormUrlEncoded
    @Headers("KM_BASE_URL:bc")
    @POST("/api/v1/book-shelf/corner-tag")
    Observable<BookUpdateResponse> fetchCornerTag(@Field("book") String bookInfo);

    @GET("/api/v1/init/equipment-book-info")
    @Headers("KM_BASE_URL:bc")
    Observable<PresentBookResponse> fetchEquipmentBook();

    //好书推荐
    @GET("/api/v3/recommend/high-score")
    @Headers("KM_BASE_URL:bc")
    Observable<BaseGenericResponse<BookStoreHighScoreEntity>> fetchHighScore(@Query("gender") String gender, @Query("page_no") String pageNo);

    /**
     * 书籍详情
     */
    @GET("/api/v4/book/detail")
    @Headers({"Cache-Control: public, max-age=600", "KM_BASE_URL:bc"})
    Observable<BookDetailResponse> fetchBookDetail(@Query("id") String id, @Query("imei_ip") String imeiIp, @Query("teeny_mode") String teenyMode);

    /**
     * 书籍详情
     */
    @GET("/api/v3/book/detail")
    @Headers({"Cache-Control: public, max-age=300", "KM_BASE_URL:bc"})
    Observable<BookDetailResponse> fetchBookDetailByParams(@QueryMap Map<String, String> params);
    
	/**
     * 书城首页出版频道
     *
     * @param forceRefresh 数据变化的版本号
     */
    @GET("/api/v3/book-store/publish")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchPublish(@Query("cache_ver") String forceRefresh);

    /**
     * 书城首页推荐频道
     *
     * @param forceRefresh 数据变化的版本号
     */
    @GET("/api/v3/book-store/recommend")
    @Headers("KM_BASE_URL:bc")
    Observable<BookStoreResponse> fetchRecommend(@Query("cache_ver") String forceRefresh);
}
