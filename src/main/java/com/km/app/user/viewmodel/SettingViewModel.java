/*
 * Exposes settings-screen state as LiveData and passes simple getters through to SettingModel.
 * loadSettings first sets the cached values synchronously, then lets the model's callback push
 * later version and login changes with postValue. toggleDayNightStyle runs the model's local
 * night-mode switch and posts the value it returns.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.km.app.user.model.SettingModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

public class SettingViewModel extends KMBaseViewModel {
    MutableLiveData<Boolean> versionUpdate = new MutableLiveData<>();
    MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    MutableLiveData<Boolean> nightMode = new MutableLiveData<>();
    SettingModel model = new SettingModel();

    public SettingViewModel() {
        addModel(model);
    }

    public LiveData<Boolean> getVersionUpdate() {
        return versionUpdate;
    }
    public LiveData<Boolean> getLoginState() {
        return loginState;
    }
    public LiveData<Boolean> getNightMode() {
        return nightMode;
    }

    public void loadSettings() {
        // setValue requires the main thread, so loadSettings must be called there; the callbacks
        // below use postValue, which may be called from any thread.
        versionUpdate.setValue(model.isVersionUpdate());
        loginState.setValue(model.isLogin());
        // Night mode is read from the AppNightModeObservable singleton, not from the model. The
        // callback below never updates it, so it changes only through toggleDayNightStyle.
        nightMode.setValue(AppNightModeObservable.getInstance().isNightMode());
        model.load(new SettingModel.SettingCacheCallback() {
            @Override
            public void onVersionChange(boolean value) {
                versionUpdate.postValue(value);
            }
            @Override
            public void onLoginChange(boolean value) {
                loginState.postValue(value);
            }
        });
    }

    public boolean isNetProfitOpen() {
        return model.isOpenNetProfit();
    }

    /**
     * Reads the model directly on each call, so the result can differ from the last value posted
     * to loginState.
     */
    public boolean isLoggedIn() {
        return model.isLogin();
    }

    public String getPrivacyProtocol() {
        return model.getPrivacyProtocol();
    }

    public String getUserProtocol() {
        return model.getUserProtocol();
    }

    public String getUserCopyright() {
        return model.getUserCopyright();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * 夜间模式
     */
    public void toggleDayNightStyle() {
        // Goes through requestLocal rather than request. The emitted Boolean is posted unchanged
        // to nightMode, so observers get whatever the model reports.
        addDisposable((KMDisposableObserver)requestManager
                .requestLocal(model.doDayNightStyleChange())
                .subscribeWith(new KMDisposableObserver<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        handleResult(result);
                    }
                    public void handleResult(Boolean result) {
                        nightMode.postValue(result);
                    }
                })
        );
    }
}
