/*
 * Chooses the AbstractKMBook subclass for a KMBook by its type string: "0" is XS, "2" or "3" is
 * TS, and "1" is local. A null book or any other type returns null, so callers must check the
 * result.
 */
package com.dalsavel.reader.reader.book;

import com.km.repository.database.entity.KMBook;

/**
 * 对于书籍对象的一些管理
 */
public class BookManager {

    /**
     * 根据书籍类型获取书籍对象
     */
    public static AbstractKMBook getReaderBook(KMBook kmBook) {
        AbstractKMBook abstractKMBook = null;
        if (kmBook != null) {
            String type = kmBook.getBookType();
            if ("0".equals(type)) {
                abstractKMBook = new XSBookWithChapter(kmBook);
            } else if (("2".equals(type) || "3".equals(type))) {
                abstractKMBook = new TSBookWithChapter(kmBook);
            } else if ("1".equals(type)) {
                abstractKMBook = new LocalBookWithoutChapter(kmBook);
            }
        }
        return abstractKMBook;
    }
}
