/*
 * Base for phone-number screens. It forwards phone reads and writes to UserModel, checks whether a
 * captcha is switched on, and sends a captcha. checkCaptchaOpen maps the server reply to a boolean
 * on captchaOpenState. sendCaptcha stores the send time when the reply has data and posts the
 * reply's non-empty title on captchaMessage. In both calls, thrown errors go to ApiErrorConsumer
 * instances with empty onError bodies, so no LiveData changes on failure. phoneSubject is never
 * written here, and the two input hooks have empty bodies.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.km.app.user.model.UserModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.StatusLiveData;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.user.model.response.CaptchaResponse;
import com.dalsavel.reader.user.model.response.SendCaptchaResponse;
import com.dalsavel.reader.util.SchedulerUtil;

public class PhoneViewModel extends KMBaseViewModel {

    MutableLiveData<String> captchaMessage = new MutableLiveData<>();
    MutableLiveData<Boolean> captchaOpenState = new MutableLiveData<>();
    protected StatusLiveData<String> phoneSubject = new StatusLiveData<>();
    protected UserModel userModel = new UserModel();

    public PhoneViewModel() {
        addModel(userModel);
    }

    public LiveData<String> getCaptchaMessage() {
        return captchaMessage;
    }

    public LiveData<Boolean> getCaptchaOpenState() {
        return captchaOpenState;
    }

    public StatusLiveData<String> getPhoneSubject() {
        return phoneSubject;
    }


    public void updatePhone(String phone) {
        userModel.updateUserPhone(phone);
    }

    public String getUserPhone() {
        return userModel.getUserPhone();
    }

    public String getUserHintPhone() {
        return userModel.getUserHintPhone();
    }

    /**
     * Empty here, so calling it has no effect unless a subclass overrides it.
     */
    public void onPhoneInputChanged(String phone, String hintPhone) {
    }

    public void onCaptchaCompleted(String phone, String type, String key, String code, String imgKey, String imgCode) {
    }

    public void checkCaptchaOpen(final String phone) {


        Observable<Boolean> booleanObservable = requestManager.wrap(userModel.checkCaptchaOpen(phone)
                .compose(SchedulerUtil.applySchedulers())
                .map(new Function<Object, Boolean>() {
                    @Override
                    public Boolean apply(Object param) throws Exception {
                        // The cast assumes the model's observable emits CaptchaResponse; any other
                        // type throws and ends in the empty error handler.
                        CaptchaResponse captchaResponse = (CaptchaResponse) param;
                        boolean isCaptchaOpen = false;
                        if (captchaResponse.getData() != null) {
                            // Only the exact string "1" gives true; "0", a null value or missing
                            // data all give false.
                            isCaptchaOpen = "1".equals(captchaResponse.data.getIsOpen());
                        }
                        return isCaptchaOpen;
                    }
                }));

        addDisposable(booleanObservable.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isOpen) throws Exception {
                updateCaptchaOpen(isOpen);
            }

            protected void updateCaptchaOpen(Boolean isOpen) throws Exception {
                // setValue needs the main thread, unlike the postValue used for captchaMessage.
                captchaOpenState.setValue(isOpen);
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable throwable) {

            }
        }));
    }

    /**
     * key is not sent; it only identifies the stored send time, while phone, type and code go into
     * the request.
     */
    public void sendCaptcha(final String phone, String type, final String key, String code) {
        Observable<String> observable =
                requestManager.wrap(userModel.sendCaptcha(phone, type, code)
                        .compose(SchedulerUtil.applySchedulers())
                        .map(new Function<Object, String>() {
                            @Override
                            public String apply(Object reply) throws Exception {
                                // The send time is saved under key and phone only when the reply
                                // has data; an empty title is returned otherwise.
                                String title = null;
                                SendCaptchaResponse response = (SendCaptchaResponse) reply;
                                if (response.getData() != null) {
                                    userModel.saveSendCaptchaTime(key, phone);
                                    title = response.getData().getTitle();
                                }
                                return title != null ? title : "";
                            }
                        }));

        addDisposable(observable.subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                showTitle(s);
            }

            protected void showTitle(String s) throws Exception {
                // An empty title, including one from a reply without data, posts nothing, so the
                // previous message stays in place.
                if (!TextUtils.isEmpty(s)) {
                    captchaMessage.postValue(s);
                }
            }
        }, new ApiErrorConsumer() {
            @Override
            protected void onError(Throwable throwable) {

            }
        }));

    }
}
