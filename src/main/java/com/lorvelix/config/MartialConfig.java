/*
 * Holds the settings the rest of the library reads, filled once from a Builder through chained
 * setters and then build(), which copies every builder field into the instance. Any builder field
 * left unset stays at the Java default: null for the strings and the client, false for the flags,
 * and 0 for minOaidSdk. After construction, only debugModel and umengChannel can still be changed,
 * through their setters.
 */
package com.lorvelix.config;

import okhttp3.OkHttpClient;

/**
 * 数据配置
 */
public class MartialConfig {
    /**
     * 是否为调试模式
     */
    private boolean debugModel;
    /**
     * 友盟渠道号
     */
    private String umengChannel;
    /**
     * okhttp网络框架,外部传递
     */
    private OkHttpClient okHttpClient;
    /**
     * 友盟AppKey
     */
    private String appKey;
    /**
     * 项目名称,标识数据所属项目
     */
    private String projectName;
    /**
     * 数据上传域名
     */
    private String uploadDomain;
    /**
     * oaid最小版本号
     */
    private int minOaidSdk;
    /**
     * 是否合规标识
     */
    private boolean isAgree;

    /**
     * Copies field by field, so later changes to the same Builder do not reach a config that was
     * already built.
     */
    public MartialConfig(Builder builder) {
        this.debugModel = builder.debugModel;
        this.umengChannel = builder.umengChannel;
        this.okHttpClient = builder.okHttpClient;
        this.appKey = builder.appKey;
        this.projectName = builder.projectName;
        this.uploadDomain = builder.uploadDomain;
        this.minOaidSdk = builder.minOaidSdk;
        this.isAgree = builder.isAgree;
    }

    public boolean isDebugModel() {
        return debugModel;
    }

    public void setDebugModel(boolean debugModel) {
        this.debugModel = debugModel;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    public void setUmengChannel(String umengChannel) {
        this.umengChannel = umengChannel;
    }

    /**
     * The client is whatever instance the caller passed to the builder, and it is null if none was
     * set.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    /**
     * Any stored value below 19 is replaced by 29. The builder default 0 gives 29, 18 gives 29,
     * and 21 stays 21.
     */
    public int getMinOaidSdk() {
        return minOaidSdk < 19 ? 29 : minOaidSdk;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public static class Builder {
        private boolean debugModel;
        private String umengChannel;
        private OkHttpClient okHttpClient;
        private String appKey;
        private String projectName;
        private String uploadDomain;
        private int minOaidSdk;
        private boolean isAgree;

        public Builder setUmengChannel(String umengChannel) {
            this.umengChannel = umengChannel;
            return this;
        }

        public Builder setDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Builder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder setUploadDomain(String uploadDomain) {
            this.uploadDomain = uploadDomain;
            return this;
        }

        /**
         * The raw value is kept as given, and the 19 to 29 substitution happens only when
         * getMinOaidSdk reads it.
         */
        public Builder setOaidMinSdk(int minOaidSdk) {
            this.minOaidSdk = minOaidSdk;
            return this;
        }

        public Builder setPrivacyAgree(boolean isAgree) {
            this.isAgree = isAgree;
            return this;
        }

        /**
         * Does no validation, so a config can be built with every field unset.
         */
        public MartialConfig build() {
            return new MartialConfig(this);
        }

    }
}
