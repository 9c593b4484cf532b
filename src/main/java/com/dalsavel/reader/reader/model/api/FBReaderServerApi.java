package com.dalsavel.reader.reader.model.api;

import b.a.y;

import com.km.repository.net.entity.Domain;
import com.dalsavel.reader.reader.book.response.BookExtraFieldResponse;
import com.dalsavel.reader.reader.model.response.BatchDownloadResponse;
import com.dalsavel.reader.reader.model.response.FontResponse;
import com.dalsavel.reader.reader.model.response.ReportReadChapterResponse;

import e.c.f;
import e.c.k;
import e.c.u;

import java.util.HashMap;

/**
 * Domain has no value here, unlike the other APIs, and each method names the "main" key in its
 * header. The font list allows max-age=86400000 seconds, which is 1000 days, so a cached copy is
 * practically never refetched.
 */
@Domain
public interface FBReaderServerApi {

    /**
     * 加载额外字段数据
     *
     * @param map 请求参数
     */
    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/reader-init/book-attribute")
    y<BookExtraFieldResponse> loadExtraField(@u HashMap<String, String> map);

    /**
     * 加载内置的字体
     */
    @k(a = {
            "Cache-Control: public, max-age=86400000",
            "KM_BASE_URL:main"
    })
    @f(a = "/api/v1/download/fonts")
    y<FontResponse> downloadFont();

    /**
     * 阅读上报接口
     */
    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/report/read-book")
    y<ReportReadChapterResponse> reportReadChapter(@u HashMap<String, String> reportParams);

    /**
     * 章节批量下载接口
     */
    @k(a = "KM_BASE_URL:main")
    @f(a = "/api/v1/book/batch-download-chapter")
    y<BatchDownloadResponse> bookBatchDownload(@u HashMap<String, String> confirmParams);
}
