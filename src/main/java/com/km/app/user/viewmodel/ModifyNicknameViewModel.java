/*
 * Handles two nickname requests, one for the allowed modification count and one for the nickname
 * change, both sent through requestManager.wrapApi and registered with addDisposable. Each uses an
 * ApiResponseConsumer with three behaviours: onSuccess posts the response on a lazily created
 * LiveData only when it carries data, onErrors posts the server's error title on getStringData,
 * and needToastError returns false. For thrown errors, an ApiErrorConsumer posts a fixed
 * network-error text.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import com.km.app.user.model.AllowModifyCountResponse;
import com.km.app.user.model.ModifyNicknameResponse;
import com.km.app.user.model.UserModel;
import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;

public class ModifyNicknameViewModel extends KMBaseViewModel {

    private UserModel userModel = new UserModel();
    private MutableLiveData<AllowModifyCountResponse> allowModifyCountResult;
    private MutableLiveData<ModifyNicknameResponse> modifyNicknameResult;

    public ModifyNicknameViewModel() {
    }

    public MutableLiveData<AllowModifyCountResponse> getAllowModifyCountResult() {
        // Created on first access and kept, so observers and the success callback share one
        // instance.
        if (allowModifyCountResult == null) {
            allowModifyCountResult = new MutableLiveData<>();
        }
        return allowModifyCountResult;
    }

    public MutableLiveData<ModifyNicknameResponse> getModifyNicknameResult() {
        if (modifyNicknameResult == null) {
            modifyNicknameResult = new MutableLiveData<>();
        }
        return modifyNicknameResult;
    }

    /**
     * 获取允许修改次数
     */
    public void loadAllowModifyCount() {
        Observable<AllowModifyCountResponse> responseObservable = userModel.getAllowModifyCount();
        addDisposable(requestManager.wrapApi(responseObservable).subscribe(new ApiResponseConsumer<AllowModifyCountResponse>() {
            @Override
            public void onSuccess(AllowModifyCountResponse response) {
                handleAllowModifyCount(response);
            }

            @Override
            public boolean needToastError() {
                return false;
            }

            @Override
            public void onErrors(AllowModifyCountResponse response) {
                handleAllowModifyError(response);
            }

            protected void handleAllowModifyCount(AllowModifyCountResponse response) {
                // A null response or null data posts nothing, so observers see no change for that
                // reply.
                if (response != null && response.getData() != null) {
                    // postValue may be called from any thread; LiveData delivers the value on the
                    // main thread.
                    getAllowModifyCountResult().postValue(response);
                }
            }

            protected void handleAllowModifyError(AllowModifyCountResponse response) {
                // Assumes the error response carries an errors object; a null getErrors() throws
                // inside this callback.
                getStringData().postValue(response.getErrors().getTitle());
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable e) {
                // Every thrown error, whatever its type, produces this same text.
                getStringData().postValue("网络异常，请检查后重试");
            }
        }));
    }

    /**
     * 修改昵称
     */
    public void modifyNickname(String nickname) {
        Observable<ModifyNicknameResponse> responseObservable = userModel.modifyNickname(nickname);
        addDisposable(requestManager.wrapApi(responseObservable).subscribe(new ApiResponseConsumer<ModifyNicknameResponse>() {
            @Override
            public void onSuccess(ModifyNicknameResponse modifyNicknameResponse) {
                handleModifyNickname(modifyNicknameResponse);
            }

            @Override
            public boolean needToastError() {
                return false;
            }

            @Override
            public void onErrors(ModifyNicknameResponse response) {
                handleModifyNicknameError(response);
            }

            protected void handleModifyNickname(ModifyNicknameResponse response) {
                // Same data check as the count request: a reply without data is dropped.
                if (response != null && response.getData() != null) {
                    getModifyNicknameResult().postValue(response);
                }
            }

            protected void handleModifyNicknameError(ModifyNicknameResponse response) {
                getStringData().postValue(response.getErrors().getTitle());
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable e) {
                getStringData().postValue("网络异常，请检查后重试");
            }
        }));
    }
}
