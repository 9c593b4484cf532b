/*
 * Extends the shared BaseResponse with a Data payload describing the bound account, a bind code, a
 * warning text and a countdown value.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * 绑定状态
 */
public class BindResponse extends BaseResponse {

    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class tied to an outer BindResponse; the public fields can be read
     * directly, while the private ones expose getters only and have no setters.
     */
    public class Data {

        public String id;
        public String type;//绑定类型
        public String title;
        public String nickname;//昵称
        public String avatar;//头像
        public String uid;
        private String status;
        private String bind_code;
        /**
         * bind_uid and warning_info start as "" so their getters give an empty string rather than
         * null when nothing replaces them.
         */
        private String bind_uid="";
        private String warning_info="";
        //倒计时

        private int countdown;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStatus() {
            return status;
        }
        public String getBind_code() {
            return bind_code;
        }
        public String getBind_uid() {
            return bind_uid;
        }

        public String getWarning_info() {
            return warning_info;
        }
        /**
         * An int, so it reads 0 when never assigned.
         */
        public int getCountdown(){
            return countdown;
        }
    }
}
