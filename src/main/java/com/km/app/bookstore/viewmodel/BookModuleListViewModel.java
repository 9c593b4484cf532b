/*
 * Loads one book-module list for the UI. loadBookModule picks a request by the entity's pageType,
 * runs it on the app schedulers and maps it through BookStoreMapper. It then posts the response to
 * resultLiveData and an int state through getIntData. For the three module page types,
 * createModuleRequest sets the cache key on a BookStoreCache, reads its stored version into the
 * request, replaces request errors with an empty response and maps the result through that same
 * cache object. The channel-category type calls loadTabData directly, without that error fallback.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.bookstore.model.ClassifyModel;
import com.km.app.bookstore.model.entity.BookModuleIntentEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.cache.BookStoreCache;
import com.km.app.bookstore.viewmodel.cache.BookStoreMapper;
import com.km.core.cache.Preferences;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.util.SchedulerUtil;

public class BookModuleListViewModel extends KMBaseViewModel {
    protected Preferences configCache = PrefsCacheManager.getInstance().getDefaultPrefs();
    ClassifyModel repository;
    MutableLiveData<BookStoreResponse> resultLiveData;
    private BookStoreMapper scheduler;
    private BookStoreCache requestParams;
    /**
     * Turns any request error into a new empty BookStoreResponse, whatever the throwable is.
     */
    ErrorMapper<BookStoreResponse> errorFallback;


    public BookModuleListViewModel() {
        this.repository = new ClassifyModel();
        this.resultLiveData = new MutableLiveData<>();
        this.scheduler = new BookStoreMapper();
        this.requestParams = new BookStoreCache();
        errorFallback = new ErrorMapper<BookStoreResponse>() {
            @Override
            protected BookStoreResponse fallback(Throwable throwable) {
                return handleError(throwable);
            }

            protected BookStoreResponse handleError(Throwable throwable) {
                return new BookStoreResponse();
            }
        };
    }

    public MutableLiveData<BookStoreResponse> getResultLiveData() {
        return resultLiveData;
    }

    public void loadBookModule(BookModuleIntentEntity entity) {
        // A null entity, or a pageType not listed below, returns without making a request or
        // posting any state.
        if (entity == null) {
            return;
        }
        Observable<BookStoreResponse> observable;
        // A null pageType throws here, because a switch on a String dereferences it.
        switch (entity.pageType) {
            case "bookstore_finish":
            case "bookstore_exclusive":
            case "bookstore_onshelf_new":
                observable = createModuleRequest(entity.pageType, entity);
                break;
            case "bookstore_channel_category":
                observable = repository.loadTabData(entity.getId(), entity.getTabId());
                break;
            default:
                return;
        }

        requestManager.request(observable)
                .compose(SchedulerUtil.applySchedulers())
                .map(scheduler)
                .subscribe(new KMDisposableObserver<BookStoreResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Registers this observer through addDisposable as soon as the
                        // subscription starts.
                        addDisposable(this);
                    }

                    @Override
                    public void doOnNext(BookStoreResponse response) {
                        handleResponse(response);
                    }

                    // The int states are 2 for a response, 5 for a null response, and after an
                    // error 5 when the network is available or 4 when it is not.
                    public void handleResponse(BookStoreResponse response) {
                        if (response != null) {
                            resultLiveData.postValue(response);
                            getIntData().postValue(2);//成功
                        } else {
                            getIntData().postValue(5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For the module page types, errors from the request itself have already
                        // become an empty response in createModuleRequest, so only
                        // channel-category request errors and errors from later steps reach this
                        // point.
                        if (NetworkMonitor2.isNetworkAvailable()) {
                            getIntData().postValue(5);
                        } else {
                            getIntData().postValue(4);
                        }
                    }
                });
    }

    public Observable<BookStoreResponse> createModuleRequest(String tabKey, BookModuleIntentEntity entity) {
        // The cache key joins the tab key, the gender and this class's name, so each tab and
        // gender pair gets its own stored version; it is set before getStoredCacheVersion is read
        // below.
        requestParams.setCacheKey(String.format("%1s%2s%3s", tabKey, entity.gender, this.getClass().getName()));
        Observable observer = null;
        // An unknown tab key leaves requestType at -1 and falls into the default branch, the
        // shelf-books request.
        int requestType = -1;
        switch (tabKey) {
            case "bookstore_finish":
                requestType = 0;
                break;
            case "bookstore_exclusive":
                requestType = 1;
                break;
            case "bookstore_onshelf_new":
                requestType = 2;
                break;
        }
        switch (requestType) {
            case 0:
                // The finished-books and default requests first load shelf ids and pass each
                // emitted key into the follow-up request, so the cache version is read as each key
                // arrives; the exclusive request reads it immediately.
                observer = repository
                        .loadShelfIds()
                        .flatMap(new Function<String, ObservableSource<BookStoreResponse>>() {
                            @Override
                            public ObservableSource<BookStoreResponse> apply(String key) throws Exception {
                                return repository.loadOnlyFinish(entity.gender, requestParams.getStoredCacheVersion(),
                                        key
                                );
                            }
                        });
                break;

            case 1:
                observer = repository.loadExclusive(entity.gender, requestParams.getStoredCacheVersion());
                break;
            default:
                observer = repository
                        .loadShelfIds()
                        .flatMap(new Function<String, ObservableSource<BookStoreResponse>>() {
                            @Override
                            public ObservableSource<BookStoreResponse> apply(String key) throws Exception {
                                return repository.loadShelfBooks(entity.gender, requestParams.getStoredCacheVersion(), key
                                );
                            }
                        });
                break;
        }
        // onErrorReturn comes before the cache mapping, so an error's empty response goes through
        // requestParams like a normal one.
        return observer.onErrorReturn(errorFallback).map(requestParams);
    }


}
