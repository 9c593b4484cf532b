/*
 * Checked error a format plugin raises when a book file cannot be read; it carries only a message.
 */
package org.geometerplus.fbreader.formats;

public class BookReadingException extends Exception {
    public BookReadingException(String message) {
        super(message);
    }
}
