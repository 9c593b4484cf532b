package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a profile change: the message to show and, for an avatar upload, the new avatar.
 */
public class ModifyUserInfoResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String title;
        public String avatar;
    }
}
