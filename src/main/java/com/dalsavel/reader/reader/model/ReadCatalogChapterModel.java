/*
 * Passes chapter list queries for a book id and type straight to the shared chapter repository,
 * returning its Observable unchanged.
 */
package com.dalsavel.reader.reader.model;

import io.reactivex.Observable;

import com.km.repository.common.BaseModel;
import com.km.repository.database.book.ChapterRepository;
import com.km.repository.database.entity.KMChapter;

import java.util.List;

public class ReadCatalogChapterModel extends BaseModel {
    private ChapterRepository chapterRepository;

    public ReadCatalogChapterModel() {
        chapterRepository = ChapterRepository.getInstance();
    }

    public Observable<List<KMChapter>> getChapter(String book_id, String type) {
        return chapterRepository.queryChapters(book_id, type);
    }
}
