package com.km.util.codec;

import android.net.Uri;

/**
 * Decodes the URL-encoded JSON that a page passes in a query.
 */
public class StringDecoder {

    public static String decode(String encoded) {
        return encoded == null ? null : Uri.decode(encoded);
    }
}
