/*
 * Holds nine string fields for a bind request and implements INetEntity. Each field has a matching
 * getter and setter that read or write it with no checks, and every field is null until set.
 */
package com.km.app.user.viewmodel;

import com.km.repository.common.INetEntity;

public class BindRequestEntity implements INetEntity {

    /**
     * Accessor names copy the underscored field names exactly, e.g. bind_type is reached through
     * getBind_type and setBind_type.
     */
    private String bind_type;
    private String type;
    private String bind_code;
    private String bind_uid;
    private String phone;
    private String state;
    private String verify;

    /**
     * A second phone and verify pair, kept apart from phone and verify; setting one pair never
     * changes the other.
     */
    private String ori_phone;
    private String ori_verify;




    public String getBind_type() {
        return bind_type;
    }

    public void setBind_type(String bind_type) {
        this.bind_type = bind_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getOri_phone() {
        return ori_phone;
    }

    public void setOri_phone(String ori_phone) {
        this.ori_phone = ori_phone;
    }

    public String getOri_verify() {
        return ori_verify;
    }

    public void setOri_verify(String ori_verify) {
        this.ori_verify = ori_verify;
    }
}
