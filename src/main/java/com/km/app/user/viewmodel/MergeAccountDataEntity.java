/*
 * Carries warning text and a countdown, both set by the constructor, plus type, bind_type,
 * bind_code and bind_uid, which are set afterwards through setters. It implements INetEntity, and
 * its accessors read or write fields without checks.
 */
package com.km.app.user.viewmodel;

import com.km.repository.common.INetEntity;

public class MergeAccountDataEntity implements INetEntity {

    private String warning_info;
    private int countdown;
    private String type;

    private String bind_type;
    private String bind_code;

    /**
     * bind_uid is the only field with an initializer, so getBind_uid returns an empty string
     * instead of null until it is set. type, bind_type and bind_code start as null.
     */
    private String bind_uid = "";

    public MergeAccountDataEntity(String warning_info, int countdown) {
        this.warning_info = warning_info;
        this.countdown = countdown;
    }

    public String getWarning_info() {
        return warning_info;
    }

    public void setWarning_info(String warning_info) {
        this.warning_info = warning_info;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public String getBind_code() {
        return bind_code;
    }

    public void setBind_code(String bind_code) {
        this.bind_code = bind_code;
    }

    public String getBind_uid() {
        return bind_uid;
    }

    public void setBind_uid(String bind_uid) {
        this.bind_uid = bind_uid;
    }
}
