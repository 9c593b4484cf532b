/*
 * Read-only view of the update reply's nine string fields: each getter returns its field as
 * stored, with no parsing. Numeric values such as the version and the file size therefore stay
 * text, and any field never filled is null.
 */
package com.km.app.app.entity;

import com.km.repository.common.INetEntity;

/**
 * Reply of the version-update request: "update" in updatetype offers version (a version code),
 * named user_version, downloaded from downurl.
 */
public class UpdateResponse implements INetEntity {

    private String updatetype;
    private String version;
    private String need_update;
    private String user_version;
    private String updatelog;
    private String downurl;
    private String filename;
    private String filesize;
    private String md5;

    public String getUpdatetype() {
        return updatetype;
    }

    /**
     * The version code is held as text, so comparing it with AppInfo.getVersionCode() needs a
     * parse to int first.
     */
    public String getVersion() {
        return version;
    }

    public String getNeed_update() {
        return need_update;
    }

    public String getUser_version() {
        return user_version;
    }

    public String getUpdatelog() {
        return updatelog;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getMd5() {
        return md5;
    }
}
