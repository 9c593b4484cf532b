/*
 * Checks for a newer app version through UpdateVersionModel and reports on two LiveData values:
 * updateResult holds the Boolean the model emits, and messageData holds the error message when the
 * request fails.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.MutableLiveData;

import com.km.app.user.model.UpdateVersionModel;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;

public class UpdateVersionViewModel extends KMBaseViewModel {
    MutableLiveData<String> messageData = new MutableLiveData<>();
    MutableLiveData<Boolean> updateResult = new MutableLiveData<>();
    UpdateVersionModel versionModel = new UpdateVersionModel();

    public UpdateVersionViewModel() {
        addModel(versionModel);
    }

    public MutableLiveData<String> getMessageData() {
        return messageData;
    }
    public MutableLiveData<Boolean> getUpdateResult() {
        return updateResult;
    }

    public void checkVersionUpdate(String currentVersion, String channelValue) {
        // Both arguments go to doVersionUpdate unchanged, and the emitted Boolean is set on
        // updateResult as is.
        requestManager.request(versionModel.doVersionUpdate(currentVersion, channelValue))
                .subscribe(new KMDisposableObserver<Boolean>() {
                    @Override
                    public void doOnNext(Boolean result) {
                        handleResult(result);
                    }

                    public void handleResult(Boolean result) {
                        updateResult.setValue(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Observers receive the throwable's message, which can be null, and
                        // updateResult is not touched on failure.
                        messageData.setValue(e.getMessage());
                    }
                });
    }
}
