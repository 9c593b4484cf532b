// Scheme: sign = lower-case hex MD5 of (data bytes + key bytes); encrypted text = Base64 of the UTF-8 bytes XORed with the key's UTF-8 bytes, repeated.
package com.km.encryption.api;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Request signing and chapter decryption with the key that init sets (the app_md5_key setting).
 */
public class Security {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static volatile byte[] key = new byte[0];

    public static void init(Context context, String keySetting) {
        key = keySetting == null ? new byte[0] : keySetting.getBytes(UTF_8);
    }

    public static String sign(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            digest.update(key);
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Decrypts text written with the scheme above; keyText null means the key given to init.
     */
    public static String decrypt(String keyText, String content) {
        if (content == null) {
            return "";
        }
        byte[] k = keyText == null ? key : keyText.getBytes(UTF_8);
        byte[] bytes = Base64.decode(content.trim(), Base64.DEFAULT);
        if (k.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ k[i % k.length]);
            }
        }
        return new String(bytes, UTF_8);
    }
}
