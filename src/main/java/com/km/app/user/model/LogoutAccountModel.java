/*
 * Loads the account-cancellation page settings and submits the cancellation request with the
 * caller's parameter map. Both calls go straight to UserServiceApi, whose instance is created once
 * per model.
 */
package com.km.app.user.model;

import io.reactivex.Observable;

import com.km.app.user.model.net.UserServiceApi;
import com.km.repository.common.BaseModel;
import com.dalsavel.reader.user.model.response.LogoutAccountResponse;
import com.dalsavel.reader.user.model.response.LogoutResultResponse;

import java.util.HashMap;

/**
 * Account cancellation: the page settings and the request.
 */
public class LogoutAccountModel extends BaseModel {

    private final UserServiceApi userServiceApi = mModelManager.createApi(UserServiceApi.class, false);

    public Observable<LogoutAccountResponse> getLogoutAccountConfig() {
        return userServiceApi.getLogoutAccountConfig();
    }

    public Observable<LogoutResultResponse> applyLogoutAccount(HashMap<String, String> params) {
        return userServiceApi.applyLogoutAccount(params);
    }
}
