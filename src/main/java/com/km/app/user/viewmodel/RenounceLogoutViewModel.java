/*
 * Calls the two account-deletion endpoints through RenounceLogoutModel, each sending a single
 * token parameter. cancelLogout forwards the raw response to responseData and flags errors on
 * errorCode. logoutAccount reduces the response to a boolean on logoutResult, shows toasts for
 * server or network errors, and removes the loading view on every path.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.km.app.user.model.RenounceLogoutModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.user.model.response.RenounceLogoutResponse;

import java.util.HashMap;

import org.geometerplus.android.util.UIUtil;

public class RenounceLogoutViewModel extends KMBaseViewModel {

    private MutableLiveData<RenounceLogoutResponse> responseData = new MutableLiveData<>();
    private MutableLiveData<Boolean> logoutResult = new MutableLiveData<>();
    private MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    /**
     * Registered with addModel in the constructor.
     */
    RenounceLogoutModel model = new RenounceLogoutModel();

    public RenounceLogoutViewModel() {
        addModel(model);
    }

    public LiveData<RenounceLogoutResponse> getResponseData() {
        return responseData;
    }

    public LiveData<Boolean> getLogoutResult() {
        return logoutResult;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /**
     * 确认取消注销接口
     *
     * @param token token
     */
    public void cancelLogout(String token) {
        // A capacity of 2 holds the single token entry without a resize at the default load
        // factor.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", token);
        addDisposable((KMDisposableObserver) requestManager.request(model.confirmCancelLogout(params)).subscribeWith(new KMDisposableObserver<RenounceLogoutResponse>() {
            @Override
            public void doOnNext(RenounceLogoutResponse response) {
                // The response is forwarded without inspecting its data or errors, leaving that to
                // observers.
                responseData.setValue(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure posts 1, and no other value is ever set on errorCode in this class.
                errorCode.setValue(1);
            }
        }));
    }

    /**
     * 注销当前账号接口
     */
    public void logoutAccount(String token) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("token", token);
        addDisposable((KMDisposableObserver) requestManager.request(model.doLogoutAccount(params))
                .subscribeWith(new KMDisposableObserver<RenounceLogoutResponse>() {
                    @Override
                    public void doOnNext(RenounceLogoutResponse response) {
                        // The loading view is removed before the response is inspected, so it goes
                        // away on every outcome.
                        UIUtil.removeLoadingView();
                        if (response != null) {
                            if (response.data != null) {
                                // The value is true only when status equals "1"; any other status,
                                // or a null one, posts false.
                                logoutResult.setValue("1".equals(response.data.getStatus()));
                            } else if (response.errors != null) {
                                // data takes precedence, and errors is only consulted when data is
                                // null. A response with neither changes nothing.
                                ToastUtil.show(response.errors.getDetail());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtil.removeLoadingView();
                        // Any throwable shows the generic retry message from resources, and
                        // logoutResult is left unchanged.
                        ToastUtil.show(getString(R.string.net_connect_error_retry));
                    }
                }));
    }
}
