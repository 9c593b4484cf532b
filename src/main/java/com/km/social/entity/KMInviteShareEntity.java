package com.km.social.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An invitation offered on several platforms, one KMShareEntity each.
 */
public class KMInviteShareEntity implements Serializable {

    private int share_from = -1;
    private List<KMShareEntity> share_list;

    public int getShare_from() {
        return share_from;
    }

    public List<KMShareEntity> getShare_list() {
        return share_list;
    }
}
