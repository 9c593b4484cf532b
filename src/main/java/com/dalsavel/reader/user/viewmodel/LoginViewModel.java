/*
 * Gives login screens one entry point for captcha sending, phone and social login, binding, and
 * the captcha-switch query. Each method forwards its arguments to a single LoginModel built in the
 * constructor and returns that model's Observable as is, so subscribing and threading stay with
 * the caller.
 */
package com.dalsavel.reader.user.viewmodel;

import io.reactivex.Observable;

import com.km.repository.common.KMBaseViewModel;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.LoginModel;
import com.dalsavel.reader.user.model.response.BindResponse;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;
import com.dalsavel.reader.user.model.response.UserInfoResponse;

public class LoginViewModel extends KMBaseViewModel {

    private LoginModel loginModel;

    public LoginViewModel() {
        loginModel = new LoginModel();
    }

    /**
     * 发送验证码
     * @param phone 手机号
     */
    public Observable<SendCaptchaResponse> sendCaptcha(String phone, String token, String appKey) {
        // Phone, token and app key go to the model untouched, with no checks made here.
        return loginModel.sendCaptcha(phone, token, appKey);
    }

    /**
     * 账号登录
     */
    public Observable<UserInfoResponse> phoneLogin(KMRequestBody requestBody){
        return loginModel.phoneLogin(requestBody);
    }

    public Observable<UserInfoResponse> wechatLogin(KMRequestBody requestBody){
        return loginModel.wechatLogin(requestBody);
    }

    public Observable<BindResponse> bindWechat(KMRequestBody requestBody){
        return loginModel.bindWechat(requestBody);
    }

    public Observable<CaptchaResponse> checkCaptchaOpen(KMRequestBody requestBody){
        return loginModel.checkCaptchaOpen(requestBody);
    }
}
