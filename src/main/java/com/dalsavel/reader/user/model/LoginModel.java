/*
 * Turns each login endpoint of UserServerApi into an observable scheduled by
 * mModelManager.applyIoToMain from BaseModel. sendCaptcha assembles its own request body from
 * three strings, while the other four methods pass a KMRequestBody that the caller has already
 * built straight through.
 */
package com.dalsavel.reader.user.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.net.entity.KMRequestBody;
import com.km.repository.net.factory.ApiFactory;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.entity.CaptchaEntity;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;

/**
 * Login requests: verification codes, phone and WeChat login, WeChat binding. Results arrive on the
 * main thread.
 */
public class LoginModel extends BaseModel {
    private UserServerApi userServerApi;

    /**
     * Each model instance asks ApiFactory for its own service proxy at construction, so the field
     * is set before any request method can run.
     */
    public LoginModel() {
        userServerApi = ApiFactory.getInstance().create(UserServerApi.class);
    }

    /**
     * @param token the slider captcha's result id
     * @param type  the kind of code (login, binding, ...)
     */
    public Observable<SendCaptchaResponse> sendCaptcha(String phone, String token, String type) {
        CaptchaEntity entity = new CaptchaEntity();
        entity.phone = phone;
        // The slider captcha token travels in the entity's rid field.
        entity.rid = token;
        entity.type = type;
        KMRequestBody body = new KMRequestBody();
        // The entity has to be put into the body before the call below builds the request from it.
        body.create(entity);
        return mModelManager.applyIoToMain(userServerApi.sendCaptcha(body));
    }

    /**
     * phoneLogin and wechatLogin both answer with a UserInfoResponse, the type that
     * UserModel.saveUserInfo accepts.
     */
    public Observable<UserInfoResponse> phoneLogin(KMRequestBody requestBody) {
        return mModelManager.applyIoToMain(userServerApi.phoneLogin(requestBody));
    }

    public Observable<UserInfoResponse> wechatLogin(KMRequestBody requestBody) {
        return mModelManager.applyIoToMain(userServerApi.wechatLogin(requestBody));
    }

    public Observable<BindResponse> bindWechat(KMRequestBody requestBody) {
        return mModelManager.applyIoToMain(userServerApi.bindWechat(requestBody));
    }

    public Observable<CaptchaResponse> checkCaptchaOpen(KMRequestBody requestBody) {
        return mModelManager.applyIoToMain(userServerApi.checkCaptchaOpen(requestBody));
    }
}
