/*
 * Asks PopupRepository whether a popup qualifies for the given index and publishes the Integer
 * answer through popData. The request is wrapped by requestManager.applyIoToMain, and its
 * subscription is handed to addDisposable. Nothing here overrides onError, so a failed check
 * leaves popData unchanged and only the base observer's error handling runs.
 */
package com.km.app.marketing.popup.viewmodel;

import com.km.app.marketing.popup.model.PopupRepository;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.StatusLiveData;

public class HomePopViewModel extends KMBaseViewModel {
    private PopupRepository popRepository = new PopupRepository();
    private StatusLiveData<Integer> popData = new StatusLiveData<>();
    private StatusLiveData<Integer> countData = new StatusLiveData<>();

    public StatusLiveData<Integer> getPopData() {
        return popData;
    }

    public void reset() {
    }

    public void loadPop(int index) {

        addDisposable((KMDisposableObserver<Integer>) requestManager.applyIoToMain(popRepository.checkQualification(index))
                .subscribeWith(new KMDisposableObserver<Integer>() {
                    @Override
                    public void doOnNext(Integer data) {
                        onLoaded(data);
                    }

                    public void onLoaded(Integer data) {
                        popData.setValue(data);
                    }
                }));
    }
}
