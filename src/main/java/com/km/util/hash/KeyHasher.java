/*
 * Hashes a string to the lower-case hex MD5 of its UTF-8 bytes, with hash as an alias of md5.
 */
package com.km.util.hash;

import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes; "" for null.
 */
public class KeyHasher {

    public static String hash(String key) {
        return md5(key);
    }

    public static String md5(String key) {
        if (key == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, so each byte prints
                // as exactly two hex digits.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal String.hashCode is returned instead of
            // 32 hex characters.
            return String.valueOf(key.hashCode());
        }
    }
}
