package com.dalsavel.reader.user.viewmodel;

import reactive.core.ObservableUtils;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.user.model.FriendModel;
import com.dalsavel.reader.user.model.response.FriendResponse;

import java.util.HashMap;

public class FriendViewModel extends KMBaseViewModel {
    private FriendModel friendModel;

    public FriendViewModel() {
        friendModel = new FriendModel();
    }

    public ObservableUtils<FriendResponse> loadFriend(HashMap<String, String> hashMap) {
        return friendModel.loadFriend(hashMap);
    }

    public ObservableUtils<FriendResponse> loadWakeFriend(HashMap<String, String> hashMap) {
        return friendModel.loadWakeFriend(hashMap);
    }
}
