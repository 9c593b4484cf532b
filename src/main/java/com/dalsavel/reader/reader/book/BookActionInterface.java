/*
 * Book open lifecycle in three steps, plus callbacks that deliver either a chapter list (full
 * catalog or newly added chapters) or an int error code.
 */
package com.dalsavel.reader.reader.book;

import com.km.repository.database.entity.KMChapter;

import java.util.List;

/**
 * 书籍行为接口管理
 *
 */

public interface BookActionInterface {
    void openBookStart();

    void openBook();

    void openBookFinish();


    interface GetBookChapterCatalogTaskCallBack {
        void onTaskSuccess(List<KMChapter> chapterCatalogListResponse);

        void onTaskFail(int errorCode);
    }

    interface GetBookNewChapterCatalogTaskCallBack {
        void onTaskSuccess(List<KMChapter> chapterNewDataList);

        void onTaskFail(int errorCode);
    }

}
