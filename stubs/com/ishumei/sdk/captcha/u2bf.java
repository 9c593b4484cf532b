// Stand-in for the Shumei captcha SDK's close helper (com.ishumei) that u2bd calls: closes quietly.
package com.ishumei.sdk.captcha;

import java.io.Closeable;
import java.net.HttpURLConnection;

class u2bf {
    static void ʻ(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    static void ʻ(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
