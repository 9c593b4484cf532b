/*
 * Resolves library Book records for files and sets a book's encoding from content detection on its
 * path. findBook queries the collection by exact path and then by each child of an archive, while
 * fixEncoding writes the detected charset name onto the book.
 */
package com.dalsavel.reader.reader.book2;

import android.text.TextUtils;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.EncodingDetect;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

public class BookModelUtils {
    private static final String TAG = "BookModelUtils";

    /**
     * Returns the first book matching the file itself or, for an archive, any child in iteration
     * order; a null file, no match or an exception each yield null.
     */
    public static Book findBook(IBookCollection<Book> bookCollection, ZLFile file) {
        Book book = null;
        if (file == null) {
            return null;
        }
        try {
            book = bookCollection.getBookByFile(file.getPath());
            if (book != null) {
                return book;
            }
            if (file.isArchive()) {
                for (ZLFile child : file.children()) {
                    book = bookCollection.getBookByFile(child.getPath());
                    if (book != null) {
                        return book;
                    }
                }
                return book;
            }
            return book;
        } catch (Exception e) {
            return book;
        }
    }

    public static void fixEncoding(Book book) {
        if (!TextUtils.isEmpty(book.getPath())) {
            String javaEncode = EncodingDetect.getJavaEncode(book.getPath());
            // The "OTHER" detector result is stored as an empty encoding; every other result is
            // stored as returned.
            if (!TextUtils.isEmpty(javaEncode) && javaEncode.equals("OTHER")) {
                book.setEncoding("");
            } else {
                book.setEncoding(javaEncode);
            }
        }
    }

    public static Book findBookByPath(IBookCollection<Book> bookCollection, String path) {
        return null;
    }
}
