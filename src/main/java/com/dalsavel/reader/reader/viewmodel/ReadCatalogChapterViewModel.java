/*
 * Passes chapter-list requests for a book straight through to ReadCatalogChapterModel and returns
 * its Observable unchanged; bookId and order are forwarded as given, with nothing checked or
 * scheduled here.
 */
package com.dalsavel.reader.reader.viewmodel;

import io.reactivex.Observable;

import com.km.repository.common.KMBaseViewModel;
import com.km.repository.database.entity.KMChapter;
import com.dalsavel.reader.reader.model.ReadCatalogChapterModel;

import java.util.List;

public class ReadCatalogChapterViewModel extends KMBaseViewModel {
    private ReadCatalogChapterModel readCatalogChapterModel;

    public ReadCatalogChapterViewModel() {
        readCatalogChapterModel = new ReadCatalogChapterModel();
    }

    public Observable<List<KMChapter>> fetchChapters(String bookId, String order){
        return readCatalogChapterModel.getChapter(bookId, order);
    }
}
