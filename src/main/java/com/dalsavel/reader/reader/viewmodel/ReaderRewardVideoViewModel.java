/*
 * Loads the cached reader ad configuration and reports reward-video uploads. On construction, the
 * saved ad config is read on the IO scheduler, and the parsed data or a failure is handed to
 * ReaderRewardVideoModel as its task callback. uploadRewardData posts the server response to
 * rewardAdvLiveData on success and null on any failure, so a null value there marks a failed
 * upload.
 */
package com.dalsavel.reader.reader.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.repository.cache.DiskCacheManager;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.model.response.RewardAdvCallbackResponse;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.model.ReaderRewardVideoModel;

import java.util.concurrent.Callable;

public class ReaderRewardVideoViewModel extends KMBaseViewModel {
    private ReaderRewardVideoModel rewardVideoModel;
    private final MutableLiveData<RewardAdvCallbackResponse> rewardAdvLiveData = new MutableLiveData<>();

    public MutableLiveData<RewardAdvCallbackResponse> getRewardAdvLiveData() {
        return rewardAdvLiveData;
    }

    public ReaderRewardVideoViewModel() {
        this.rewardVideoModel = new ReaderRewardVideoModel();
        // The model itself serves as the callback, so it receives the cached ad config that is
        // loaded when the view model is created.
        this.loadRewardAd(rewardVideoModel);
    }

    public void onRewardDismissed() {

    }

    public void loadRewardAd(final ITaskCallBack<ReaderAdResponse.ReaderAdData> callBack) {
        addDisposable(Observable.fromCallable(new Callable<ReaderAdResponse.ReaderAdData>() {
            @Override
            public ReaderAdResponse.ReaderAdData call() throws Exception {
                // With an empty default, a missing entry parses to null with Gson. RxJava 2 treats
                // a null from fromCallable as an error, so that case reaches onTaskFail.
                String config = DiskCacheManager.getInstance().getDiskCache().get("FBREADER_READ_AD_CONFIG", "");
                return GsonManager.getInstance().getGson().fromJson(config, ReaderAdResponse.ReaderAdData.class);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ReaderAdResponse.ReaderAdData>() {
            @Override
            public void accept(ReaderAdResponse.ReaderAdData data) throws Exception {
                callBack.onTaskSuccess(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Every error, including a parse failure, is reported as onTaskFail with null and
                // 0, and the throwable itself is not passed on.
                callBack.onTaskFail(null, 0);
            }
        }));
    }

    public void uploadRewardData() {
        if (rewardVideoModel == null) {
            rewardVideoModel = new ReaderRewardVideoModel();
        }
        requestManager.submit(
                rewardVideoModel.uploadData().map(new Function<RewardAdvCallbackResponse, Boolean>() {
                    @Override
                    public Boolean apply(RewardAdvCallbackResponse response) throws Exception {
                        // Turns the response into an error flag: true when data is null, false
                        // when data is present. On success the response is posted here, before the
                        // flag reaches the observer.
                        boolean hasError = true;
                        if (response.getData() != null) {
                            hasError =false;
                            rewardAdvLiveData.postValue(response);
                        }
                        return hasError;
                    }
                })
        ).subscribe(new KMDisposableObserver() {
            @Override
            public void doOnNext(Object o) {
                handleUploadResult((Boolean) o);
            }

            public void handleUploadResult(Boolean hasError) {
                if (hasError) {
                    rewardAdvLiveData.postValue(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Null is posted before the base handler runs, the same value posted for a
                // response without data.
                rewardAdvLiveData.postValue(null);
                super.onError(e);
            }
        });
    }
}
