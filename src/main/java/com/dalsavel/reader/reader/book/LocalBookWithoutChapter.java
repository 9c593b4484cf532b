/*
 * Local imported book that loads its chapters from ChapterRepository and falls back to one
 * synthetic chapter when none are stored. Because both an empty result and a query error produce
 * that single-entry list, the callback only ever receives onTaskSuccess.
 */
package com.dalsavel.reader.reader.book;

import io.reactivex.functions.Consumer;

import com.km.repository.database.entity.KMBook;
import com.km.repository.database.entity.KMChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地书籍，目录为空时使用单一章节
 */

public class LocalBookWithoutChapter extends BookWithoutChapter {

    public LocalBookWithoutChapter(KMBook kmBook) {
        // Assigns the base book that every other method here reads; the book passed in may be
        // null.
        mBaseBook = kmBook;
    }

    @Override
    protected void getBookChapterCatalogFromLocal(final GetBookChapterCatalogTaskCallBack catalogTaskCallBack) {
        // With no book, no query runs and the callback is never called.
        if (mBaseBook != null) {
            chapterRepository.queryChapters(mBaseBook.getBookId(), mBaseBook.getBookType())
                    .subscribe(new Consumer<List<KMChapter>>() {
                        @Override
                        public void accept(List<KMChapter> chapters) throws Exception {

                            // A null or empty result becomes one chapter built from the book id,
                            // the book type, "CONTENT" and an empty string.
                            if (chapters == null || chapters.isEmpty()) {
                                chapters = new ArrayList<>();
                                KMChapter chapter = new KMChapter(mBaseBook.getBookId(),
                                        mBaseBook.getBookType(), "CONTENT", "");
                                chapters.add(chapter);
                            }
                            if (catalogTaskCallBack != null) catalogTaskCallBack.onTaskSuccess(chapters);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors take the same single-chapter fallback, so onTaskFail is never
                            // used here.
                            List<KMChapter> chapters = new ArrayList<>();
                            KMChapter chapter = new KMChapter(mBaseBook.getBookId(),
                                    mBaseBook.getBookType(), "CONTENT", "");
                            chapters.add(chapter);
                            if (catalogTaskCallBack != null) catalogTaskCallBack.onTaskSuccess(chapters);
                        }
                    });
        }
    }
}
