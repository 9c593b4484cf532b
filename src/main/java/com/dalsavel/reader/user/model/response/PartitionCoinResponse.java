/*
 * Extends BaseResponse with a private Data holding two qualification strings, readable only
 * through getters.
 */
package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * 赚金币挑战赛报名资格
 */
public class PartitionCoinResponse extends BaseResponse {


    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {


        /**
         * Both qualifications start as "0", so an unfilled Data reads "0" rather than null.
         */
        private String device_qualification = "0";//设备报名资格

        private String user_qualification = "0";//用户报名资格

        public String getDevice_qualification() {
            return device_qualification;
        }

        public String getUser_qualification() {
            return user_qualification;
        }

    }

}
