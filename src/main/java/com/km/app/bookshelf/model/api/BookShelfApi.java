package com.km.app.bookshelf.model.api;

import b.a.y;

import com.km.app.bookshelf.model.entity.AccountBookshelfRecordResponse;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.response.BookShelfSyncResponse;

import e.c.a_2;
import e.c.c_2;
import e.c.e_2;
import e.c.k;
import e.c.o;

/**
 * All three calls share the "bs" domain key, and each method repeats it in KM_BASE_URL:bs, so
 * renaming the domain means changing both places.
 */
@Domain("bs")
public interface BookShelfApi {

    /**
     * 发送请求,更新书架。
     */
    @k(a = "KM_BASE_URL:bs")
    @o(a = "/user/bookshelf/sync")
    y<BookShelfSyncResponse> syncBookshelf(@a_2 KMRequestBody body);

    /**
     * 获取云端书架
     */
    @k(a = "KM_BASE_URL:bs")
    @o(a = "/user/bookshelf/cloud")
    @e_2
    y<AccountBookshelfRecordResponse> fetchCloudRecords(@c_2(a = "page") int page);

    /**
     * 获取本地书架
     */
    @k(a = "KM_BASE_URL:bs")
    @o(a = "/user/bookshelf/local")
    y<AccountBookshelfRecordResponse> fetchLocalRecords();
}
