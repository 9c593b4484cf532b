package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to entering an invite code: the reward (cash amount and coins) and whether it was the new
 * user's bonus.
 */
public class InviteCodeResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }
    }

    public static class Meta {
        public String title;
        public boolean isNewBonus;
        public String amount;
        public String coin;

        public String getAmount() {
            return amount;
        }

        public String getCoin() {
            return coin;
        }
    }
}
