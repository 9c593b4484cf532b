/*
 * Sends two profile edits through BaseInfoModel, each wrapped by requestManager, and reports the
 * server's ModifyUserInfoResponse on a LiveData of its own: genderResult for updateGender and
 * avatarResult for uploadAvatar. A failed request posts null to the matching LiveData, so
 * observers tell failure from success by a null value. The gender change travels as a
 * KMRequestBody built from a UserEntity. The avatar travels as a multipart file part plus a fixed
 * text part.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.user.model.BaseInfoModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.user.model.entity.UserEntity;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BaseInfoViewModel extends KMBaseViewModel {


    private MutableLiveData<ModifyUserInfoResponse> genderResult = new MutableLiveData<>();
    private MutableLiveData<ModifyUserInfoResponse> avatarResult = new MutableLiveData<>();

    private BaseInfoModel model = new BaseInfoModel();

    public BaseInfoViewModel() {
        addModel(model);
    }


    public MutableLiveData<ModifyUserInfoResponse> getGenderResult() {
        return genderResult;
    }

    public MutableLiveData<ModifyUserInfoResponse> getAvatarResult() {
        return avatarResult;
    }

    public void updateGender(String gender) {
        // Only gender is assigned; every other UserEntity field keeps its default before the
        // entity goes into the request body.
        UserEntity newUserInfo = new UserEntity();
        newUserInfo.gender = gender;

        KMRequestBody requestBody = new KMRequestBody();
        requestBody.create(newUserInfo);
        requestManager.wrap(model.modifyUserInfo(requestBody)).subscribe(new KMDisposableObserver<ModifyUserInfoResponse>() {
            @Override
            public void doOnNext(ModifyUserInfoResponse response) {
                handleGenderResponse(response);
            }

            protected void handleGenderResponse(ModifyUserInfoResponse response) {
                genderResult.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                genderResult.setValue(null);
            }
        });
    }

    public void uploadAvatar(String filePath) {
        // Reading the file is deferred, because the OkHttp file body opens it only when the
        // request is written. A missing path therefore fails inside the request, reaches onError
        // and posts null.
        File file = new File(filePath);

        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        // MultipartBody.Part，字段名为avatar
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);

        // 添加描述
        String descriptionString = "This is a description";
        RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), descriptionString);
        requestManager.wrap(model.uploadAvatar(description, body)).subscribe(new KMDisposableObserver<ModifyUserInfoResponse>() {
            @Override
            public void doOnNext(ModifyUserInfoResponse response) {
                handleAvatarResponse(response);
            }

            protected void handleAvatarResponse(ModifyUserInfoResponse response) {
                avatarResult.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null here is the failure signal, so observers of avatarResult must check for it
                // before reading the response.
                avatarResult.setValue(null);
            }
        });
    }
}
