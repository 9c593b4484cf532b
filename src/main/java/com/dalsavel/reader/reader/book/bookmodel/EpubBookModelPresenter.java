/*
 * Reads an EPUB through the local-book path. Every chapter index maps to the same file: all.epub
 * in the book's folder when it exists, else free.epub. After a successful load of the current
 * chapter, the table of contents is rebuilt from the loaded model.
 */
package com.dalsavel.reader.reader.book.bookmodel;

import com.dalsavel.reader.util.AppConstants;

import java.io.File;

import org.geometerplus.fbreader.bookmodel.BookModel;

/**
 * An EPUB book read as one model: the full edition when downloaded, else the free part.
 */
public class EpubBookModelPresenter extends LocalBookModelPresenter {

    @Override
    public String getChapterPath(int index) {
        String dir = AppConstants.StoragePaths.BOOKS_DIR + ".epub/" + mDescrBook.getBookId() + "/";
        File all = new File(dir + "all.epub");
        return all.exists() ? all.getPath() : dir + "free.epub";
    }

    @Override
    protected void onBookModelLoadFinishInThreadPool(BookModel bookModel, int chapterIndex, boolean succeeded, int errorCode, boolean preload) {
        super.onBookModelLoadFinishInThreadPool(bookModel, chapterIndex, succeeded, errorCode, preload);
        // A neighbour loaded ahead does not rebuild the table of contents; only the current
        // chapter does.
        if (succeeded && chapterIndex == mCurrentChapterIndex && mModelProxy != null) {
            mModelProxy.parseTocTree(bookModel);
        }
    }
}
