package com.dalsavel.reader.user.model.response;

import com.km.social.entity.KMInviteShareEntity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.user.model.entity.FriendEntity;

import java.util.List;

/**
 * One page of the user's invited friends, with the share data for inviting ("invite_data") and for
 * waking friends ("weekup_data"). haveFriends is "0" when the user has invited nobody.
 */
public class FriendResponse extends BaseResponse {
    private DATA data;

    public DATA getData() {
        return data;
    }

    public static class DATA {
        private Meta meta;
        private List<FriendEntity> friends;
        private KMInviteShareEntity invite_data;
        public KMInviteShareEntity weekup_data;
        public String haveFriends;

        public Meta getMeta() {
            return meta;
        }

        public List<FriendEntity> getFriends() {
            return friends;
        }

        public KMInviteShareEntity getInvite_data() {
            return invite_data;
        }
    }

    public static class Meta {
        private String total_pages;

        public String getTotal_pages() {
            return total_pages;
        }
    }
}
