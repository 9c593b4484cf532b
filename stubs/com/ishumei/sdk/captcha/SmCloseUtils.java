// Stand-in for the Shumei captcha SDK's close helper (com.ishumei) that SmTransport calls: closes quietly.
package com.ishumei.sdk.captcha;

import java.io.Closeable;
import java.net.HttpURLConnection;

class SmCloseUtils {
    static void closeQuietly(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
