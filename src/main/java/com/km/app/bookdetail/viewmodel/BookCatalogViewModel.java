/*
 * Loads a book's chapter list through BookDetailRepository and exposes it as LiveData.
 * loadChapters sends the request via requestManager. A response that carries a chapter list is set
 * on chapterListLiveData. A response without a list, or a failed request, sets errorLiveData to 1
 * instead.
 */
package com.km.app.bookdetail.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.bookdetail.repository.BookDetailRepository;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.reader.model.entity.ChapterEntity;
import com.dalsavel.reader.reader.model.response.ChapterResponse;

import java.util.HashMap;
import java.util.List;

/**
 * 目录视图模型
 */
public class BookCatalogViewModel extends KMBaseViewModel {
    private final BookDetailRepository repository = new BookDetailRepository();
    private final MutableLiveData<List<ChapterEntity.Chapter>> chapterListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ChapterEntity.Chapter>> getChapterListLiveData() {
        return chapterListLiveData;
    }
    private final MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * params go to the repository unchanged; each call starts a new request, and every successful
     * result overwrites chapterListLiveData.
     */
    public void loadChapters(HashMap<String, String> params) {
        requestManager.request(repository.loadChapterList(params)).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                applyChapters((ChapterResponse) o);
            }
            public void applyChapters(ChapterResponse response){
                // Only a null chapter list counts as an error (value 1); an empty list is still
                // delivered as data.
                if(response.getData().getChapter_lists()!=null){
                    chapterListLiveData.setValue(response.getData().getChapter_lists());
                }else{
                    errorLiveData.setValue(1);
                }
            }
            @Override
            public void onError(Throwable e) {
                // postValue lets the error reach observers even when the failure is signalled off
                // the main thread; super.onError then runs the base observer's own handling.
                errorLiveData.postValue(1);
                super.onError(e);
            }
        });
    }
}
