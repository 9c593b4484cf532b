package com.km.social.entity;

import java.io.Serializable;

/**
 * One share as a page or the server describes it: platform (share_type), text, link and image;
 * share_from names the page that asks for it.
 */
public class KMShareEntity implements Serializable {

    private String share_type;
    private String title;
    private String desc;
    private String link;
    private String img_url;
    private int share_from = -1;

    public String getShare_type() {
        return share_type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public int getShare_from() {
        return share_from;
    }
}
