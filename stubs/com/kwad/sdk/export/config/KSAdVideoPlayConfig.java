// Stand-in for Kuaishou ad SDK's KSAdVideoPlayConfig (com.kwad.sdk): the play settings the app asks for.
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {
    private boolean videoSoundEnable;
    private boolean dataFlowAutoStart;

    public static class Builder {
        private final KSAdVideoPlayConfig config = new KSAdVideoPlayConfig();

        public Builder setVideoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        public Builder setDataFlowAutoStart(boolean autoStart) {
            config.dataFlowAutoStart = autoStart;
            return this;
        }

        public KSAdVideoPlayConfig build() {
            return config;
        }
    }
}
