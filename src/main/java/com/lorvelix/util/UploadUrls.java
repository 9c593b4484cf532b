/*
 * Builds upload URLs from a domain chosen in order: the external statistics provider's domain when
 * set and non-empty, else the upload_domain value in the common cache, else the built-in default.
 */
package com.lorvelix.util;

import android.text.TextUtils;

import com.lorvelix.MartialManager;
import com.lorvelix.storage.CacheRegistry;
import com.lorvelix.config.IExternalStatistics;

public class UploadUrls {
    private static String HTTPS_PREFIX = "https://";

    public static String getUploadDomain() {
        String domain = "";
        IExternalStatistics externalStatistics = MartialManager.getInstance().getExternalStatistics();
        if (externalStatistics != null){
            domain = externalStatistics.obtainUploadDomain();
        }
        //是否使用默认上传域名
        if (TextUtils.isEmpty(domain)) {
            return getDefaultDomain();
        }
        return domain;
    }

    public static String getLogUrl() {
        return getUploadDomain() + "/log";
    }

    public static String getDefaultDomain() {
        // The built-in default applies only when the cache holds no upload_domain value.
        return (String) CacheRegistry.getCommonCache().get("upload_domain", "https://upload.example");
    }

    public static String getConfigUrl() {
        return getUploadDomain() + "/config";
    }


}
