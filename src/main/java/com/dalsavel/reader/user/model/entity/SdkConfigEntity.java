/*
 * Holds the payload returned by initSDKConfig: one nested object carrying a string-to-string map
 * named sdk_deny_data.
 */
package com.dalsavel.reader.user.model.entity;

import java.util.Map;

public class SdkConfigEntity {


    private SdkConfigData data;

    public SdkConfigData getData() {
        return data;
    }

    public void setData(SdkConfigData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SdkConfigEntity{" +
                "data=" + data.toString() +
                '}';
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing SdkConfigEntity.
     */
    public class SdkConfigData{
        private Map<String,String> sdk_deny_data;

        public Map<String, String> getSdk_deny_data() {
            return sdk_deny_data;
        }

        public void setSdk_deny_data(Map<String, String> sdk_deny_data) {
            this.sdk_deny_data = sdk_deny_data;
        }

        @Override
        public String toString() {
            return "SdkConfigData{" +
                    "sdk_deny_data=" + sdk_deny_data.toString() +
                    '}';
        }
    }
}
