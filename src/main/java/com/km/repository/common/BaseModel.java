/*
 * Base for data models: each instance takes the shared RepositoryManager and the application
 * object at construction, so subclasses reach preferences, string resources and request bodies
 * without passing a Context. Rx subscriptions a model starts are collected here and cleared by
 * onCleared, which KMBaseViewModel calls for each model registered with it.
 */
package com.km.repository.common;

import android.app.Application;

import com.km.core.cache.Preferences;
import com.km.repository.net.entity.KMRequestBody;
import com.dalsavel.reader.app.MainApplication;

/**
 * Model 基类，使用 RepositoryManager
 */
public class BaseModel {

    protected Application mApplication;
    protected RepositoryManager mModelManager;
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    public BaseModel() {
        mModelManager = RepositoryManager.getInstance();
        mApplication = MainApplication.getInstance();
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    protected String getString(int resId) {
        return mApplication.getString(resId);
    }

    /**
     * clear, unlike dispose, leaves the container usable, so subscriptions added afterwards are
     * still tracked.
     */
    protected void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    protected Preferences obtainGeneralCache() {
        return mModelManager.getGeneralCache();
    }

    protected KMRequestBody createRequestBody() {
        return new KMRequestBody();
    }
}
