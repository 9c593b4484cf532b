package com.km.app.user.model;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * How many nickname changes the user has left (upt_num, with its text upt_num_desc), and whether
 * the current nickname is a system one ("1").
 */
public class AllowModifyCountResponse extends BaseResponse {

    private AllowModifyCountData data;

    public AllowModifyCountData getData() {
        return data;
    }

    public static class AllowModifyCountData {
        public String upt_num;
        public String upt_num_desc;
        public String is_system_nickname;

        public String getUpt_num() {
            return upt_num;
        }

        public String getUpt_num_desc() {
            return upt_num_desc;
        }

        public String getIs_system_nickname() {
            return is_system_nickname;
        }
    }
}
