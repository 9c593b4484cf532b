/*
 * Loads partition coin popup data and publishes it through coinData. The repository is created
 * lazily on the first loadCoin call and reused by later calls. Emitted items are cast to
 * PopupAdData and set, errors mark coinData failed, and completion sets the value to null.
 */
package com.km.app.marketing.popup.viewmodel;

import com.km.app.marketing.popup.model.PartitionCoinRepository;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.StatusLiveData;

public class PartitionCoinViewModel extends KMBaseViewModel {
    private PartitionCoinRepository coinRepository;
    private final StatusLiveData<PopupAdData> coinData = new StatusLiveData<>();

    public StatusLiveData<PopupAdData> getCoinData() {
        return coinData;
    }

    /**
     * Builds the repository only while the field is still null, so repeated loadCoin calls share
     * one PartitionCoinRepository. loadCoin must call this before it reads coinRepository.
     */
    private void ensureRepository() {
        if (coinRepository == null) {
            coinRepository = new PartitionCoinRepository();
        }
    }

    public void loadCoin() {
        ensureRepository();
        addDisposable((KMDisposableObserver<Object>) requestManager.applyIoToMain(coinRepository.loadPartitionCoin())
                .subscribeWith(new KMDisposableObserver<Object>() {
                    @Override
                    public void doOnNext(Object data) {
                        onLoaded((PopupAdData) data);
                    }

                    public void onLoaded(PopupAdData data) {
                        coinData.setValue(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        coinData.postFailed();
                    }

                    @Override
                    public void onComplete() {
                        // A successful load only saves the qualification and emits nothing, so
                        // observers are told that there is no popup data.
                        coinData.setValue(null);
                    }
                }));
    }
}
