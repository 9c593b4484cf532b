/*
 * Checks a typed phone number and code against the server through the inherited userModel. It sets
 * verifyResult to true when data comes back and reports the request status on phoneSubject.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;

import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.user.model.response.BindResponse;

public class VerifyPhoneViewModel extends PhoneViewModel {
    MutableLiveData<Boolean> verifyResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getVerifyResult() {
        return verifyResult;
    }

    /**
     * 验证输入的手机和验证码是否正确
     */
    @Override
    public void onPhoneInputChanged(String code, String phone) {
        addDisposable(requestManager.request(userModel.validatePhone(code, phone).compose(SchedulerUtil.applySchedulers())).subscribe(new Consumer<BindResponse>() {
            @Override
            public void accept(BindResponse response) throws Exception {
                // verifyResult is only ever set to true. A null response or null data leaves it
                // unchanged, while phoneSubject still gets postSuccess.
                if (response != null && response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getTitle())) {
                        //更新UI
                        phoneSubject.setValue(response.getData().getTitle());
                    }
                    verifyResult.setValue(true);
                }
                phoneSubject.postSuccess();
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable throwable) {
                // Errors post a failed status only, and verifyResult keeps its previous value.
                phoneSubject.postFailed();
            }
        }));
    }
}
