package com.km.app.bookstore.view.widget;

/**
 * A click on a book of a book-store section.
 */
public interface BookClickListener {

    void onBookClick(String sectionCode, String bookCode, String bookId);
}
