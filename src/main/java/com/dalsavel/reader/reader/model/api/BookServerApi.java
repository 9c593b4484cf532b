package com.dalsavel.reader.reader.model.api;

import b.a.y;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.bookstore.model.response.BookDetailResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.model.response.ChapterContentResponse;
import com.dalsavel.reader.reader.model.response.ChapterResponse;
import com.dalsavel.reader.reader.model.response.PreloadChapterContentResponse;

import e.c.f;
import e.c.k;
import e.c.t;
import e.c.u;

import java.util.HashMap;

/**
 * Every endpoint here sends the "KM_BASE_URL:ks" header, matching this Domain value, and a new
 * method needs the same header. loadChapterList and loadChapterListCache share one path. The cache
 * variant adds max-age=600, so a list up to ten minutes old may come back. Use loadChapterList
 * when a fresh list is required.
 */
@Domain("ks")
public interface BookServerApi {
    /**
     * 开启读书评论config
     */
    @k(a = "KM_BASE_URL:ks")
    @f(a = "/api/v1/comment/config")
    y<BaseGenericResponse<BookDetailResponse.DataBean.CommentBean>> getBookCommentConfig(@t(a = "book_id") String bookId);

    /**
     * 加载章节内容
     *
     * @param map 请求参数
     */
    @k(a = "KM_BASE_URL:ks")
    @f(a = "/api/v1/chapter/content")
    y<ChapterContentResponse> loadChapterContent(@u HashMap<String,String> map);

    /**
     *  加载章节列表
     * @param map 请求参数
     */
    @k(a = "KM_BASE_URL:ks")
    @f(a = "/api/v1/chapter/chapter-list")
    y<ChapterResponse> loadChapterList(@u HashMap<String,String> map);
    /**
     * 加载Cache的章节列表
     * @param map 请求参数
     */
    @k(a = {
            "Cache-Control: public, max-age=600",
            "KM_BASE_URL:ks"
    })
    @f(a = "/api/v1/chapter/chapter-list")
    y<ChapterResponse> loadChapterListCache(@u HashMap<String,String> map);

    /**
     * 预加载内容
     * @param map 请求参数
     */
    @k(a = "KM_BASE_URL:ks")
    @f(a = "/api/v1/chapter/preload-chapter-content")
    y<PreloadChapterContentResponse> preloadChapterContent(@u HashMap<String,String> map);
}
