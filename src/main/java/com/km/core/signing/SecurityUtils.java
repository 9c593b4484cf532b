/*
 * Signs a URL by passing its UTF-8 bytes to Security.sign; init does nothing.
 */
package com.km.core.signing;

import com.km.encryption.api.Security;

import java.io.UnsupportedEncodingException;

public class SecurityUtils {

    public static void init() {
    }

    public static String sign(String url) {
        String sign = "";
        try {
            sign = Security.sign(url.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
        }
        return sign;
    }
}
