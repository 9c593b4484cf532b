/*
 * Loads the new-user bonus popup from HomeBonusRepository and exposes it as newUserData. Each
 * emitted item is cast to PopupAdData and set as the value. An error first runs the base
 * observer's handling and then marks newUserData failed. Every loadNewUser call starts a fresh
 * request, and its subscription is tracked with addDisposable.
 */
package com.km.app.marketing.popup.viewmodel;

import com.km.app.marketing.popup.model.HomeBonusRepository;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.StatusLiveData;

public class NewUserViewModel extends KMBaseViewModel {
    private HomeBonusRepository newUserRepository = new HomeBonusRepository();
    private StatusLiveData<PopupAdData> newUserData = new StatusLiveData<>();

    public StatusLiveData<PopupAdData> getNewUserData() {
        return newUserData;
    }

    public void loadNewUser() {

        addDisposable(requestManager.applyIoToMain(newUserRepository.loadHomeBonus())
                .subscribeWith(new KMDisposableObserver<Object>() {
                    @Override
                    public void doOnNext(Object data) {
                        onLoaded((PopupAdData) data);
                    }

                    public void onLoaded(PopupAdData data) {
                        newUserData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        newUserData.postFailed();
                    }
                }));
    }
}
