/*
 * Holds two public string fields, rid and share_type, with getters and setters; the one-argument
 * constructor sets only share_type, leaving rid null.
 */
package com.dalsavel.reader.share.request;

public class InviteCallbackRequest {


    public String rid;
    public String share_type;

    public InviteCallbackRequest() {
    }

    public InviteCallbackRequest(String share_type) {
        this.share_type = share_type;
    }


    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }
}
