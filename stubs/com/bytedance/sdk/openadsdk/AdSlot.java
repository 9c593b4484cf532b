// Stand-in for ByteDance Pangle ad SDK's AdSlot (com.bytedance.sdk.openadsdk): what the app asks a load for.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps only the code id, the ad count (starting at 1) and the reward name; the other builder
 * setters ignore their arguments.
 */
public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private String rewardName;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
