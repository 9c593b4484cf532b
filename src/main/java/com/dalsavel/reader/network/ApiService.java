/*
 * Retrofit endpoint definitions. Each method returns an RxJava Observable that makes the call on
 * subscription, and every endpoint carries the same KM_BASE_URL:main header. Paths start with a
 * slash, so they resolve from the root of the base URL instead of being appended to its path.
 */
package com.dalsavel.reader.network;

import io.reactivex.Observable;

import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.base.model.response.ServerTimeResponse;
import com.dalsavel.reader.reader.model.response.AuthorGuessRecommendResponse;
import com.dalsavel.reader.user.model.response.ActiveRecordResponse;
import com.dalsavel.reader.user.model.response.InviteCodeResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;
import com.dalsavel.reader.user.model.response.WithdrawResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.HashMap;

@Domain
public interface ApiService {
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/active-record")
    Observable<ActiveRecordResponse> fetchActiveRecord();

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/share/index")
    Observable<BaseResponse> shareIndex(@Body KMRequestBody body);

    /**
     * There is no path annotation: the full target comes from the url argument at call time.
     */
    @Headers("KM_BASE_URL:main")
    @POST
    Observable<WithdrawResponse> postWithdrawUrl(@Url String url, @Body KMRequestBody body);

    /**
     * Each map entry becomes one query parameter.
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/invite/bind-friend")
    Observable<InviteCodeResponse> bindFriend(@QueryMap HashMap<String, String> map);

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/user/get-user-info")
    Observable<UserInfoResponse> getUserInfo();

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/invite/withdraw")
    Observable<WithdrawResponse> submitWithdraw(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/book/change")
    Observable<AuthorGuessRecommendResponse> fetchBookChange(@QueryMap HashMap<String,String> map);

    /**
     * Wrapped in Response so callers can read the HTTP status and headers as well as the parsed
     * body; a non-2xx status arrives as a Response rather than as an error.
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/init/be-read")
    Observable<Response<ServerTimeResponse>> getServerTime();

}
