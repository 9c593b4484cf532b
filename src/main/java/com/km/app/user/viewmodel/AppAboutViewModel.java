/*
 * Backs an about-app screen. Plain getters hand back strings read straight from AppAboutModel,
 * while three LiveData fields carry the outcome of an update check. checkUpdate sends the model's
 * request through requestManager.wrap and sorts each result: one without updateResponse publishes
 * its message, and one with it sets hasUpdate and publishes the whole payload. refreshHasUpdate
 * reads the model's own flag synchronously instead. The constructor registers the model with
 * addModel before any call uses it.
 */
package com.km.app.user.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import io.reactivex.Observable;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.user.model.AppAboutModel;
import com.km.core.crash.CodedException;
import com.km.repository.common.KMBaseViewModel;
import com.km.repository.common.KMDisposableObserver;
import com.dalsavel.reader.util.CommonMethod;

public class AppAboutViewModel extends KMBaseViewModel {

    MutableLiveData<Boolean> hasUpdate = new MutableLiveData<>();
    MutableLiveData<String> updateMessage = new MutableLiveData<>();
    MutableLiveData<VersionUpdate> versionUpdate = new MutableLiveData<>();

    AppAboutModel model = new AppAboutModel();

    public AppAboutViewModel() {
        addModel(model);
    }

    public LiveData<Boolean> getHasUpdate() {
        return hasUpdate;
    }

    public LiveData<String> getUpdateMessage() {
        return updateMessage;
    }

    public LiveData<VersionUpdate> getVersionUpdate() {
        return versionUpdate;
    }

    public String getQqGroupKey() {
        return model.getQQGroupKey();
    }

    public String getQqGroupId() {
        return model.getQQGroupId();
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

    public String getUserPermission() {
        return model.getUserPermission();
    }

    public void refreshHasUpdate() {
        boolean hasUpdate = model.hasUpdate();
        // setValue must run on the main thread. This is the only path that can set the flag back
        // to false, because checkUpdate only ever sets true.
        this.hasUpdate.setValue(hasUpdate);
    }


    public void checkUpdate() {
        Observable<VersionUpdate> observable = requestManager.wrap(model.checkUpdate());

        KMDisposableObserver<VersionUpdate> observer = new KMDisposableObserver<VersionUpdate>() {
            @Override
            public void doOnNext(VersionUpdate versionUpdateData) {
                handleVersionUpdate(versionUpdateData);
            }

            /**
             * 处理更新检查结果
             */
            protected void handleVersionUpdate(VersionUpdate versionUpdateData) {
                // With no updateResponse, a result whose message is also null changes nothing and
                // records no events. The two statistics events fire only when a message is posted.
                if (versionUpdateData.updateResponse == null) {
                    if (versionUpdateData.message != null) {
                        CommonMethod.aggregateMartialEvent("aboutapp_versioninfo_#_click");
                        CommonMethod.statisticsEvent("settingss_aboutapp_versioninfo_uptodate");
                        updateMessage.setValue(versionUpdateData.message);
                    }
                } else {
                    // hasUpdate is set before versionUpdate, so an observer of the payload can
                    // already read the flag as true.
                    hasUpdate.setValue(true);
                    versionUpdate.setValue(versionUpdateData);
                }
            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof CodedException) {
                    // Both branches post getMessage(), which can be null, so observers of
                    // updateMessage get a null string for errors that have no message.
                    updateMessage.setValue(e.getMessage());
                } else {
                    updateMessage.setValue(e.getMessage());
                }
            }
        };
        addDisposable(observable.subscribeWith(observer));
    }
}
