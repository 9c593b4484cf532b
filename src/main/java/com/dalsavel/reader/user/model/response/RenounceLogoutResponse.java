/*
 * Extends BaseResponse with a Data object of seven public strings, each also readable through a
 * plain getter; no field has an initial value, so unassigned ones stay null.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * 注销放弃挽留文案
 */
public class RenounceLogoutResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Inner, not static, so a Data instance exists only with an enclosing RenounceLogoutResponse.
     */
    public class Data {

        public String id;
        public String title;
        public String avatar;
        public String nickname;
        public String firstCopy;
        public String secondCopy;
        public String status;

        public String getAvatar() {
            return avatar;
        }

        public String getFirstCopy() {
            return firstCopy;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSecondCopy() {
            return secondCopy;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }
    }
}
