/*
 * Fetches the dynamic domains from the primary domain server, subscribed on an io thread. It turns
 * the reply's top-level primitive fields into a name-to-value map and hands that map to
 * DomainConfig to store, then tells the callback whether data arrived. No observeOn is applied, so
 * the callback runs on whatever thread emits the result, not on the caller's thread.
 */
package com.km.app.app.safemode.network;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.km.app.app.api.PrimaryDomainApi;
import com.km.app.app.entity.DynamicDomainEntity;
import com.km.app.app.entity.DynamicDomainResponse;
import com.km.repository.cache.GsonManager;
import com.km.repository.common.SimpleModel;
import com.km.repository.net.config.DomainConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Safe-mode self repair: fetches the dynamic domains again and stores them, off the calling thread.
 */
public class NetConfigUpdater extends SimpleModel {

    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile NetConfigUpdater instance;

    public interface Callback {
        void onFinish(boolean success);
    }

    public static NetConfigUpdater getInstance() {
        if (instance == null) {
            synchronized (NetConfigUpdater.class) {
                if (instance == null) {
                    instance = new NetConfigUpdater();
                }
            }
        }
        return instance;
    }

    public void update(final Callback callback) {
        mModelManager.createApi(PrimaryDomainApi.class, false).getDynamicDomain()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DynamicDomainResponse>() {
                    @Override
                    public void accept(DynamicDomainResponse response) throws Exception {
                        DynamicDomainEntity data = response.getData();
                        if (data != null) {
                            saveDomains(data);
                        }
                        // A reply without data counts as a failure even though no error was
                        // raised; domains are stored only when data exists.
                        callback.onFinish(data != null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Also reached when saveDomains or the callback throws inside the success
                        // consumer, since RxJava 2 routes that exception to the error consumer.
                        callback.onFinish(false);
                    }
                });
    }

    private void saveDomains(DynamicDomainEntity data) {
        HashMap<String, String> domains = new HashMap<>();
        // Serializes the entity to a JSON tree with the shared Gson, so every field it carries
        // becomes a key without being named here.
        JsonObject json = GsonManager.getInstance().getGson().toJsonTree(data).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            // Nested objects and arrays fail this check and are left out of the map.
            if (entry.getValue().isJsonPrimitive()) {
                // getAsString turns numbers and booleans into text, e.g. 443 becomes "443".
                domains.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        DomainConfig.saveDomains(domains);
    }
}
