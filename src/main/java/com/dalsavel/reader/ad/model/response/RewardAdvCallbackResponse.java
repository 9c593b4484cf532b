/*
 * Carries a reward ad callback response on top of BaseResponse: a RewardAdvEntity payload plus a
 * date value. The entity holds seven string fields, each with a getter and setter that store and
 * return values unchanged. No parsing or defaults are applied. The success tip text is reached
 * through getSucess_tips and setSucess_tips.
 */
package com.dalsavel.reader.ad.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * @功能：激励广告回调
 */
public class RewardAdvCallbackResponse extends BaseResponse {

    /**
     * Has a getter but no setter in this class.
     */
    private RewardAdvEntity data;
    private long date;

    public RewardAdvEntity getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public static class RewardAdvEntity {
        /**
         * Unlike the entity's other fields, this one has package access, so classes in the same
         * package can read or write it without the accessors.
         */
        String is_adv;
        private String adv_tips;
        private String success_tips;
        private String left_coin_time;
        private String adv_rule;
        private String remark_adv_rule;
        /**
         * Kept as a string and returned exactly as stored. Nothing in this class gives meaning to
         * its values.
         */
        private String status;

        public String getIs_adv() {
            return is_adv;
        }

        public void setIs_adv(String is_adv) {
            this.is_adv = is_adv;
        }

        public void setSucess_tips(String success_tips) {
            this.success_tips = success_tips;
        }

        public String getSucess_tips() {
            return success_tips;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setLeft_coin_time(String left_coin_time) {
            this.left_coin_time = left_coin_time;
        }

        public String getLeft_coin_time() {
            return left_coin_time;
        }

        public void setAdv_rule(String adv_rule) {
            this.adv_rule = adv_rule;
        }

        public String getAdv_rule() {
            return adv_rule;
        }

        public void setRemark_adv_rule(String remark_adv_rule) {
            this.remark_adv_rule = remark_adv_rule;
        }

        public String getRemark_adv_rule() {
            return remark_adv_rule;
        }

        public void setAdv_tips(String adv_tips) {
            this.adv_tips = adv_tips;
        }

        public String getAdv_tips() {
            return adv_tips;
        }
    }
}
