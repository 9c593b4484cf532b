/*
 * Declares the Retrofit calls for the user account, each returning an RxJava Observable of its
 * reply type. Every method sends the header KM_BASE_URL with the value main. Every path begins
 * with a slash, which in Retrofit resolves against the host root instead of being appended to a
 * path in the base URL. GET calls that take arguments carry them as query maps, and most POST
 * calls carry a KMRequestBody.
 */
package com.dalsavel.reader.user.model.api;

import io.reactivex.Observable;

import com.km.app.user.model.entity.AvatarSaveResultBean;
import com.km.app.user.model.entity.AvatarsListEntity;
import com.km.repository.net.entity.Domain;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.DelayConfigResponse;
import com.dalsavel.reader.user.model.response.FriendResponse;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

/**
 * The user's account on the main domain: login, verification codes, profile, avatar, binding,
 * friends, delayed config and reading events.
 */
@Domain
public interface UserServerApi {

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/user/get-user-info")
    Observable<UserInfoResponse> getUserInfo();

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/modify-user-info")
    Observable<ModifyUserInfoResponse> modifyUserInfo(@Body KMRequestBody body);

    /**
     * Sent as multipart. The description part is named in its annotation, while the avatar part
     * carries its own name and file name, as Retrofit requires for a MultipartBody.Part.
     */
    @Multipart
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/upload-avatar")
    Observable<ModifyUserInfoResponse> uploadAvatar(@Part("description") RequestBody description, @Part MultipartBody.Part avatar);

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/user/avatar-list")
    Observable<AvatarsListEntity> getAvatars();

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/save-avatar")
    Observable<AvatarSaveResultBean> saveAvatars(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/bind/bind-account")
    Observable<BindResponse> bindAccount(@Body KMRequestBody body);

    /**
     * Each map entry becomes a query parameter, and Retrofit rejects a null key or value in the
     * map.
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/init/delay-config")
    Observable<DelayConfigResponse> initConfigDelay(@QueryMap Map<String, String> params);

    /**
     * Answers with the bare BaseResponse type, which has no data payload of its own.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/event")
    Observable<BaseResponse> uploadEvent(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/init/is-open-sm-code")
    Observable<CaptchaResponse> checkCaptchaOpen(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/login/send-code")
    Observable<SendCaptchaResponse> sendCaptcha(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/login/phone-login")
    Observable<UserInfoResponse> phoneLogin(@Body KMRequestBody body);

    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/login/wechat-login")
    Observable<UserInfoResponse> wechatLogin(@Body KMRequestBody body);

    /**
     * bindWechat here and bindAccount above both answer with BindResponse but post to different
     * paths.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/bind/bind-wechat")
    Observable<BindResponse> bindWechat(@Body KMRequestBody body);

    /**
     * Both friend lists share FriendResponse. Paging arguments go in the query map, and
     * Meta.total_pages tells how many pages exist.
     */
    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/invite/friend-list")
    Observable<FriendResponse> getFriends(@QueryMap Map<String, String> params);

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/invite/wake-friend-list")
    Observable<FriendResponse> getWakeFriends(@QueryMap Map<String, String> params);

    @Headers("KM_BASE_URL:main")
    @GET("/api/v1/user/red-point")
    Observable<RedPointResponse> getRedPoint();

    /**
     * A POST with no body: the arguments travel in the query string instead of a KMRequestBody
     * like the other POST calls use.
     */
    @Headers("KM_BASE_URL:main")
    @POST("/api/v1/user/refresh-token")
    Observable<UserInfoResponse> refreshToken(@QueryMap Map<String, String> params);
}
