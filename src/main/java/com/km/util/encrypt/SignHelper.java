package com.km.util.encrypt;

import com.km.util.hash.KeyHasher;

/**
 * Request sign: MD5 of the key followed by the content.
 */
public class SignHelper {

    public static String sign(String key, String content) {
        return KeyHasher.md5((key == null ? "" : key) + (content == null ? "" : content));
    }
}
