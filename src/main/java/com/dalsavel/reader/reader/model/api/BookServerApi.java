/*
 * Declares the Retrofit calls the reader makes to the "ks" host group: the comment settings for a
 * book, one chapter's content, the chapter list (plain or with a cache allowance) and preloaded
 * chapter content. Each call returns an RxJava Observable that runs the GET when subscribed and
 * emits the parsed body. Callers build the query maps themselves, so the parameter names live at
 * the call sites.
 */
package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.dalsavel.reader.reader.model.response.ChapterResponse;
import com.dalsavel.reader.reader.model.response.PreloadChapterContentResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.HashMap;

/**
 * Every method repeats "ks" in its KM_BASE_URL header. loadChapterList and loadChapterListCache
 * share one path and differ only in Cache-Control, where max-age=600 accepts a stored response up
 * to 10 minutes old.
 */
@Domain("ks")
public interface BookServerApi {
    /**
     * 开启读书评论config
     */
    @Headers("KM_BASE_URL:ks")
    @GET("/api/v1/comment/config")
    Observable<BaseGenericResponse<BookDetailResponse.DataBean.CommentBean>> getBookCommentConfig(@Query("book_id") String bookId);

    /**
     * 加载章节内容
     *
     * @param map 请求参数
     */
    @Headers("KM_BASE_URL:ks")
    @GET("/api/v1/chapter/content")
    Observable<ChapterContentResponse> loadChapterContent(@QueryMap HashMap<String,String> map);

    /**
     *  加载章节列表
     * @param map 请求参数
     */
    @Headers("KM_BASE_URL:ks")
    @GET("/api/v1/chapter/chapter-list")
    Observable<ChapterResponse> loadChapterList(@QueryMap HashMap<String,String> map);
    /**
     * 加载Cache的章节列表
     * @param map 请求参数
     */
    @Headers({
            "Cache-Control: public, max-age=600",
            "KM_BASE_URL:ks"
    })
    @GET("/api/v1/chapter/chapter-list")
    Observable<ChapterResponse> loadChapterListCache(@QueryMap HashMap<String,String> map);

    /**
     * 预加载内容
     * @param map 请求参数
     */
    @Headers("KM_BASE_URL:ks")
    @GET("/api/v1/chapter/preload-chapter-content")
    Observable<PreloadChapterContentResponse> preloadChapterContent(@QueryMap HashMap<String,String> map);
}
