/*
 * Section of books with a header and a footer. Both share the header type and are returned as is,
 * so either may be null.
 */
package com.km.app.bookstore.model.entity;

import java.util.ArrayList;
import java.util.List;

public class BookStoreSectionEntity {

    public BookStoreSectionHeaderEntity section_header;

    public List<BookStoreBookEntity> getBooks() {
        // Lazily stores an empty list, so getBooks never returns null.
        if (books == null) {
            books = new ArrayList<>();
        }

        return books;
    }

    public BookStoreSectionHeaderEntity getSection_header() {
        return section_header;

    }

    public BookStoreSectionHeaderEntity getSection_footer() {
        return section_footer;

    }

    public BookStoreSectionHeaderEntity section_footer;

    public List<BookStoreBookEntity> books;



}
