/*
 * Unchecked, so cache write failures propagate without throws declarations.
 */
package org.geometerplus.zlibrary.text.model;

public class CachedCharStorageException extends RuntimeException {
    public CachedCharStorageException(String message) {
        super(message);
    }
}
