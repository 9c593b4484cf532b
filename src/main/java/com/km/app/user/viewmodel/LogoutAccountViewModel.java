/*
 * Runs an account logout in two requests, both wrapped by requestManager and registered with
 * addDisposable. loadAccountConfig fetches the configuration into accountConfig and posts 1 on
 * errorState when it fails. applyLogoutAccount sends phone, type and verification code as a string
 * map and posts the reply on logoutResult. It removes a UIUtil loading view on both success and
 * failure. On failure it shows a retry toast instead of touching any LiveData.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import com.km.app.user.model.LogoutAccountModel;
import com.km.format.HashCapacityUtils;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.response.LogoutAccountResponse;
import com.dalsavel.reader.user.model.response.LogoutResultResponse;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;

import org.geometerplus.android.util.UIUtil;

public class LogoutAccountViewModel extends KMBaseViewModel {

    private MutableLiveData<LogoutAccountResponse> accountConfig = new MutableLiveData<>();

    private MutableLiveData<LogoutResultResponse> logoutResult = new MutableLiveData<>();

    private MutableLiveData<Integer> errorState = new MutableLiveData<>();

    LogoutAccountModel model = new LogoutAccountModel();

    public LogoutAccountViewModel() {
        addModel(model);
    }

    public LiveData<LogoutAccountResponse> getAccountConfig() {
        return accountConfig;
    }

    public LiveData<LogoutResultResponse> getLogoutResult() {
        return logoutResult;
    }

    public MutableLiveData<Integer> getErrorState() {
        return errorState;
    }


    public void loadAccountConfig() {
        Observable<LogoutAccountResponse> observable = requestManager.wrap(model.getLogoutAccountConfig());

        KMDisposableObserver<LogoutAccountResponse> observer = new KMDisposableObserver<LogoutAccountResponse>() {
            @Override
            public void doOnNext(LogoutAccountResponse logoutAccountResponse) {
                handleAccountConfig(logoutAccountResponse);
            }

            protected void handleAccountConfig(LogoutAccountResponse logoutAccountResponse) {
                accountConfig.setValue(logoutAccountResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // 1 is the only value this class writes to errorState, and a later success does
                // not reset it.
                errorState.setValue(1);
            }
        };

        addDisposable(observable.subscribeWith(observer));
    }

    public void applyLogoutAccount(String phone,String type,String verificationCode){

        HashMap<String, String> params = new HashMap<>(HashCapacityUtils.hashCapacityFor(5));
        // HashMap accepts null values, so a null argument is stored as a null entry instead of
        // being rejected here.
        params.put("phone", phone);
        params.put("type", type);
        params.put("verification_code", verificationCode);

        Observable<LogoutResultResponse> observable = requestManager.wrap(model.applyLogoutAccount(params));

        KMDisposableObserver<LogoutResultResponse> observer = new KMDisposableObserver<LogoutResultResponse>() {
            @Override
            public void doOnNext(LogoutResultResponse logoutResultResponse) {
                handleLogoutResult(logoutResultResponse);
            }

            protected void handleLogoutResult(LogoutResultResponse logoutResultResponse) {
                // The loading view is removed before the null check, so it is dismissed even when
                // the reply is null.
                UIUtil.removeLoadingView();
                // A null reply leaves logoutResult untouched, so observers receive nothing for
                // that call.
                if (logoutResultResponse != null){
                    logoutResult.setValue(logoutResultResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtil.removeLoadingView();
                // getString comes from the base view model and resolves the retry message
                // resource.
                ToastUtil.show(getString(R.string.net_connect_error_retry));
            }
        };

        addDisposable(observable.subscribeWith(observer));
    }
}
