/*
 * Carries a user's profile and account flags as parsed from a response, nested in the inner Data
 * class that getData returns. Every Data field is public and may be set directly. Most getters
 * return their field unchanged, while three pass it through TextHelper.defaultIfEmpty with a
 * fallback value.
 */
package com.dalsavel.reader.user.model.response;

import com.km.format.TextHelper;
import com.dalsavel.reader.base.model.response.BaseResponse;

public class UserInfoResponse extends BaseResponse {

    /**
     * Payload of the response. getData returns this reference as is, so callers see null whenever
     * it was never set.
     */
    public Data data;

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing UserInfoResponse.
     */
    public class Data {

        public String id;
        public String nickname;
        public String gender;              // 性别
        public String type;                // 类型
        public String avatar;              // 头像URL
        public String title;               // 标题
        public String detail;              // 错误详情
        public String errorCode;           // 错误码
        public String token;               // 用户token
        public String phone;               // 用户绑定手机号
        public String reg;
        public String cash_status;         // 赏金状态
        public String is_vip;              // 用户包月状态
        public int is_sign_in;             // 登录注册的用户否登录过
        public int send_event;
        public String account_status;      //账号被封状态
        public String device_status;       //设备是否被封
        public String invite_url;          //邀请好友层H5地址
        public String wechat_name;       //微信昵称
        public String comment_forbidden_message;// 评论封禁说明
        /**
         * This field and the two qualification fields start at "0", and keep that value whenever
         * it is not overwritten.
         */
        public String comment_forbidden_type = "0"; //该用户评论是否禁言
        public String is_white; //是否为白名单用户
        public String is_author; //是否为作者，默认值为0
        /**
         * The other String fields have no initializer, so they stay null when not set.
         */
        public String device_qualification = "0";
        public String user_qualification = "0";
        public String reward_cash;         // 累计赏金

        public String reward_coin;             //累计赏币

        /**
         * The getter name drops the comment_ prefix but reads comment_forbidden_message, with ""
         * as the fallback.
         */
        public String getForbidden_message() {
            return TextHelper.defaultIfEmpty(comment_forbidden_message, "");
        }

        /**
         * The fallback here is "", not the field's initial "0", so a field set to empty reads back
         * as "".
         */
        public String getComment_forbidden_type() {
            return TextHelper.defaultIfEmpty(comment_forbidden_type, "");
        }

        /**
         * The fallback "0" matches the default given in the field's comment.
         */
        public String getIs_author() {
            return TextHelper.defaultIfEmpty(is_author, "0");
        }

        public String getDetail() {
            return detail;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getToken() {
            return token;
        }

        public String getId() {
            return id;
        }

        public String getAccountStatus() {
            return account_status;
        }

        public String getDeviceStatus() {
            return device_status;
        }

        public String getRewardCash() {
            return reward_cash;
        }

        public String getCashStatus() {
            return cash_status;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getReg() {
            return reg;
        }
    }

}
