/*
 * Loads the home floating ad through a view model and passes the outcome to one PopupCallback. The
 * constructor subscribes to the view model's ad data with the host as lifecycle owner, and
 * setListener then stores the callback and starts the load. Non-null data arrives as onDataLoaded,
 * while null data or an error status both become onNoData.
 */
package com.km.app.marketing.popup.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;

import com.km.app.marketing.BaseActivitiesManager;
import com.km.app.marketing.popup.viewmodel.HomeFloatADViewModel;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.repository.common.StatusLiveData;
import com.dalsavel.reader.home.ui.HomeActivity;

public class HomeFloatADActivities extends BaseActivitiesManager<HomeActivity> implements HomePopListener {
    private HomeFloatADViewModel viewModel;
    private PopupCallback listener;

    public HomeFloatADActivities(HomeActivity host) {
        super(host);
        if (getHost() != null) {
            if (viewModel == null) {
                viewModel = ViewModelProviders.of(getHost()).get(HomeFloatADViewModel.class);
            }
            // The observer is attached before any listener is set; until setListener runs,
            // listener is null and both callbacks do nothing with what they receive.
            viewModel.getAdData().observeWithStatus(getHost(), new Observer<PopupAdData>() {
                @Override
                public void onChanged(@Nullable PopupAdData data) {
                    showAd(data);
                }

                public void showAd(@Nullable PopupAdData data) {
                    if (listener != null) {
                        if (data != null) {
                            listener.onDataLoaded(data);
                        } else {
                            listener.onNoData();
                        }
                    }
                }
            }, new StatusLiveData.StatusObserver() {
                @Override
                public void doSuccess() {
                }

                // An error status ends this step the same way as empty data, so the caller can
                // move on to its next choice.
                @Override
                public void doError() {
                    if (listener != null) {
                        listener.onNoData();
                    }
                }
            });
        }
    }

    @Override
    public void setListener(PopupCallback listener) {
        this.listener = listener;
        // The listener is stored before the load starts, so any result the load produces can reach
        // it; each call starts a new load.
        viewModel.loadFloatAd();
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
    }

    @Override
    public void handleAny() {

    }
}
