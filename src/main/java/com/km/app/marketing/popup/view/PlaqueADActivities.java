/*
 * Interstitial ad step of the home popup chain. setListener subscribes to the repository on an IO
 * thread, with callbacks on the main thread, and tells the callback whether a popup arrived. A new
 * setListener call disposes any earlier load, and so does handleDestroy, so only the latest load
 * reports, and nothing reports after the host is destroyed. The other lifecycle hooks do nothing.
 */
package com.km.app.marketing.popup.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.km.app.marketing.BaseActivitiesManager;
import com.km.app.marketing.popup.model.EmptyPopupRepository;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.dalsavel.reader.home.ui.HomeActivity;

/**
 * Plaque (interstitial) ad step of the home popups. This build has no plaque ad source, so a load
 * ends with no data.
 */
public class PlaqueADActivities extends BaseActivitiesManager<HomeActivity> implements HomePopListener {

    private final EmptyPopupRepository repository = new EmptyPopupRepository();
    /**
     * Holds the subscription of the latest load, so it can be disposed.
     */
    private Disposable loading;

    public PlaqueADActivities(HomeActivity host) {
        super(host);
    }

    @Override
    public void setListener(final PopupCallback listener) {
        // Without a host or a callback, no load starts.
        if (getHost() == null || listener == null) {
            return;
        }
        if (loading != null) {
            // Disposing the earlier load keeps a stale result from reaching a callback.
            loading.dispose();
        }
        loading = repository.loadEmpty()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PopupAdData>() {
                    // Set per subscription. It lets onComplete tell "completed after data" from
                    // "completed empty".
                    private boolean loaded;

                    @Override
                    public void onNext(PopupAdData data) {
                        loaded = true;
                        listener.onDataLoaded(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onComplete after an error, so an error reports no
                        // data exactly once.
                        listener.onNoData();
                    }

                    @Override
                    public void onComplete() {
                        // An empty stream reaches onComplete with loaded false, so onNoData runs
                        // once, and onNext never runs.
                        if (!loaded) {
                            listener.onNoData();
                        }
                    }
                });
    }

    @Override
    public void handleCreate() {
    }

    @Override
    public void handleStart() {
    }

    @Override
    public void handleResume() {
    }

    @Override
    public void handlePause() {
    }

    @Override
    public void handleStop() {
    }

    @Override
    public void handleDestroy() {
        // Disposing stops callbacks from reaching a destroyed activity.
        if (loading != null) {
            loading.dispose();
        }
    }

    @Override
    public void handleAny() {
    }
}
