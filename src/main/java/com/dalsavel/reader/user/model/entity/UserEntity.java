/*
 * Plain carrier of account and device fields, all public, with read accessors for most of them and
 * a read/write pair only for open_push.
 */
package com.dalsavel.reader.user.model.entity;

import java.io.File;

public class UserEntity {

    public String phone;
    public String gender;
    public String device_id;
    public String imei;
    public String platform;
    public String mac;
    public String state;
    public String verify;
    public String bind_type;
    public String type;
    public String code;
    public String id;

    public String uid;

    public String nickname;

    /**
     * Held as a File, unlike the avatar fields in the response models, which are strings.
     */
    public File avatar;

    public String token;

    /**
     * The only field with an initial value; it reads "1" unless something assigns it.
     */
    public String cancell_check = "1";
    public String open_push;
    public String oaid;

    public String getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getImei() {
        return imei;
    }

    public String getPlatform() {
        return platform;
    }

    public String getMac() {
        return mac;
    }

    public String getState() {
        return state;
    }

    public String getVerify() {
        return verify;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns id, not uid; uid has no accessor and is read only through the public field.
     */
    public String getUserId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public File getAvatar() {
        return avatar;
    }

    public String getOpenPush() { return open_push; }

    public void setOpenPush(String open_push) { this.open_push = open_push; }
}
