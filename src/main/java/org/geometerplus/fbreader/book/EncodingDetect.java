/*
 * Guesses a charset name for a text file from at most its first 8192 bytes: a UTF-8 or UTF-16
 * byte-order mark decides at once, otherwise the bytes are checked for valid UTF-8 structure and
 * anything else is reported as GB18030. "OTHER" is returned when the file cannot be read or is
 * empty.
 */
package org.geometerplus.fbreader.book;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells UTF-8 text from GB18030 text by checking the first bytes of a file.
 */
public class EncodingDetect {
    public static String getJavaEncode(String path) {
        byte[] buffer = new byte[8192];
        int length;
        try (InputStream stream = new FileInputStream(path)) {
            // A single read may return fewer bytes than the buffer holds; only length bytes are
            // checked.
            length = stream.read(buffer);
        } catch (IOException e) {
            return "OTHER";
        }
        if (length <= 0) {
            return "OTHER";
        }
        if (length >= 3 && (buffer[0] & 0xFF) == 0xEF && (buffer[1] & 0xFF) == 0xBB && (buffer[2] & 0xFF) == 0xBF) {
            return "UTF-8";
        }
        if (length >= 2 && ((buffer[0] & 0xFF) == 0xFF && (buffer[1] & 0xFF) == 0xFE || (buffer[0] & 0xFF) == 0xFE && (buffer[1] & 0xFF) == 0xFF)) {
            return "UTF-16";
        }
        return isUtf8(buffer, length) ? "UTF-8" : "GB18030";
    }

    private static boolean isUtf8(byte[] buffer, int length) {
        int i = 0;
        while (i < length) {
            int b = buffer[i] & 0xFF;
            // The lead byte gives the count of continuation bytes: 0xE4 needs 2, so E4 B8 AD
            // passes and i moves by 3, while D6 D0 fails because D0 does not start with the bits
            // 10.
            int follow = b < 0x80 ? 0 : (b & 0xE0) == 0xC0 ? 1 : (b & 0xF0) == 0xE0 ? 2 : (b & 0xF8) == 0xF0 ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                // a sequence cut by the end of the buffer still counts as UTF-8
                if (i + k >= length) {
                    return true;
                }
                if ((buffer[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
