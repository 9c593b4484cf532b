/*
 * Loads the home floating ad and publishes it through adData. The repository's loadEmpty stream is
 * wrapped by requestManager.applyIoToMain. Each emitted item is cast to PopupAdData and set as the
 * value, and an error marks adData failed after the base observer's own handling. The subscription
 * is handed to addDisposable, so the base view model keeps track of it.
 */
package com.km.app.marketing.popup.viewmodel;

import com.km.app.marketing.popup.model.EmptyPopupRepository;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.StatusLiveData;

public class HomeFloatADViewModel extends KMBaseViewModel {
    private StatusLiveData<PopupAdData> adData = new StatusLiveData<>();

    private EmptyPopupRepository floatAdRepository = new EmptyPopupRepository();

    public StatusLiveData<PopupAdData> getAdData() {
        return adData;
    }

    public void loadFloatAd() {

        addDisposable(requestManager.applyIoToMain(floatAdRepository.loadEmpty())
                .subscribeWith(new KMDisposableObserver<Object>() {
                    @Override
                    public void doOnNext(Object data) {
                        onLoaded((PopupAdData) data);
                    }

                    public void onLoaded(PopupAdData data) {
                        adData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        adData.postFailed();
                    }
                }));
    }
}
