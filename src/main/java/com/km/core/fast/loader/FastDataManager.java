/*
 * Per-flag holder pairing a LoaderLiveData with a cache of BaseModel repositories and a lazily
 * created CompositeDisposable. observeLifecycle attaches a LiveData observer and registers the
 * manager with the owner's lifecycle, so ON_DESTROY clears the repository cache and then calls the
 * subclass's onRelease. The package-private constructor limits subclasses to this package, such as
 * the registry's anonymous managers and createNoOp.
 */
package com.km.core.fast.loader;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.km.repository.common.BaseModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class FastDataManager<D> implements LifecycleObserver {

    private Map<String, BaseModel> repositories;
    private String name;
    private final LoaderLiveData<D> liveData;
    private CompositeDisposable disposables;
    private boolean observing;

    /**
     * Returns the cached instance for the class's simple name, otherwise creates one via its
     * no-argument constructor and caches it; any failure, such as no accessible constructor,
     * yields null.
     */
    @Nullable
    public <T extends BaseModel> T getRepository(Class<T> tClass) {
        try {
            T repository = findCached(tClass);
            if (repository == null) {
                repository = tClass.newInstance();
                cacheRepository(repository);
            }
            return repository;
        } catch (Exception e) {
            return null;
        }
    }

    private void cacheRepository(BaseModel repository) {

        if (repositories == null) {
            repositories = new ConcurrentHashMap<>(10);
        }
        // Keys use getSimpleName, so two classes with the same simple name in different packages
        // share one slot and the later put replaces the earlier.
        String name = repository.getClass().getSimpleName();
        repositories.put(name, repository);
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

    public void observeLifecycle(@NonNull LifecycleOwner owner, @NonNull Observer<D> observer) {

        liveData.observe(owner, observer);
        owner.getLifecycle().addObserver(this);
        observing = true;
    }

    /**
     * postValue hands the value to the main thread from any thread; setData uses setValue, which
     * LiveData requires on the main thread.
     */
    public void postData(D data) {
        liveData.postValue(data);
    }

    public void setData(D data) {
        liveData.setValue(data);
    }

    /**
     * Errors skip LiveData observers and go to LoaderLiveData's single DataCallback, or wait until
     * one attaches.
     */
    public void postError(Throwable throwable) {
        liveData.postError(throwable);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }
            disposables.add(disposable);
        }
    }

    /**
     * Called by FastDataRegistry.removeManager; once disposed, RxJava's CompositeDisposable
     * disposes any later added Disposable immediately.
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

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeOwnerDestroy() {
        clearRepositories();
        onRelease();
    }

    /**
     * Named "none" with an empty onRelease, so destroying its owner only clears its repositories.
     */
    static <T> FastDataManager<T> createNoOp() {
        return new FastDataManager<T>("none") {
            @Override
            public void onRelease() {

            }
        };
    }
}
