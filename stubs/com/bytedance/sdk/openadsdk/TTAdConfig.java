// Stand-in for ByteDance Pangle ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the settings the app starts the SDK with.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps the app id and two flags; appName, titleBarTheme, directDownloadNetworkType and
 * supportMultiProcess ignore their arguments.
 */
public class TTAdConfig {
    private String appId;
    private boolean allowShowNotify;
    private boolean useTextureView;

    public String getAppId() {
        return appId;
    }

    public void setAllowShowNotify(boolean allow) {
        allowShowNotify = allow;
    }

    public void setUseTextureView(boolean use) {
        useTextureView = use;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            config.useTextureView = use;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            config.allowShowNotify = allow;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
