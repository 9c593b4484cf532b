/*
 * Sends either the withdrawal of a pending account cancellation or the cancellation itself, each
 * with the caller's parameter map. The Observable from UserServiceApi is returned unchanged.
 */
package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.app.user.model.net.UserServiceApi;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.user.model.response.RenounceLogoutResponse;

import java.util.HashMap;

/**
 * Withdrawing a pending account cancellation, or carrying it out.
 */
public class RenounceLogoutModel extends BaseModel {

    private final UserServiceApi userServiceApi = mModelManager.createApi(UserServiceApi.class, false);

    public Observable<RenounceLogoutResponse> confirmCancelLogout(HashMap<String, String> params) {
        return userServiceApi.confirmCancelLogout(params);
    }

    public Observable<RenounceLogoutResponse> doLogoutAccount(HashMap<String, String> params) {
        return userServiceApi.doLogoutAccount(params);
    }
}
