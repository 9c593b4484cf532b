/*
 * Gives callers one shared ServiceProvider whose getService passes each requested interface type
 * to NetworkClient.create and returns that result.
 */
package com.km.repository.net.config;

import com.km.repository.net.NetworkClient;

public class ServiceProvider {

    private static class SingletonHolder {
        private static final ServiceProvider INSTANCE = new ServiceProvider();
    }

    public static ServiceProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> T getService(Class<T> serviceClass) {
        return NetworkClient.getInstance().create(serviceClass);
    }

}
