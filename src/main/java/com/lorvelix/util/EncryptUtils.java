/*
 * Provides an MD5 hex digest and an XOR transform keyed by that digest. xorEncrypt hashes the key
 * with md5, XORs the text bytes with the characters of the hash in a repeating cycle, and
 * Base64-encodes the result.
 */
package com.lorvelix.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    public static String xorEncrypt(String key, String variable) {
        // The pad is the 32-character lowercase hex digest of the key, so it repeats every 32
        // bytes.
        String pad = md5(key); // 以key的MD5作为异或密钥

        byte[] bytes = variable.getBytes();
        int padLength = pad.length();
        int length = bytes.length;
        byte[] encrypted = new byte[bytes.length];

        for (int i = 0; i < length; i++) {
            // Example: the byte at index 33 is XORed with pad character 1, because 33 % 32 = 1.
            // The text bytes use the platform default charset.
            encrypted[i] = (byte) (bytes[i] ^ pad.charAt(i % padLength));
        }
        String result = null;
        try {
            // Base64.DEFAULT inserts line breaks and ends with a newline, so callers get
            // multi-line output for longer input.
            result = new String(Base64.encode(encrypted, Base64.DEFAULT), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    // MD5方法
    public static String md5(String text) {
        String str = null;
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(text.getBytes());
            byte[] bytes = msgDigest.digest();
            StringBuffer md5Str = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                // 每个字节转为两位十六进制
                int tmp = bytes[i];
                // Each signed byte is made unsigned and padded to two digits, so -1 becomes 255
                // and then "ff", and 10 becomes "0a".
                if (tmp < 0) {
                    tmp += 256;
                }
                if (tmp < 16) {
                    md5Str.append("0");
                }
                md5Str.append(Integer.toHexString(tmp));
            }
            str = md5Str.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str;
    }
}
