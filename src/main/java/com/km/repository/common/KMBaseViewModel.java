/*
 * Base view model that owns the RequestHelper singleton, lazily created LiveData holders and two
 * sets of resources to release: Rx subscriptions and models. When the framework calls onCleared,
 * subscriptions are cleared first and then each registered model's onCleared runs in the order
 * added, so subclasses only need to call addDisposable and addModel.
 */
package com.km.repository.common;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewModel 基类：统一管理订阅和 Model，在 onCleared 时一并释放
 */
public class KMBaseViewModel extends ViewModel {

    protected RequestHelper requestManager;
    protected MutableLiveData<String> stringData;
    protected MutableLiveData<Integer> intData;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;
    private List<BaseModel> models;

    public KMBaseViewModel() {
        requestManager = RequestHelper.getInstance();
    }

    /**
     * Initial capacity is 1; a model added twice is also cleared twice.
     */
    protected void addModel(BaseModel model) {
        if (models == null) {
            models = new ArrayList<>(1);
        }
        models.add(model);
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * The field stays null until this getter first runs, so reading intData directly before then
     * yields null.
     */
    public MutableLiveData<Integer> getIntData() {
        if (intData == null) {
            intData = new MutableLiveData<>();
        }
        return intData;
    }

    public MutableLiveData<String> getStringData() {
        if (stringData == null) {
            stringData = new MutableLiveData<>();
        }
        return stringData;
    }

    protected String getString(int resId) {
        return requestManager.getContext().getString(resId);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the current subscriptions but keeps the container, so disposables added
        // after this are still tracked.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                models.get(i).onCleared();
            }
        }
    }
}
