/*
 * Contract for a chapter check on a book that reports a typed response or an integer error code to
 * a registered callback and can be disposed.
 */
package com.dalsavel.reader.reader.model;

import com.km.repository.database.entity.KMBook;

public interface IChapterCheckManager<T> {

    String CHAPTER_CHECK_SP_NAME = "chapter_check";

    void setIChapterCheckCallback(IChapterCheckCallback<T> iChapterCheckCallback);

    void dispose();

    void doChapterCheck(KMBook kmBook);

    boolean isDisposed();

    void checkSuccess(T reponse);

    void checkFail(int eCode);

    public interface IChapterCheckCallback<T> {
        void onSuccess(T reponse);

        void onFailed(int eCode);
    }
}
