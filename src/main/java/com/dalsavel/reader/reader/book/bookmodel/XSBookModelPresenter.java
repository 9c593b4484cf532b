/*
 * Keeps three chapter slots (current, next and previous), each a catalogue index plus a BookModel.
 * Models move between slots as the reader turns chapters, so a chapter loaded ahead is reused
 * rather than parsed again. A neighbour index equal to the current index marks that slot empty:
 * preLoadChapter skips it and setModelAt never writes there. Slots without text hold placeholders.
 * Finished loads return through onBookModelLoadFinishInThreadPool, which routes each model to the
 * slot whose index still matches. Missing chapter files are requested from the model proxy and
 * picked up in executeDownloadResult.
 */
package com.dalsavel.reader.reader.book.bookmodel;

import android.text.TextUtils;

import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.report2.ErrorCodes;
import com.dalsavel.reader.reader.book.BookChapterContent;
import com.dalsavel.reader.reader.book.BookPresenter;
import com.dalsavel.reader.reader.model.entity.DescrBookWithBookModel;
import com.dalsavel.reader.util.AppConstants;

import java.io.File;
import java.util.List;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Chapters of a server book: each chapter is an encrypted text file of its own, decrypted and
 * parsed into a model; the current chapter's neighbours are loaded ahead.
 */
public class XSBookModelPresenter extends BaseBookModelPresenter {

    @Override
    protected boolean pathTransform() {
        return true;
    }

    /**
     * A book not read before carries no chapter id (or an empty one): it opens at its first chapter.
     */
    @Override
    protected int getChapterIndexFromCatalogList(String chapterId) {
        // Any id not found in the catalogue also lands on chapter 0 through this clamp;
        // executeDownloadResult calls the unclamped super version to tell such ids apart.
        return Math.max(0, super.getChapterIndexFromCatalogList(chapterId));
    }

    @Override
    public String getChapterPath(int index) {
        // Out-of-range indices and a missing catalogue give the empty string, which
        // getBookPathWithContent treats as no file. Example: book 12 with chapter id 345 gives
        // BOOKS_DIR + "12/345.txt".
        if (mChapterCatalogCacheList == null || index < 0 || index >= mChapterCatalogCacheList.size()) {
            return "";
        }
        return AppConstants.StoragePaths.BOOKS_DIR + mDescrBook.getBookId() + "/"
                + mChapterCatalogCacheList.get(index).getChapterId() + ".txt";
    }

    @Override
    protected String getBookPathWithContent(BookChapterContent chapterContent) {
        if (chapterContent == null) {
            return null;
        }
        // The content's own path wins; otherwise the path is rebuilt from its chapter id, which
        // falls back to chapter 0 for an unknown id.
        String path = chapterContent.getBookPath();
        if (TextUtils.isEmpty(path)) {
            path = getChapterPath(getChapterIndexFromCatalogList(chapterContent.getChapterId()));
        }
        // Null covers both a file that is not on disk and an empty path.
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : null;
    }

    @Override
    protected Book createBookWithPath(String bookPath) {
        // Null when there is no path, or when the reader app or its book collection is not set up.
        if (TextUtils.isEmpty(bookPath) || mFBReaderApp == null || mFBReaderApp.Collection == null) {
            return null;
        }
        return mFBReaderApp.Collection.getBookByFile(bookPath);
    }

    /**
     * Loads the neighbour chapters whose files are there and asks for the missing ones.
     */
    @Override
    protected void preLoadChapter() {
        boolean missing = false;
        int[] indexes = {mNextChapterIndex, mPreChapterIndex};
        // Next is handled before previous; both share one download request at the end.
        for (int index : indexes) {
            BookModel known = modelAt(index);
            // A slot is left alone when it is the empty marker (same index as current) or already
            // holds text for exactly this chapter.
            if (index == mCurrentChapterIndex || isLoaded(known) && known.getDescrBook() != null
                    && known.getDescrBook().getChapterIndex() == index) {
                continue;
            }
            // The placeholder goes in first, so the page has something to show while a load or
            // download is pending.
            setModelAt(index, placeholder(index));
            // A downloaded file is parsed ahead. A cover entry is neither loaded nor reported
            // missing.
            if (isFileDownload(index) && !getChapterPath(index).contains("COVER")) {
                executeLoad(index, getChapterPath(index), true);
            } else if (!isCover(index)) {
                missing = true;
            }
        }
        if (missing && mModelProxy != null) {
            // One request for both neighbours, naming the book's chapter id from mDescrBook.
            mModelProxy.preDownloadNoExistsChapters(mDescrBook.getChapterId());
        }
    }

    private boolean isCover(int index) {
        return mChapterCatalogCacheList != null && index >= 0 && index < mChapterCatalogCacheList.size()
                && "COVER".equals(mChapterCatalogCacheList.get(index).getChapterId());
    }

    private static boolean isLoaded(BookModel model) {
        // A model counts as loaded only once it has a text model; placeholders have none.
        return model != null && model.getTextModel() != null;
    }

    protected BookModel modelAt(int index) {
        // The current index is checked first, so when a neighbour index equals it, the current
        // model is returned.
        if (index == mCurrentChapterIndex) {
            return mCurrentBookModel;
        }
        if (index == mNextChapterIndex) {
            return mNextBookModel;
        }
        return index == mPreChapterIndex ? mPreviousBookModel : null;
    }

    private void setModelAt(int index, BookModel model) {
        // Never overwrites the current model; an index that matches neither neighbour slot is
        // ignored.
        if (index == mNextChapterIndex && index != mCurrentChapterIndex) {
            mNextBookModel = model;
        } else if (index == mPreChapterIndex && index != mCurrentChapterIndex) {
            mPreviousBookModel = model;
        }
    }

    /**
     * A model without text for a chapter not loaded yet (the cover page for the cover entry).
     */
    protected BookModel placeholder(int index) {
        BookModel model = BookModel.createModel(null);
        model.setDescrBook(buildDescrBook(null, index, isCover(index) ? 1 : 0));
        return model;
    }

    @Override
    protected void onBookModelLoadFinishInThreadPool(BookModel bookModel, int chapterIndex, boolean succeeded, int errorCode, boolean preload) {
        if (succeeded) {
            // The descriptor is rebuilt from the chapter index. On failure it also carries the
            // code as text and as an int: code 5 becomes MESSAGES.get(5) + "[5]".
            bookModel.setDescrBook(buildDescrBook(null, chapterIndex, 0));
        } else {
            DescrBookWithBookModel descr = buildDescrBook(null, chapterIndex, 3);
            if (descr != null) {
                descr.setErrorCode(ErrorCodes.MESSAGES.get(errorCode) + "[" + errorCode + "]");
                descr.setErrorInt(errorCode);
            }
            bookModel.setDescrBook(descr);
        }
        // Results are matched against the slots as they are now; a chapter the reader has moved
        // away from matches none and is dropped.
        if (chapterIndex == mCurrentChapterIndex) {
            mCurrentBookModel = bookModel;
            if (mFBReaderApp != null) {
                mFBReaderApp.setCurrentBookModel(bookModel);
            }
            if (mBookLoadCallBack != null) {
                if (succeeded) {
                    mBookLoadCallBack.openBookSuccess(BookPresenter.OPEN_BOOK_TASK_DRAW_PRELOAD, mFirstOpen, 0);
                } else {
                    // A failed current chapter is still drawn, showing its error descriptor,
                    // before the failure is reported.
                    mBookLoadCallBack.openBookSuccess(BookPresenter.OPEN_BOOK_TASK_JUST_DRAW, mFirstOpen, 0);
                    mBookLoadCallBack.openBookFail(ErrorCodes.MESSAGES.get(errorCode));
                }
            }
            // Cleared after the first result for the current chapter, whether it succeeded or not.
            mFirstOpen = false;
            if (succeeded) {
                openBookSuccess();
            } else {
                openBookFailed();
            }
        } else if (chapterIndex == mNextChapterIndex || chapterIndex == mPreChapterIndex) {
            setModelAt(chapterIndex, bookModel);
            if (mBookLoadCallBack != null) {
                if (succeeded) {
                    mBookLoadCallBack.onBookLoadSuccess(chapterIndex);
                } else {
                    mBookLoadCallBack.onBookLoadFail(chapterIndex);
                }
            }
        }
    }

    @Override
    protected void openBookSuccess() {
        if (mModelProxy != null) {
            mModelProxy.chapterUpdate();
        }
    }

    @Override
    protected void openBookFailed() {
    }

    private int chapterCount() {
        // Zero without a catalogue, so next-chapter and target moves do nothing until it is set.
        return mChapterCatalogCacheList != null ? mChapterCatalogCacheList.size() : 0;
    }

    /**
     * A bookmark may be in any chapter, so the loaded neighbours are dropped.
     */
    @Override
    public void executeFBReaderOpenBook(Bookmark bookmark) {
        mNextBookModel = null;
        mPreviousBookModel = null;
        super.executeFBReaderOpenBook(bookmark);
    }

    @Override
    public void executeOpenNextChapter(int fromIndex) {
        // Example with 10 chapters: at current 9 this returns. At current 4 with slot 5 loaded,
        // that model becomes current, the old current becomes previous at index 4, and the next
        // slot is emptied by setting its index to 5.
        if (mCurrentChapterIndex + 1 >= chapterCount()) {
            return;
        }
        // The prepared model is taken before the slots shift, and only if it really is the
        // following chapter.
        BookModel next = mNextChapterIndex == mCurrentChapterIndex + 1 ? mNextBookModel : null;
        mPreviousBookModel = mCurrentBookModel;
        mPreChapterIndex = mCurrentChapterIndex;
        mCurrentChapterIndex++;
        mNextChapterIndex = mCurrentChapterIndex;
        mNextBookModel = null;
        moveTo(next, fromIndex);
    }

    @Override
    public void executeOpenPreviousChapter(int fromIndex) {
        // At chapter 0 there is nothing earlier; otherwise this mirrors executeOpenNextChapter
        // with the slots moved the other way.
        if (mCurrentChapterIndex <= 0) {
            return;
        }
        BookModel previous = mPreChapterIndex == mCurrentChapterIndex - 1 ? mPreviousBookModel : null;
        mNextBookModel = mCurrentBookModel;
        mNextChapterIndex = mCurrentChapterIndex;
        mCurrentChapterIndex--;
        mPreChapterIndex = mCurrentChapterIndex;
        mPreviousBookModel = null;
        moveTo(previous, fromIndex);
    }

    /**
     * Opens the chapter at the index (the first argument, as BookPresenter passes it).
     */
    @Override
    public void executeOpenTargetChapter(int chapterIndex, int modeType) {
        if (chapterIndex < 0 || chapterIndex >= chapterCount()) {
            return;
        }
        // The same chapter, already loaded, is only redrawn, with its index passed to the
        // callback.
        if (chapterIndex == mCurrentChapterIndex && isLoaded(mCurrentBookModel)) {
            if (mBookLoadCallBack != null) {
                mBookLoadCallBack.openBookSuccess(BookPresenter.OPEN_BOOK_TASK_JUST_DRAW, mFirstOpen, chapterIndex);
            }
            return;
        }
        // A target that is a neighbour reuses that slot's model. All three indices then point at
        // the target, so both neighbour slots stay empty until the next preload.
        BookModel known = chapterIndex == mNextChapterIndex ? mNextBookModel : chapterIndex == mPreChapterIndex ? mPreviousBookModel : null;
        mCurrentChapterIndex = chapterIndex;
        mNextChapterIndex = chapterIndex;
        mPreChapterIndex = chapterIndex;
        mNextBookModel = null;
        mPreviousBookModel = null;
        moveTo(known, chapterIndex);
    }

    /**
     * Makes the model the current chapter; a chapter without text is fetched and opened.
     */
    private void moveTo(BookModel model, int fromIndex) {
        // With text, the base class opens the chapter. Without it, a placeholder becomes current
        // and the callback is told a new chapter is needed.
        if (isLoaded(model)) {
            mCurrentBookModel = model;
            super.executeOpenNextChapter(fromIndex);
        } else {
            mCurrentBookModel = placeholder(mCurrentChapterIndex);
            if (mBookLoadCallBack != null) {
                mBookLoadCallBack.openBookSuccess(BookPresenter.OPEN_BOOK_TASK_NEW_CHAPTER, mFirstOpen, fromIndex);
            }
        }
        if (mFBReaderApp != null) {
            // The reader app is pointed at the new current model in both cases.
            mFBReaderApp.setCurrentBookModel(mCurrentBookModel);
        }
    }

    @Override
    public BookModel getBookModelWithPageIndex(ZLViewEnums.PageIndex pageIndex) {
        // May return null or a placeholder when a neighbour is not ready.
        switch (pageIndex) {
            case previous:
                return mPreviousBookModel;
            case next:
                return mNextBookModel;
            default:
                return mCurrentBookModel;
        }
    }

    @Override
    public void reInitBookInformation(List<KMChapter> bookChapterList) {
        // The chapter id is read before the catalogue is replaced, so a catalogue that grew or
        // changed order keeps the reader on the same chapter.
        String chapterId = mCurrentBookModel != null && mCurrentBookModel.getDescrBook() != null
                ? mCurrentBookModel.getDescrBook().getChapterId() : mDescrBook.getChapterId();
        mChapterCatalogCacheList = bookChapterList;
        int index = getChapterIndexFromCatalogList(chapterId);
        if (index >= 0) {
            mCurrentChapterIndex = index;
        }
        if (mCurrentBookModel != null && mCurrentBookModel.getDescrBook() != null) {
            // Example: with 20 chapters, current index 19 is marked as the last chapter.
            mCurrentBookModel.getDescrBook().setChapterSize(chapterCount());
            mCurrentBookModel.getDescrBook().setToLastChapter(mCurrentChapterIndex == chapterCount() - 1);
        }
        // The neighbours are then preloaded against the new catalogue.
        executeFBReaderPreLoad();
    }

    /**
     * A chapter file arrived: the current chapter opens, a neighbour is loaded ahead.
     */
    @Override
    public void executeDownloadResult(BookChapterContent bookChapterContent, boolean isNeedGotoPosition, int chapterOffset) {
        if (bookChapterContent == null) {
            return;
        }
        // Unclamped lookup: a chapter id not in the catalogue is ignored rather than treated as
        // chapter 0.
        int index = super.getChapterIndexFromCatalogList(bookChapterContent.getChapterId());
        if (index < 0) {
            return;
        }
        // The current chapter opens only while it has no text. With isNeedGotoPosition the offset
        // passed on is 0, otherwise chapterOffset.
        if (index == mCurrentChapterIndex && !isLoaded(mCurrentBookModel)) {
            executeFBReaderOpenBook(bookChapterContent, isNeedGotoPosition ? 0 : chapterOffset);
        } else if ((index == mNextChapterIndex || index == mPreChapterIndex) && index != mCurrentChapterIndex) {
            // For a neighbour with isNeedGotoPosition set, the file is parsed ahead if it is on
            // disk; otherwise nothing happens.
            if (isNeedGotoPosition && isFileDownload(index)) {
                executeLoad(index, getChapterPath(index), true);
            } else if (!isNeedGotoPosition) {
                // Without isNeedGotoPosition the neighbour gets a model with no text: the preview
                // content when there is one, else an error descriptor whose code is taken from
                // chapterOffset. Either way the slot reports a load failure, so the page shows the
                // preview or the error instead of text.
                DescrBookWithBookModel descr = buildDescrBook(bookChapterContent.getChapterPreContent(), index,
                        bookChapterContent.getChapterPreContent() != null ? 2 : 3);
                BookModel model = BookModel.createModel(null);
                if (descr != null && bookChapterContent.getChapterPreContent() == null) {
                    descr.setErrorCode(ErrorCodes.MESSAGES.get(chapterOffset) + "[" + chapterOffset + "]");
                    descr.setErrorInt(chapterOffset);
                }
                model.setDescrBook(descr);
                setModelAt(index, model);
                if (mBookLoadCallBack != null) {
                    mBookLoadCallBack.onBookLoadFail(index);
                }
            }
        }
    }

    @Override
    public void onDataChanged(int index) {
        // Any change reruns the preload; the index is not used.
        executeFBReaderPreLoad();
    }

    /**
     * Drops the downloaded chapter files of a book that was not kept on the shelf.
     */
    @Override
    public void deleteBook() {
        deleteTree(new File(AppConstants.StoragePaths.BOOKS_DIR + mDescrBook.getBookId()));
    }

    private static void deleteTree(File file) {
        // Children go first because a directory must be empty before File.delete removes it.
        // listFiles gives null for a plain file, which is then deleted directly. Delete results
        // are not checked.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Override
    public boolean canScroll(ZLViewEnums.PageIndex pageIndex) {
        switch (pageIndex) {
            case next:
                // Example with 10 chapters: index 9 cannot go forward and index 0 cannot go back.
                // Any other page index always scrolls.
                return mCurrentChapterIndex + 1 < chapterCount();
            case previous:
                return mCurrentChapterIndex > 0;
            default:
                return true;
        }
    }
}
