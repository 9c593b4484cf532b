// Stand-in for Kuaishou ad SDK's SdkConfig (com.kwad.sdk): the settings the app starts the SDK with.
package com.kwad.sdk;

public class SdkConfig {
    private String appId;
    private String appName;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
