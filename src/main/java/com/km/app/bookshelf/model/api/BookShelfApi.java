/*
 * Retrofit interface for the bookshelf service, with three POST calls that each return an RxJava
 * Observable of the parsed response. The sync call sends a request body, the cloud fetch sends the
 * page number as a form field, and the local fetch sends nothing.
 */
package com.km.app.bookshelf.model.api;

import io.reactivex.Observable;

import com.km.app.bookshelf.model.entity.AccountBookshelfRecordResponse;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.response.BookShelfSyncResponse;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

@Domain("bs")
public interface BookShelfApi {

    /**
     * 发送请求,更新书架。
     */
    @Headers("KM_BASE_URL:bs")
    @POST("/user/bookshelf/sync")
    Observable<BookShelfSyncResponse> syncBookshelf(@Body KMRequestBody body);

    /**
     * 获取云端书架
     */
    @Headers("KM_BASE_URL:bs")
    @POST("/user/bookshelf/cloud")
    @FormUrlEncoded
    Observable<AccountBookshelfRecordResponse> fetchCloudRecords(@Field("page") int page);

    /**
     * 获取本地书架
     */
    @Headers("KM_BASE_URL:bs")
    @POST("/user/bookshelf/local")
    Observable<AccountBookshelfRecordResponse> fetchLocalRecords();
}
