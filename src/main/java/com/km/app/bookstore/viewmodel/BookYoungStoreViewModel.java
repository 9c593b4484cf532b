/*
 * Loads the fast book-store page. loadData asks BookStoreFastModel for data with the stored cache
 * version, replaces request errors with an empty response and runs the result through a
 * CacheResponseLoader. It then posts either the data entity or an error code. The same loader
 * supplies the cache version before the request and maps the response after it, following the
 * fixed key and the validity and version rules set up in createCacheStrategy.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.bookstore.model.BookStoreFastModel;
import com.km.app.bookstore.model.entity.BookStoreDataEntity;
import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.app.bookstore.viewmodel.cache.CacheResponseLoader;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.util.text.StringUtils;

import retrofit2.HttpException;

import java.net.ConnectException;

import javax.net.ssl.SSLHandshakeException;

public class BookYoungStoreViewModel extends KMBaseViewModel {
    private BookStoreFastModel repository;
    private MutableLiveData<BookStoreDataEntity> dataLiveData;
    private MutableLiveData<Integer> errorLiveData;
    /**
     * Built once in the constructor and shared by every loadData call.
     */
    private CacheResponseLoader<BookStoreResponse> cacheStrategy;

    public BookYoungStoreViewModel() {
        this.repository = new BookStoreFastModel();
        this.dataLiveData = new MutableLiveData<>();
        this.errorLiveData = new MutableLiveData<>();
        cacheStrategy = createCacheStrategy();
    }

    public MutableLiveData<BookStoreDataEntity> getDataLiveData() {
        return dataLiveData;
    }

    public MutableLiveData<Integer> getErrorLiveData() {
        return errorLiveData;
    }


    /**
     * errorLiveData codes: 1 for a null response or data, 2 for ConnectException, 3 for an HttpException with
     * code() of 400 or more, 4 for SSLHandshakeException, 0 for anything else. An HttpException below 400 posts
     * nothing.
     */
    public void loadData() {
        requestManager.request(
                repository.loadFastStore(cacheStrategy.getStoredCacheVersion()))
                .onErrorReturn(new ErrorMapper<BookStoreResponse>() {
                    @Override
                    protected BookStoreResponse fallback(Throwable throwable) {
                        return handleError(throwable);
                    }

                    protected BookStoreResponse handleError(Throwable t) {
                        return new BookStoreResponse();
                    }
                })
                .map(cacheStrategy)
                .subscribe(new KMDisposableObserver<BookStoreResponse>() {

                    @Override
                    public void doOnNext(BookStoreResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BookStoreResponse response) {
                        // Data whose sections list is empty or missing posts neither data nor an
                        // error code, so observers get no signal in that case.
                        if (response != null && response.getData() != null) {
                            if (StringUtils.isNotEmptyList(response.getData().getSections())) {
                                dataLiveData.postValue(response.getData());
                            }
                        } else {
                            errorLiveData.postValue(1);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof ConnectException) {
                            errorLiveData.postValue(2);
                        } else if (t instanceof HttpException) {
                            int status = ((HttpException) t).code();
                            if (status >= 400) {
                                errorLiveData.postValue(3);
                            }
                        } else if (t instanceof SSLHandshakeException) {
                            errorLiveData.postValue(4);
                        } else {
                            errorLiveData.postValue(0);
                        }
                    }
                });
    }

    private CacheResponseLoader<BookStoreResponse> createCacheStrategy() {
        CacheResponseLoader<BookStoreResponse> strategy = new CacheResponseLoader<BookStoreResponse>(
                new CacheResponseLoader.CacheListener<BookStoreResponse>() {
                    // Fixed cache key for this endpoint, assigned in the instance initializer
                    // below.
                    private final String key;
                    {
                        key = "api/v3/book-store-teeny/fast";
                    }

                    @Override
                    protected String getVersion(BookStoreResponse response) {
                        return extractVersion(response);
                    }

                    @Override
                    protected boolean isValid(BookStoreResponse response) {
                        return checkValid(response);
                    }

                    @Override
                    protected String getKey() {
                        return key;
                    }

                    // A response is valid only with non-null data; extractVersion reads
                    // data.cache_ver directly and would throw on a response that fails this check.
                    protected boolean checkValid(BookStoreResponse response) {
                        return response != null && response.data != null;
                    }

                    protected String extractVersion(BookStoreResponse response) {
                        return response.data.cache_ver;
                    }
                }) {
        };

        return strategy;
    }

}
