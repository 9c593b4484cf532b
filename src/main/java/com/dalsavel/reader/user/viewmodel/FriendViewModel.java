/*
 * Exposes friend-list loading to the UI. Each request map goes to a FriendModel created with the
 * view model, and that model's Observable is returned unchanged.
 */
package com.dalsavel.reader.user.viewmodel;

import io.reactivex.Observable;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.user.model.FriendModel;
import com.dalsavel.reader.user.model.response.FriendResponse;

import java.util.HashMap;

public class FriendViewModel extends KMBaseViewModel {
    private FriendModel friendModel;

    public FriendViewModel() {
        friendModel = new FriendModel();
    }

    public Observable<FriendResponse> loadFriend(HashMap<String, String> hashMap) {
        return friendModel.loadFriend(hashMap);
    }

    /**
     * Same pass-through as loadFriend, routed to the model's wake-friend request.
     */
    public Observable<FriendResponse> loadWakeFriend(HashMap<String, String> hashMap) {
        return friendModel.loadWakeFriend(hashMap);
    }
}
