/*
 * Reads an imported file as a single chapter. Every index maps to the book's own path, and the
 * encoding hook does nothing. Preloading and deleting do nothing, so the reader never removes the
 * user's file.
 */
package com.dalsavel.reader.reader.book.bookmodel;

import android.text.TextUtils;

import com.dalsavel.reader.reader.book.BookChapterContent;

import java.io.File;

import org.geometerplus.fbreader.book.Book;

/**
 * An imported book file read as one chapter; its table of contents comes from the file.
 */
public class LocalBookModelPresenter extends XSBookModelPresenter {

    @Override
    protected boolean pathTransform() {
        return false;
    }

    @Override
    public String getChapterPath(int index) {
        // A null path becomes the empty string, which getBookPathWithContent treats as no file.
        return mDescrBook.getBookPath() != null ? mDescrBook.getBookPath() : "";
    }

    @Override
    protected String getBookPathWithContent(BookChapterContent chapterContent) {
        // A path carried by the content wins; otherwise the book's own path is used.
        String path = chapterContent != null && !TextUtils.isEmpty(chapterContent.getBookPath())
                ? chapterContent.getBookPath() : getChapterPath(0);
        // Null means there is no readable file: the path is empty or nothing exists there.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : null;
    }

    @Override
    protected void setBookEncoding(Book book) {
    }

    @Override
    protected void preLoadChapter() {
    }

    @Override
    public void deleteBook() {
    }
}
