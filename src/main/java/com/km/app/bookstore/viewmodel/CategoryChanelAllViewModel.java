/*
 * Loads the category filter menu and the category book list for one channel page. Each load passes
 * the given params to ClassifyModel and registers its observer through addDisposable when it
 * starts. Each reports through its own LiveData plus int states on getIntData: after an error, 5
 * when the network is available and 4 when it is not. A filter load posts no state on success,
 * while a book-list load posts 2.
 */
package com.km.app.bookstore.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.bookstore.model.ClassifyModel;
import com.km.app.bookstore.model.response.ClassifyBookListResponse;
import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.HashMap;

public class CategoryChanelAllViewModel extends KMBaseViewModel {
    ClassifyModel repository;
    MutableLiveData<ClassifyFilterResponse> filterLiveData;
    MutableLiveData<ClassifyBookListResponse.DataBean> bookListLiveData;


    public CategoryChanelAllViewModel() {
        repository = new ClassifyModel();
        filterLiveData = new MutableLiveData<>();
        bookListLiveData = new MutableLiveData<>();
    }

    public ClassifyModel getRepository() {
        return repository;
    }

    public MutableLiveData<ClassifyFilterResponse> getFilterLiveData() {
        return filterLiveData;
    }

    public MutableLiveData<ClassifyBookListResponse.DataBean> getBookListLiveData() {
        return bookListLiveData;
    }


    public void loadFilter(HashMap<String, String> params) {
        requestManager.request(repository.loadCategoryMenu(params))
                .subscribe(new KMDisposableObserver<ClassifyFilterResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        addDisposable(this);
                    }

                    @Override
                    public void doOnNext(ClassifyFilterResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ClassifyFilterResponse response) {
                        // A filter response without data posts state 3, where the book list uses
                        // 5.
                        if (response != null && response.data != null) {
                            // The whole response is posted here, not only its data field.
                            filterLiveData.postValue(response);
                        } else {
                            getIntData().postValue(3);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (NetworkMonitor2.isNetworkAvailable()) {
                            getIntData().postValue(5);
                        } else {
                            getIntData().postValue(4);
                        }
                    }
                });
    }

    public void loadBookList(HashMap<String, String> params) {
        // Schedulers are applied to the repository observable before it goes through
        // requestManager.request, while loadFilter applies none.
        requestManager.request(repository.loadCategoryList(params).compose(SchedulerUtil.applySchedulers()))
                .subscribe(new KMDisposableObserver<ClassifyBookListResponse>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        addDisposable(this);
                    }

                    @Override
                    public void doOnNext(ClassifyBookListResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(ClassifyBookListResponse response) {
                        if (response != null && response.data != null) {
                            bookListLiveData.postValue(response.data);
                            // State 2 is posted after the data, so observers of the state see the
                            // list already queued.
                            getIntData().postValue(2);
                        } else {
                            getIntData().postValue(5);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (NetworkMonitor2.isNetworkAvailable()) {
                            getIntData().postValue(5);
                        } else {
                            getIntData().postValue(4);
                        }
                    }
                });
    }


}
