/*
 * Sends profile edits to the server: field changes as a KMRequestBody, and the avatar as a
 * multipart part with a description body. Both methods return the API's Observable without
 * transforming it.
 */
package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Profile changes: user info fields and the avatar upload.
 */
public class BaseInfoModel extends BaseModel {

    /**
     * Created once per model instance and shared by both calls.
     */
    private final UserServerApi userServerApi = mModelManager.createApi(UserServerApi.class, false);

    public Observable<ModifyUserInfoResponse> modifyUserInfo(KMRequestBody requestBody) {
        return userServerApi.modifyUserInfo(requestBody);
    }

    public Observable<ModifyUserInfoResponse> uploadAvatar(RequestBody description, MultipartBody.Part avatar) {
        return userServerApi.uploadAvatar(description, avatar);
    }
}
