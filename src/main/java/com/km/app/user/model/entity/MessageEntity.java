package com.km.app.user.model.entity;

/**
 * The message entry of the head row.
 */
public class MessageEntity {

    public String link_url;
    public String statistical_code;
    public String stat_code;
}
