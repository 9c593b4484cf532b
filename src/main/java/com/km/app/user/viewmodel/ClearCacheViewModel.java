/*
 * Reads and deletes cached files described by CacheRubbishBean objects. clearCache starts two
 * local reads through wrapLocal, one for the book cache and one for the ad cache, and both results
 * land on bookCacheResult in whichever order they finish. deleteCache removes every file listed in
 * one bean, empties the list, zeroes size and posts the bean on cleanResult.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.user.model.SettingModel;
import com.km.app.user.model.entity.CacheRubbishBean;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.util.file.FileSizeUtil;

import java.io.File;
import java.util.List;

public class ClearCacheViewModel extends KMBaseViewModel {

    private MutableLiveData<CacheRubbishBean> bookCacheResult = new MutableLiveData<>();
    private MutableLiveData<CacheRubbishBean> cleanResult = new MutableLiveData<>();
    private SettingModel model = new SettingModel();

    public ClearCacheViewModel() {
        addModel(model);
    }


    public MutableLiveData<CacheRubbishBean> getBookCacheResult() {
        return bookCacheResult;
    }

    public MutableLiveData<CacheRubbishBean> getCleanResult() {
        return cleanResult;
    }

    public void clearCache() {
        KMDisposableObserver<CacheRubbishBean> bookCacheObserver = requestManager.wrapLocal(model.getBookCache()).subscribeWith(new KMDisposableObserver<CacheRubbishBean>() {
            @Override
            public void doOnNext(CacheRubbishBean cacheRubbishBean) {
                onCacheLoaded(cacheRubbishBean);
            }

            protected void onCacheLoaded(CacheRubbishBean cacheRubbishBean) {
                bookCacheResult.setValue(cacheRubbishBean);
            }

            @Override
            public void onError(Throwable e) {
                // Errors go only to the base handler and no LiveData is updated, so a failed scan
                // leaves the previous value in place.
                super.onError(e);
            }
        });

        KMDisposableObserver<CacheRubbishBean> adCacheObserver = requestManager.wrapLocal(model.getAdCache()).subscribeWith(new KMDisposableObserver<CacheRubbishBean>() {
            @Override
            public void doOnNext(CacheRubbishBean cacheRubbishBean) {
                onCacheLoaded(cacheRubbishBean);
            }

            protected void onCacheLoaded(CacheRubbishBean cacheRubbishBean) {
                // The ad cache result is posted to bookCacheResult as well. An observer therefore
                // receives two values per clearCache call and must tell them apart by their
                // content.
                bookCacheResult.setValue(cacheRubbishBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

        addDisposable(bookCacheObserver);
        addDisposable(adCacheObserver);
    }

    /**
     * The parameter named model hides the SettingModel field of the same name, so inside this
     * method model is the bean.
     */
    public void deleteCache(CacheRubbishBean model) {

        Observable<CacheRubbishBean> observable = Observable.just(model).map(new Function<Object, CacheRubbishBean>() {
            @Override
            public CacheRubbishBean apply(Object param) throws Exception {
                CacheRubbishBean rubbishBean = (CacheRubbishBean) param;
                List<File> cacheFiles = rubbishBean.cacheFile;
                // If cacheFile is null or a delete throws, onErrorReturnItem emits the same bean
                // instead. For example, a failure on the second of three files leaves the first
                // file deleted, but the list and size unchanged.
                for (File file : cacheFiles) {
                    FileSizeUtil.deleteFile(file);
                }
                cacheFiles.clear();

                // Size is zeroed after the list is cleared, so the emitted bean reports an empty
                // cache.
                rubbishBean.size = 0;
                return rubbishBean;
            }
        }).onErrorReturnItem(model);

        KMDisposableObserver<CacheRubbishBean> observer = new KMDisposableObserver<CacheRubbishBean>() {
            @Override
            public void doOnNext(CacheRubbishBean cacheRubbishBean) {
                onCleaned(cacheRubbishBean);
            }

            protected void onCleaned(CacheRubbishBean cacheRubbishBean) {
                cleanResult.setValue(cacheRubbishBean);
            }
        };
        addDisposable(requestManager.wrap(observable).subscribeWith(observer));
    }
}
