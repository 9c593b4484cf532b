/*
 * Refreshes the app's server domains by asking a primary endpoint and, on failure, a backup one,
 * alternating between them. refresh starts at retry index 0 on the primary API. An error, or a
 * response without data, moves to the other API with the index plus one. The chain stops at index
 * 10, when the network is unavailable, or once a response with data is saved. The saved map comes
 * from flattening the response entity into key/value pairs passed to DomainConfig.
 */
package com.km.app.app.update;

import android.text.TextUtils;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.google.gson.Gson;
import com.km.app.app.api.BackupDomainApi;
import com.km.app.app.api.PrimaryDomainApi;
import com.km.app.app.entity.DynamicDomainEntity;
import com.km.app.app.entity.DynamicDomainResponse;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.KMDisposableObserver;
import com.km.repository.common.SimpleModel;
import com.km.repository.net.config.DomainConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 单例
 */
public class DynamicDomainManager extends SimpleModel {

    /**
     * Indexes 0 to 9 run, so there are at most ten requests: five primary (even indexes) and five
     * backup (odd indexes).
     */
    private static final int MAX_RETRY_COUNT = 10;
    BackupDomainApi backupModel;
    PrimaryDomainApi primaryModel;

    /**
     * The holder class creates the instance on the first call, and the JVM's class initialization
     * makes that thread-safe.
     */
    public static DynamicDomainManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DynamicDomainManager() {
        // The backup API is created only when fetchBackupDomain first needs it.
        primaryModel = mModelManager.createApi(PrimaryDomainApi.class, false);
    }

    public void refresh() {
        fetchDynamicDomain(0);
    }


    private void fetchDynamicDomain(final int retryIndex) {

        // No network ends the chain outright; no later retry is scheduled.
        if (!NetworkMonitor2.isNetworkAvailable()) {
            return;
        }

        // Runs the base model's onCleared before each new request is set up.
        onCleared();

        // Checked after the network test, so an offline call at any index simply returns.
        if (retryIndex >= MAX_RETRY_COUNT) return;

        // Example: index 0 requests at once, and every later index waits 3 seconds, so nine
        // retries add about 27 seconds of delay.
        final int delay = getDelaySeconds(retryIndex);
        Observable domainObservable = Observable.timer(delay, TimeUnit.SECONDS)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchDomain((Long) o);
                    }

                    public ObservableSource<DynamicDomainResponse> fetchDomain(Long aLong) throws Exception {
                        return primaryModel.getDynamicDomain();
                    }
                });

        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) mModelManager.wrapObservable(domainObservable)
                .subscribeWith(new KMDisposableObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        handleResponse((DynamicDomainResponse) o);
                    }

                    public void handleResponse(DynamicDomainResponse response) {
                        DynamicDomainEntity data = response.getData();
                        if (data != null) {
                            saveDomains(data);
                        } else {
                            // An empty payload counts as a failure and hands off to the backup API
                            // with the next index.
                            fetchBackupDomain(retryIndex + 1);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors take the same hand-off as an empty payload.
                        fetchBackupDomain(retryIndex + 1);
                    }
                });

        // The subscription is registered with the base model through addDisposable.
        addDisposable(disposable);
    }

    private void fetchBackupDomain(final int retryIndex) {

        if (!NetworkMonitor2.isNetworkAvailable()) {
            return;
        }

        onCleared();

        if (retryIndex >= MAX_RETRY_COUNT)return;

        if (backupModel == null) {
            backupModel = mModelManager.createApi(BackupDomainApi.class, false);
        }

        final int delay = getDelaySeconds(retryIndex);
        Observable domainObservable = Observable.timer(delay, TimeUnit.SECONDS)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchDomain((Long) o);
                    }

                    public ObservableSource<DynamicDomainResponse> fetchDomain(Long aLong) throws Exception {
                        return backupModel.getDynamicDomain();
                    }
                });

        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) mModelManager.wrapObservable(domainObservable)
                .subscribeWith(new KMDisposableObserver() {
                    @Override
                    public void doOnNext(Object o) {
                        handleResponse((DynamicDomainResponse) o);
                    }
                    public void handleResponse(DynamicDomainResponse response) {
                        DynamicDomainEntity data = response.getData();
                        if (data != null) {
                            saveDomains(data);
                        } else {
                            // From the backup side, the next attempt returns to the primary API,
                            // which keeps the alternation going.
                            fetchDynamicDomain(retryIndex + 1);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        fetchDynamicDomain(retryIndex + 1);
                    }
                });

        addDisposable(disposable);
    }

    /**
     * Flattens the entity by converting it to JSON with Gson and reading it back as an org.json
     * object, keeping only keys with non-empty values. Example: {"a":"x","b":""} stores only a=x.
     */
    private void saveDomains(DynamicDomainEntity domainData) {

        if (domainData == null) {
            return;
        }
        HashMap<String, String> domains = new HashMap<>();
        Gson gson = GsonManager.getInstance().getGson();
        String json = gson.toJson(domainData);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            Iterator<String> jsKeys = jsonObject.keys();
            if (jsKeys != null) {
                while (jsKeys.hasNext()) {
                    String key = jsKeys.next();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        domains.put(key, value);
                    }
                }
            }
        } catch (Throwable e) {
        }

        DomainConfig.saveDomains(domains);

    }

    /**
     * Zero delay applies only to the first attempt of a chain.
     */
    private int getDelaySeconds(int retryIndex) {
        return (retryIndex == 0) ? 0 : 3;
    }


    private static class InstanceHolder {
        private static final DynamicDomainManager INSTANCE = new DynamicDomainManager();
    }

}
