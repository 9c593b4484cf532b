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
    private b.a.c.b_2 mCompositeDisposable;

    public BaseModel() {
        mModelManager = RepositoryManager.getInstance();
        // The application instance must already exist when any model is constructed.
        mApplication = MainApplication.getInstance();
    }

    protected void addDisposable(b.a.c.c_2 disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new b.a.c.b_2();
        }
        mCompositeDisposable.a(disposable);
    }

    protected String getString(int resId) {
        return mApplication.getString(resId);
    }

    /**
     * This runs from KMBaseViewModel.onCleared for models registered there with addModel.
     */
    protected void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.a();
        }
    }

    protected Preferences obtainGeneralCache() {
        return mModelManager.getGeneralCache();
    }

    /**
     * Each call returns a new body, so callers never share one.
     */
    protected KMRequestBody createRequestBody() {
        return new KMRequestBody();
    }
}
