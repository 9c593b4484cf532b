// Stand-in for Tencent X5's GeolocationPermissionsCallback (com.tencent.smtt): answers the platform WebView's geolocation prompt.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
