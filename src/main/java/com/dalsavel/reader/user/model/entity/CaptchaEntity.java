package com.dalsavel.reader.user.model.entity;

/**
 * Body of a verification code request: the phone, the slider captcha's result id and the code
 * type.
 */
public class CaptchaEntity {
    public String phone;
    public String rid;
    public String type;
}
