/*
 * Declares Retrofit calls to the "bc" host group about a book's final chapter and its update
 * prompt. The v3 book-change path is reached either through a free-form query map or through fixed
 * id, teeny_mode and gender parameters. The v4 path has two methods that differ only by the extra
 * video_url_scheme parameter. prompt sends the book id with the latest chapter id and wraps its
 * result in BaseGenericResponse.
 */
package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;

@Domain("bc")
public interface IFinalChapterApi {

    /**
     * Same path as finalChapterV3, but the caller chooses every query key, so no key is required
     * here.
     */
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v3/book/change")
    Observable<FinalChapterResponse> finalChapter(@QueryMap HashMap<String, String> params);

    // 书籍最后一章
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v3/book/change")
    Observable<FinalChapterResponse> finalChapterV3(@Query("id") String bookId,
                                                             @Query("teeny_mode") String teenyMode,
                                                             @Query("gender") String gender);

    @Headers("KM_BASE_URL:bc")
    @GET("/api/v1/book/prompt")
    Observable<BaseGenericResponse<SuccessResponse>> prompt(@Query("book_id") String bookId,
                                                           @Query("latest_chapter_id") String latestChapterId);
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v4/book/change")
    Observable<FinalChapterResponse> finalChapterV4Https(@Query("id") String bookId,
                                                             @Query("teeny_mode") String teenyMode,
                                                             @Query("gender") String gender);

    // 书籍最后一章
    @Headers("KM_BASE_URL:bc")
    @GET("/api/v4/book/change")
    Observable<FinalChapterResponse> finalChapterV4Http(@Query("id") String bookId,
                                                             @Query("teeny_mode") String teenyMode,
                                                             @Query("gender") String gender,
                                                             @Query("video_url_scheme") String videoUrlScheme);
}
