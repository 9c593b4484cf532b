package com.dalsavel.reader.reader.book.bookmodel;

/**
 * Chapters of a book from the second server catalogue; stored and read like the main server's
 * chapters.
 */
public class TSBookModelPresenter extends XSBookModelPresenter {
}
