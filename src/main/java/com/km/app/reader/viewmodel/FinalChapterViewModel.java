/*
 * A ViewModel that loads data for a final-chapter screen and publishes results through LiveData.
 * loadFinalChapter starts two requests. One stores the LiveData of shelf book ids that isOnShelf
 * reads. The other joins bookIds with the shelf ids loaded by the repository, fetches the
 * final-chapter response for that list and reports progress on getIntData. The two shelf-adding
 * methods post their outcome to bookLiveData or to getStringData, and the three one-line boolean
 * and setter helpers pass straight through to the repository.
 */
package com.km.app.reader.viewmodel;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.reader.data.ReaderBookRepository;
import com.km.core.log.Logger;
import com.km.format.TextHelper;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.database.entity.KMBook;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public class FinalChapterViewModel extends KMBaseViewModel{

    private final int maxItemCount = 10;

    private ReaderBookRepository repository = new ReaderBookRepository();

    private MutableLiveData<FinalChapterResponse.FinalChapterData> finalChapterData = new MutableLiveData<>();

    private MutableLiveData<KMBook> bookLiveData = new MutableLiveData<>();

    /**
     * This is read inside the map step only when the request runs, so it must be set before
     * loadFinalChapter is called.
     */
    private String bookIds;

    /**
     * This stays null until the first request in loadFinalChapter emits; on error it becomes an
     * empty MutableLiveData, so isOnShelf returns false in both cases.
     */
    private LiveData<List<String>> shelfBookIds;

    public FinalChapterViewModel() {
    }

    /**
     * 可以外部重写
     */
    public Observable<KMBook> createAddToShelfObservable(KMBook book){
        return repository.loadBook(book);
    }

    /**
     * The outcome reaches observers only through bookLiveData: the loaded book on success, and on
     * error the same book that was passed in, so a value is posted either way.
     */
    @SuppressLint("CheckResult")
    public void addBookToShelf(KMBook book){
        requestManager.bindRequest(createAddToShelfObservable(book)).subscribe(new Consumer<KMBook>() {
            @Override
            public void accept(KMBook kmBook) {
                getBookLiveData().postValue(kmBook);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                getBookLiveData().postValue(book);
            }
        });
    }


    public boolean isBookFinished(){
        // True only when the repository reports API version 1.
        return repository.getApiVersion() == 1;
    }

    public boolean hasMoreChapters(){
        return repository.shouldShowNetflowTips();
    }

    public void setChapterId(long id){
        repository.saveNetflowTipsTime(id);
    }

    public void checkAndAddToShelf(KMBook book){
        // The repository emits a String for the save; a non-empty string counts as success and an
        // empty or null one as failure.
        requestManager.bindObservable(repository.saveBook(book)).subscribe(new KMDisposableObserver<String>() {
            @Override
            public void doOnNext(String result) {
                if (TextHelper.hasText(result)){
                    Logger.log(MainApplication.getContext(), "addtoshelf_total");
                    CommonMethod.aggregateMartialEvent("shelf_#_add_click");
                    getStringData().postValue("已加入书架");
                    // The shelf sync starts only after a successful save, once the log events and
                    // the success message have been sent.
                    repository.syncBookToShelf(book);
                }else {
                    getStringData().postValue("加入失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getStringData().postValue("加入失败");
            }
        });
    }

    /**
     * Returns false while the shelf ids have not loaded, or when the LiveData has no value yet.
     */
    public boolean isOnShelf(String bookId){
        if (shelfBookIds != null && shelfBookIds.getValue() != null){
            return shelfBookIds.getValue().contains(bookId);
        }else {
            return false;
        }
    }


    public void setBookIds(String bookIds) {
        this.bookIds = bookIds;
    }

    public MutableLiveData<FinalChapterResponse.FinalChapterData> getFinalChapterData() {
        return finalChapterData;
    }

    public MutableLiveData<KMBook> getBookLiveData() {
        return bookLiveData;
    }

    public LiveData<List<String>> getShelfBookIds() {
        return shelfBookIds;
    }

    public void loadFinalChapter(){
        addDisposable(requestManager.bindObservable(repository.getShelfIdsLiveData()).subscribeWith(new KMDisposableObserver<LiveData<List<String>>>() {
            @Override
            public void doOnNext(LiveData<List<String>> s) {
                shelfBookIds = s;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                shelfBookIds = new MutableLiveData<>();
            }
        }));
       addDisposable(requestManager.bindObservable(repository.loadShelfIds()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String shelfIds) {
                        // For example, bookIds "12,34" and shelfIds "56" give "12,34,56"; an empty
                        // bookIds gives "56"; if both are empty the fetch still runs with "".
                        StringBuilder builder = new StringBuilder(TextHelper.hasText(bookIds) ? bookIds : "");
                        if (TextHelper.hasText(shelfIds)){
                            if (builder.length() > 0){
                                builder.append(",");
                            }
                            builder.append(shelfIds);
                        }
                        return builder.toString();
                    }
                }).flatMap(new Function<String, ObservableSource<FinalChapterResponse>>() {
                    @Override
                    public ObservableSource<FinalChapterResponse> apply(String ids) {
                        return repository.fetchFinalChapter(ids);
                    }
                })).subscribeWith(new KMDisposableObserver<FinalChapterResponse>() {
            @Override
            public void doOnNext(FinalChapterResponse finalChapterResponse) {
                // 0 is posted for every response, so a response with no data gives observers 0
                // followed by 1; 2 means the request failed.
                getIntData().postValue(0);
                if (finalChapterResponse != null && finalChapterResponse.getData() != null){
                    finalChapterData.postValue(finalChapterResponse.getData());
                }else {
                    getIntData().postValue(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getIntData().postValue(2);
            }
        }));
    }
}
