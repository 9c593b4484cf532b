/*
 * Base for books read without a chapter catalog: catalog loading does nothing and is reported as
 * unavailable. A missing file is reported as failure 203101, carrying the book and chapter ids
 * with null pre-content. No constructor sets mBaseBook here, so subclasses must.
 */
package com.dalsavel.reader.reader.book;

import com.dalsavel.reader.reader.book.api.ITaskCallBack;

/**
 * 本地导入阅读 用于本地文件等不用获取章节目录的操作
 */

public class BookWithoutChapter extends AbstractKMBook {

    @Override
    protected void getBookChapterCatalogFromLocal(GetBookChapterCatalogTaskCallBack callBack) {

    }

    @Override
    protected boolean isCanLoadBookChapterCatalog() {
        return false;
    }

    @Override
    protected void dealWithNoExistsBook(ITaskCallBack callBack) {
        if (callBack != null && mBaseBook != null) {
            callBack.onTaskFail(new BookChapterContent(mBaseBook.getBookId(), mBaseBook.getBookChapterId(), null), 203101);
        }
    }
}
