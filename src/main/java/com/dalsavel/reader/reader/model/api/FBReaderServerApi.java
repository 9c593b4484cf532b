/*
 * Declares Retrofit calls to the "main" host group used by the reader: book attribute fields, the
 * built-in font list, reporting a read and batch chapter download. Every call except the font call
 * takes a query map built by the caller, and each returns an RxJava Observable that runs the GET
 * on subscription.
 */
package com.dalsavel.reader.reader.model.api;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.book.response.BookExtraFieldResponse;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.model.response.FontResponse;
import com.dalsavel.reader.reader.model.response.ReportReadChapterResponse;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

import java.util.HashMap;

/**
 * The annotation carries no value, while each method names "main" in its KM_BASE_URL header. The
 * font call's max-age of 86400000 seconds (1000 days) accepts a stored response almost
 * indefinitely.
 */
@Domain
public interface FBReaderServerApi {

    /**
     * 加载额外字段数据
     *
     * @param map 请求参数
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/reader-init/book-attribute")
    Observable<BookExtraFieldResponse> loadExtraField(@QueryMap HashMap<String, String> map);

    /**
     * 加载内置的字体
     */
    @Headers({
            "Cache-Control: public, max-age=86400000",
            "KM_BASE_URL:main"
    })
    @GET("/api/v1/download/fonts")
    Observable<FontResponse> downloadFont();

    /**
     * 阅读上报接口
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/report/read-book")
    Observable<ReportReadChapterResponse> reportReadChapter(@QueryMap HashMap<String, String> reportParams);

    /**
     * 章节批量下载接口
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/book/batch-download-chapter")
    Observable<BatchDownloadResponse> bookBatchDownload(@QueryMap HashMap<String, String> confirmParams);
}
