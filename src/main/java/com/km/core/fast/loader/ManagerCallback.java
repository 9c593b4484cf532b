/*
 * Receives the registry's manager for a flag from FastDataRegistry.loadData, once per call.
 */
package com.km.core.fast.loader;

public interface ManagerCallback<D> {
    void onManagerReady(String name, FastDataManager<D> dataManager);
}
