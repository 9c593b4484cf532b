/*
 * Plain holder for the update request's eight string fields, each filled through its own setter.
 * The class has no getters and no logic, so any field never set stays null.
 */
package com.km.app.app.entity;

import com.km.repository.common.INetEntity;

/**
 * Body of the version-update request.
 */
public class UpdateEntity implements INetEntity {

    private String authkey;
    private String appkey;
    private String channel;
    private String version;
    private String user_version;
    private String old_md5;
    private String type;
    private String sign;

    /**
     * Setters do no checks, so null or empty strings are stored exactly as given.
     */
    public void setAuthkey(String authkey) {
        this.authkey = authkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUser_version(String user_version) {
        this.user_version = user_version;
    }

    public void setOld_md5(String old_md5) {
        this.old_md5 = old_md5;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
