package com.km.core.fast.loader;

import android.arch.lifecycle.f;
import android.arch.lifecycle.h;
import android.arch.lifecycle.i;
import android.arch.lifecycle.p;
import android.arch.lifecycle.q;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import b.a.c.b_2;
import b.a.c.c_2;
import com.km.repository.common.BaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns one LoaderLiveData and a repository cache keyed by simple class name. onLifeOwnerDestroy
 * runs only after observeLifecycle has registered this manager with an owner.
 */
public abstract class FastDataManager<D> implements h {

    private Map<String, BaseModel> repositories;
    private String name;
    private final LoaderLiveData<D> liveData;
    private b_2 disposables;
    private boolean observing;

    @Nullable
    public <T extends BaseModel> T getRepository(Class<T> tClass) {
        try {
            T t = findCached(tClass);
            if (t == null) {
                t = tClass.newInstance();
                cacheRepository(t);
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }

    private void cacheRepository(BaseModel t) {

        if (repositories == null) {
            repositories = new ConcurrentHashMap<>(10);
        }
        // Keyed by simple name, so classes with the same simple name in different packages share
        // one slot and replace each other.
        String name = t.getClass().getSimpleName();
        repositories.put(name, t);
    }

    @Nullable
    private <T extends BaseModel> T findCached(Class<T> tClass) {
        try {
            return repositories != null && repositories.containsKey(tClass.getSimpleName()) ? (T) repositories.get(tClass.getSimpleName()) : null;
        }catch (Exception ignored){
            return null;
        }

    }

    public void removeRepository(Class clazz) {
        if (repositories != null) {
            String name = clazz.getSimpleName();
            repositories.remove(name);
        }
    }

    public void clearRepositories() {
        if (repositories != null && repositories.size() > 0) {
            repositories.clear();
        }
    }

    public boolean isObserving() {
        return observing;
    }

    /**
     * Registers the observer on the live data and this manager on the owner's lifecycle; observing
     * is never reset to false afterwards.
     */
    public void observeLifecycle(@NonNull i owner, @NonNull p<D> observer) {

        liveData.observe(owner, observer);
        owner.getLifecycle().a(this);
        observing = true;
    }

    public void postData(D data) {
        liveData.postValue(data);
    }

    public void setData(D data) {
        liveData.setValue(data);
    }

    public void postError(Throwable throwable) {
        liveData.postError(throwable);
    }

    public void addDisposable(c_2 disposable) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = new b_2();
            }
            disposables.a(disposable);
        }
    }

    /**
     * Package-private: FastDataRegistry calls this before dropping the manager.
     */
    void disposeAll() {

        if (disposables != null) {
            disposables.dispose();
        }
    }

    FastDataManager(String name) {
        this.name = name;
        liveData = new LoaderLiveData<>();
    }

    public LoaderLiveData<D> getLiveData() {
        return liveData;
    }

    public abstract void onRelease();

    /**
     * The cache is cleared before onRelease; for registry-created managers onRelease then disposes
     * this manager and removes it from the registry.
     */
    @q(a = f.a_2.ON_DESTROY)
    public void onLifeOwnerDestroy() {
        clearRepositories();
        onRelease();
    }

    static <T> FastDataManager<T> createNoOp() {
        // This manager is never stored in the registry, and its onRelease does nothing.
        return new FastDataManager<T>("none") {
            @Override
            public void onRelease() {

            }
        };
    }
}
