/*
 * Loads data for the personal center. loadMineData requests it remotely, passes upstream errors to
 * fallbackHandler, maps the result with a MineResponseMapper built on the preferences opened in
 * the constructor, and publishes it on mineData while storing it as the new default.
 * refreshMineData maps that stored default again without a request. loadLocalMineData posts
 * locally stored data, or null on error. The loading flag is raised only on request but is cleared
 * whenever the remote chain ends.
 */
package com.km.app.user.viewmodel;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Observable;

import com.km.app.bookstore.errors.ErrorMapper;
import com.km.app.user.data.MineResponseMapper;
import com.km.app.user.model.MineModel;
import com.km.app.user.model.entity.MineResponse;
import com.km.core.cache.Preferences;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.SchedulerUtil;

import java.util.List;

import javax.net.ssl.SSLHandshakeException;

/**
 * 个人中心数据
 */
public class MineViewModel extends KMBaseViewModel {
    private MineResponseMapper mineAdapter;
    /**
     * Starts as an empty MineResponse, so the fallback has a value to return before any request
     * has succeeded.
     */
    private MineResponse defaultResponse = new MineResponse();
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();

    private MutableLiveData<MineResponse> mineData = new MutableLiveData<>();
    private MutableLiveData<Integer> errorType = new MutableLiveData<>();// 0表示普通请求失败， 4表示SSL失败
    private MutableLiveData<MineResponse> localMineData = new MutableLiveData<>();

    private MineModel model = new MineModel();

    private Preferences appKey;

    public MineViewModel() {
        addModel(model);
        // Opened once per view model; every mapper built in loadMineData reads this same
        // Preferences instance.
        appKey = requestManager.getPreferences("com.qimao.readerfast");
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<MineResponse> getMineData() {
        return mineData;
    }

    public MutableLiveData<Integer> getErrorType() {
        return errorType;
    }

    public MutableLiveData<MineResponse> getLocalMineData() {
        return localMineData;
    }

    private MineResponse getDefaultResponse() {
        return defaultResponse;
    }

    private void setDefaultResponse(MineResponse defaultResponse) {
        this.defaultResponse = defaultResponse;
    }

    /**
     * Used as the onErrorReturn function below. Its fallback returns whatever defaultResponse
     * holds at the moment of the error.
     */
    private ErrorMapper<MineResponse> fallbackHandler = new ErrorMapper<MineResponse>() {
        @Override
        protected MineResponse fallback(Throwable throwable) {
            return handleError(throwable);
        }

        protected MineResponse handleError(Throwable throwable) {
            return getDefaultResponse();
        }
    };

    @SuppressLint("CheckResult")
    public void loadMineData(boolean showLoading) {
        if (showLoading) {
            loading.setValue(true);
        }
        // A fresh mapper replaces the field on each load, and refreshMineData uses whichever one
        // was created last.
        this.mineAdapter = new MineResponseMapper(appKey);
        Observable<MineResponse> observable = requestManager.wrap(model.getMineUserData());

        // onErrorReturn sits before map, so a value supplied by the fallback is mapped and stored
        // like a real reply. For example, a failing first load would post the mapped empty
        // response and make it the default. Errors raised by the mapper itself still reach
        // onError.
        observable.onErrorReturn(fallbackHandler)
                .compose(SchedulerUtil.applySchedulers())
                .map(mineAdapter)
                .doAfterTerminate(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        // postValue works from any thread, and it clears the flag even when
                        // showLoading was false.
                        loading.postValue(false);
                    }
                })
                .subscribe(new KMDisposableObserver<MineResponse>() {
                    @Override
                    public void doOnNext(MineResponse entity) {
                        handleResponse(entity);
                    }

                    protected void handleResponse(MineResponse entity) {
                        mineData.setValue(entity);
                        // The stored default is the already mapped entity, so refreshMineData
                        // passes a mapped response through the mapper again.
                        setDefaultResponse(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For a CompositeException error, errorType becomes 4 only when one of its listed causes
                        // is an SSLHandshakeException; otherwise errorType is left unchanged. Any
                        // other error sets 0.
                        if (e instanceof CompositeException) {
                            boolean isSSLError = false;
                            List<Throwable> throwables = ((CompositeException) e).getExceptions();

                            for (Throwable throwable : throwables) {
                                if (throwable instanceof SSLHandshakeException) {
                                    isSSLError = true;
                                    break;
                                }
                            }
                            if (isSSLError) {
                                errorType.setValue(4);
                            }

                        } else {
                            errorType.setValue(0);
                        }
                    }
                });

    }

    @SuppressLint("CheckResult")
    public void loadLocalMineData() {
        requestManager.wrapLocal(model.getLocalMineUserData()).subscribe(new KMDisposableObserver<MineResponse>() {
            @Override
            public void doOnNext(MineResponse entity) {
                handleLocalResponse(entity);
            }

            protected void handleLocalResponse(MineResponse entity) {
                localMineData.setValue(entity);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null tells observers that the local read failed.
                localMineData.setValue(null);
            }
        });
    }

    public void openMyCenter(){
        EventBusManager.sendHomeEvent(EventBusManager.HomeEvent.HOME_EVENTBUS_CODE_SHOW_FLOAT_AD,"my_center");
    }

    public void refreshMineData() {
        // mineAdapter is null until loadMineData has run, so this must only be called after it.
        mineData.setValue(mineAdapter.mapResponse(getDefaultResponse()));
    }

}
