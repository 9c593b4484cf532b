/*
 * Updates the signed-in user's gender on the server through the GuideModel inherited from
 * GuideViewModel, and answers two mode questions from local preferences.
 */
package com.km.app.home.viewmodel;

import android.text.TextUtils;

import com.km.core.cache.Preferences;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;

/**
 * 性别修改接口
 *
 */
public class GenderChoiceViewModel extends GuideViewModel {
    /**
     * 本地数据Preference
     */
    private Preferences mReaderFastPrefs = requestManager.getPreferences("com.qimao.readerfast");


    /**
     * 修改用户性别（仅在已登录时请求）
     *
     * @param gender
     */
    public void updateGender(String gender) {
        // Without a stored user id nothing is sent, so a signed-out user's choice never reaches
        // the server.
        if (isUserLoggedIn()) {
            // The entity carries only gender, so the request body holds just that one field.
            UserEntity userEntity = new UserEntity();
            userEntity.gender = gender;
            /*用户性别*/

            KMRequestBody body = new KMRequestBody();
            body.create(userEntity);

            // The request is built by the GuideModel field named preferences. Each emitted value
            // is cast to ModifyUserInfoResponse before handleResponse receives it.
            requestManager.request(preferences.modifyUserInfo(body)).subscribe(new KMDisposableObserver<Object>() {
                @Override
                public void doOnNext(Object object) {
                    handleResponse((ModifyUserInfoResponse) object);
                }

                public void handleResponse(ModifyUserInfoResponse response) {

                }
            });
        }
    }

    /**
     * Young mode is on when KEY_APP_RUN_MODEL holds 1.
     */
    public boolean isYoungMode() {
        return getIntPref("KEY_APP_RUN_MODEL") == 1;
    }

    /**
     * 检查用户是否已登录
     *
     * @return
     */
    private boolean isUserLoggedIn() {
        // A missing key reads as "" and counts as signed out.
        return !TextUtils.isEmpty(mReaderFastPrefs.getString("KEY_USER_ID", ""));
    }
}
