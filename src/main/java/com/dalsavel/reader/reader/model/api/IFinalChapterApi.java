package com.dalsavel.reader.reader.model.api;

import b.a.y;

import com.km.app.app.entity.BaseGenericResponse;
import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.reader.model.response.SuccessResponse;

import e.c.f;
import e.c.k;
import e.c.t;
import e.c.u;

import java.util.HashMap;

/**
 * Every method uses the "bc" key, matching this Domain value.
 */
@Domain("bc")
public interface IFinalChapterApi {

    /**
     * This uses the same v3 path as finalChapterV3, but the caller supplies every query parameter
     * in the map.
     */
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v3/book/change")
    y<FinalChapterResponse> finalChapter(@u HashMap<String, String> params);

    // 书籍最后一章
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v3/book/change")
    y<FinalChapterResponse> finalChapterV3(@t(a = "id") String bookId,
                                                             @t(a = "teeny_mode") String teenyMode,
                                                             @t(a = "gender") String gender);

    /**
     * This takes the book id and its latest chapter id, and the result wraps only a
     * SuccessResponse.
     */
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v1/book/prompt")
    y<BaseGenericResponse<SuccessResponse>> prompt(@t(a = "book_id") String bookId,
                                                           @t(a = "latest_chapter_id") String latestChapterId);
    /**
     * This uses the same v4 path and headers as finalChapterV4Http, without video_url_scheme. The
     * Https and Http suffixes change nothing in the path or headers shown.
     */
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v4/book/change")
    y<FinalChapterResponse> finalChapterV4Https(@t(a = "id") String bookId,
                                                             @t(a = "teeny_mode") String teenyMode,
                                                             @t(a = "gender") String gender);

    // 书籍最后一章
    @k(a = "KM_BASE_URL:bc")
    @f(a = "/api/v4/book/change")
    y<FinalChapterResponse> finalChapterV4Http(@t(a = "id") String bookId,
                                                             @t(a = "teeny_mode") String teenyMode,
                                                             @t(a = "gender") String gender,
                                                             @t(a = "video_url_scheme") String videoUrlScheme);
}
