package com.dalsavel.reader.user.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.net.factory.ApiFactory;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.FriendResponse;

import java.util.HashMap;

/**
 * Pages of the friends the user invited, and of those that can be woken. Results arrive on the
 * main thread.
 */
public class FriendModel extends BaseModel {
    private UserServerApi userServerApi;

    public FriendModel() {
        userServerApi = ApiFactory.getInstance().create(UserServerApi.class);
    }

    public Observable<FriendResponse> loadFriend(HashMap<String, String> params) {
        return mModelManager.applyIoToMain(userServerApi.getFriends(params));
    }

    public Observable<FriendResponse> loadWakeFriend(HashMap<String, String> params) {
        return mModelManager.applyIoToMain(userServerApi.getWakeFriends(params));
    }
}
