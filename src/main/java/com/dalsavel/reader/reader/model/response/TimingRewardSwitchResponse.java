package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Whether timed reading rewards are on for members and guests, and how often to retry.
 */
public class TimingRewardSwitchResponse extends BaseResponse {
    private DATA data;

    public DATA getData() {
        return data;
    }

    public static class DATA {
        private int member_switch;
        private int guest_switch;
        private int retry_number;

        public int getMemberSwitch() {
            return member_switch;
        }

        public int getGuestSwitch() {
            return guest_switch;
        }

        public int getRetryNumber() {
            return retry_number;
        }
    }
}
