/*
 * Gives models their API interfaces from one shared instance; each create overload ends in
 * ApiFactory.create, which picks the base URL from the interface's Domain key.
 */
package com.km.repository.net;

import com.km.repository.net.factory.ApiFactory;

/**
 * Entry point of the models for their API interfaces; ApiFactory creates them.
 */
public class NetworkClient {

    /**
     * Holder class: the JVM builds INSTANCE on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final NetworkClient INSTANCE = new NetworkClient();
    }

    public static NetworkClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <T> T create(Class<T> service) {
        return ApiFactory.getInstance().create(service);
    }

    public <T> T create(Class<T> service, boolean isBt) {
        return create(service);
    }

    public <T> T createApi(Class<T> service, boolean isBt) {
        return create(service);
    }
}
