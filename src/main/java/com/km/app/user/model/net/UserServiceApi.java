/*
 * Retrofit interface for user account calls: phone validation and account binding, captcha checks
 * and sending, the four account-cancellation steps, and the nickname change count and update. Each
 * method returns an RxJava Observable and sends the header KM_BASE_URL:main. The POST calls that
 * carry data take a KMRequestBody. The cancellation calls are GETs whose HashMap entries become
 * query parameters. Because these are Retrofit calls, no request goes out until the returned
 * Observable is subscribed.
 */
package com.km.app.user.model.net;

import io.reactivex.Observable;

import com.km.app.user.model.AllowModifyCountResponse;
import com.km.app.user.model.ModifyNicknameResponse;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.LogoutAccountResponse;
import com.dalsavel.reader.user.model.response.LogoutResultResponse;
import com.dalsavel.reader.user.model.response.RenounceLogoutResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import java.util.HashMap;

@Domain
public interface UserServiceApi {

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/bind/validation-phone")
    Observable<BindResponse> validatePhone(@Body KMRequestBody kmRequestBody);

    /**
     * doBindAccount and bindAccount hit separate endpoints, do-bind-account and
     * bind-account-confirm, and both return a BindResponse.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/bind/do-bind-account")
    Observable<BindResponse> doBindAccount(@Body KMRequestBody kmRequestBody);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/bind/bind-account-confirm")
    Observable<BindResponse> bindAccount(@Body KMRequestBody kmRequestBody);

    /**
     * checkCaptchaOpen and sendCaptcha return different response types even though both take a
     * KMRequestBody.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/init/is-open-sm-code")
    Observable<CaptchaResponse> checkCaptchaOpen(@Body KMRequestBody kmRequestBody);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/login/send-code")
    Observable<SendCaptchaResponse> sendCaptcha(@Body KMRequestBody kmRequestBody);

    /**
     * The only call with no parameters at all; it fetches the cancellation configuration.
     */
    @GET("/api/v1/account-cancellation/index")
    @Headers("KM_BASE_URL:main")
    Observable<LogoutAccountResponse> getLogoutAccountConfig();

    /**
     * The same HashMap form is used by all three cancellation actions, so each key and value is
     * sent as a query pair in the URL and not in a body.
     */
    @GET("/api/v1/account-cancellation/apply-account-cancellation")
    @Headers("KM_BASE_URL:main")
    Observable<LogoutResultResponse> applyLogoutAccount(@QueryMap HashMap<String, String> params);

    @GET("/api/v1/account-cancellation/confirm-cancel-account")
    @Headers("KM_BASE_URL:main")
    Observable<RenounceLogoutResponse> confirmCancelLogout(@QueryMap HashMap<String, String> params);

    @GET("/api/v1/account-cancellation/do-cancel-account")
    @Headers("KM_BASE_URL:main")
    Observable<RenounceLogoutResponse> doLogoutAccount(@QueryMap HashMap<String, String> params);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/get-nickname-change")
    Observable<AllowModifyCountResponse> getAllowModifyCount();

    /**
     * The nickname update is sent as a KMRequestBody and answered with a ModifyNicknameResponse.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/update-nickname")
    Observable<ModifyNicknameResponse> modifyNickname(@Body KMRequestBody kmRequestBody);
}
