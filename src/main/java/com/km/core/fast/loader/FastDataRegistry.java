/*
 * Process-wide map from flag to FastDataManager that creates each manager on first loadData and
 * removes it when that manager's lifecycle owner is destroyed. The synchronized block makes lookup
 * and creation one step, so concurrent calls for the same flag share one manager; the callback
 * then runs outside the lock, on the caller's thread or, for loadDataAsync, on a ThreadPoolManager
 * thread.
 */
package com.km.core.fast.loader;

import android.support.annotation.Nullable;

import com.dalsavel.reader.util.Logger;
import com.km.core.convert.ThreadPoolManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FastDataRegistry {

    private volatile Map<String, FastDataManager> managers;

    public static FastDataRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <D> void loadData(String flag, ManagerCallback<D> callback) {
        try {
            FastDataManager<D> manager;
            synchronized (this) {
                if (managers == null) {
                    managers = new ConcurrentHashMap<>();
                }
                if (managers.containsKey(flag)) {
                    manager = managers.get(flag);
                } else {
                    manager = new FastDataManager<D>(flag) {
                        @Override
                        public void onRelease() {
                            // Runs from onLifeOwnerDestroy, removing this flag and disposing its
                            // subscriptions so a later loadData builds a fresh manager.
                            removeManager(flag);
                        }
                    };
                    managers.put(flag, manager);
                }
            }
            // Exceptions thrown by the callback are caught and dropped.
            callback.onManagerReady(flag, manager);
        } catch (Exception ignored) {
        }
    }

    public <D> void loadDataAsync(String flag, ManagerCallback<D> callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadData(flag, callback);
            }
        });
    }

    private synchronized void removeManager(String name) {
        if (managers != null && managers.containsKey(name)) {
            FastDataManager manager = managers.get(name);
            manager.disposeAll();
            managers.remove(name);
        }
    }

    @Nullable
    public <D> FastDataManager<D> getManager(String name) {

        // For an unknown flag a new unregistered no-op manager is returned each time, so
        // getLiveData on such a flag gives a LiveData that later loads never feed.
        return (managers != null && managers.containsKey(name) && managers.get(name) != null) ? managers.get(name) : FastDataManager.createNoOp();
    }


    public LoaderLiveData getLiveData(String flag) {
        return getManager(flag).getLiveData();
    }

    public boolean hasManager(String flag) {
        boolean have = managers != null && managers.containsKey(flag);
        Logger.tag("FASTLOAD").d("have -->" + (have ? " true" : " false"));
        return have;
    }

    private static class InstanceHolder {
        private static final FastDataRegistry INSTANCE = new FastDataRegistry();
    }
}
