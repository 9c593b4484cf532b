/*
 * Carries the popup's texts as a nested entity under the base response. Every value arrives and is
 * returned as a String, including the is_adv flag.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Texts of the reading-coin rules popup.
 */
public class CoinPopupResponse extends BaseResponse {
    private CoinPopupEntity data;

    public CoinPopupEntity getData() {
        return data;
    }

    public static class CoinPopupEntity {
        private String no_adv_tips;
        private String read_duration_rule;
        private String coin_rule;
        private String left_coin_time;
        private String adv_tips;
        private String adv_rule;
        private String is_adv;

        /**
         * The getters give camelCase names to the snake_case fields. getIsAdv returns is_adv as
         * text, so callers compare strings rather than test a boolean.
         */
        public String getNoAdvTips() {
            return no_adv_tips;
        }

        public String getReadDurationRule() {
            return read_duration_rule;
        }

        public String getCoinRule() {
            return coin_rule;
        }

        public String getLeftCoinTime() {
            return left_coin_time;
        }

        public String getAdvTips() {
            return adv_tips;
        }

        public String getAdvRule() {
            return adv_rule;
        }

        public String getIsAdv() {
            return is_adv;
        }
    }
}
