/*
 * Builds the observable that asks the version service whether an update exists. On each
 * subscription it first checks network and SD-card availability. If either is unavailable, it
 * fails with a CodedException carrying ERROR_ID; otherwise it sends a request body built from the
 * channel, installed version code, user version and a signature. AppUpdateChecker consumes the
 * resulting UpdateResponse.
 */
package com.km.app.app.update;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.km.app.app.AppInfo;
import com.km.app.app.entity.UpdateEntity;
import com.km.app.app.entity.UpdateResponse;
import com.km.app.app.entity.VersionServiceApi;
import com.km.core.crash.CodedException;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.common.SimpleModel;
import com.km.repository.net.entity.KMRequestBody;
import com.km.util.device.SdCardUtils;
import com.km.util.hash.KeyHasher;
import com.km.util.encrypt.SignHelper;

/**
 * 版本更新请求器
 */
class UpdateRequester extends SimpleModel {

    /**
     * Identifies the failure raised when the network or SD-card check fails.
     */
    static final int ERROR_ID = 1;
    VersionServiceApi versionApi;

    public UpdateRequester() {
        versionApi = mModelManager.createApi(VersionServiceApi.class, false);
    }

    public Observable<UpdateResponse> requestUpdate() {
        // Observable.create runs this check again for every subscriber, on the thread the
        // subscription uses (the IO scheduler in checkUpdate).
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                            // 如果网络可用，且SD状态正常则可以进行版本请求
                            boolean canUpdateVersion = false;
                            if (NetworkMonitor2.isNetworkAvailable() &&
                                    SdCardUtils.isSdCardAvailable()) {
                                canUpdateVersion = true;
                            }
                            emitter.onNext(Boolean.valueOf(canUpdateVersion));
                            emitter.onComplete();
                        }
                }).flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return requestIfValid((Boolean) o);
                    }

                    public ObservableSource<UpdateResponse> requestIfValid(Boolean isValid) throws Exception {
                        // An exception thrown inside flatMap reaches downstream as onError instead
                        // of a response.
                        if (!isValid) {
                            throw new CodedException() {
                                @Override
                                protected int exceptionId() {
                                    return ERROR_ID;
                                }
                                @Override
                                protected String exceptionMessage() {
                                    return "";
                                }
                            };
                        }

                        // The body is built only after the checks pass, so a failed check computes
                        // no signature.
                        return versionApi.checkAppVersion(buildRequestBody());
                    }
                });
    }

    private KMRequestBody buildRequestBody() {
        String channel = AppInfo.getChannel();
        String oldVersion = String.valueOf(AppInfo.getVersionCode());
        String userId = AppInfo.getUserVersion();
        // The signature covers the channel, version code and user version concatenated in that
        // order, hashed with KeyHasher and then passed to SignHelper.
        final String sign = SignHelper.sign(
                "",
                KeyHasher.hash("" + channel + oldVersion + userId + "")
        );
        final UpdateEntity updateEntity = new UpdateEntity();
        updateEntity.setAuthkey("");
        updateEntity.setAppkey("");
        updateEntity.setChannel(channel);
        updateEntity.setVersion(oldVersion);
        updateEntity.setUser_version(userId);
        updateEntity.setOld_md5("11111111111111111111111111111111");
        updateEntity.setType("");
        updateEntity.setSign(sign);
        KMRequestBody requestBody = new KMRequestBody();
        // disableSign is called before create, and the entity carries the sign computed above in
        // its own field.
        requestBody.disableSign();
        requestBody.create(updateEntity);
        return requestBody;
    }

}
