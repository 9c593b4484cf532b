/*
 * Loads the new user popup through NewUserViewModel, reports the result to one PopupCallback and
 * caches the last data received. The constructor subscribes with the host as lifecycle owner, and
 * setListener either answers at once from the cache or starts a load. Null data or an error status
 * both become onNoData.
 */
package com.km.app.marketing.popup.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;

import com.km.app.marketing.BaseActivitiesManager;
import com.km.app.marketing.popup.viewmodel.NewUserViewModel;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.repository.common.StatusLiveData;
import com.dalsavel.reader.home.ui.HomeActivity;

public class NewUserActivities extends BaseActivitiesManager<HomeActivity> implements HomePopListener {

    /**
     * Holds the last value from the view model, null included, so a null result clears an earlier
     * cached popup.
     */
    private PopupAdData cachedPopup;
    private PopupCallback listener;

    private NewUserViewModel viewModel;

    public NewUserActivities(HomeActivity host) {
        super(host);
        viewModel = ViewModelProviders.of(getHost()).get(NewUserViewModel.class);
        viewModel.getNewUserData().observeWithStatus(getHost(), new Observer<PopupAdData>() {
            @Override
            public void onChanged(@Nullable PopupAdData data) {
                showAd(data);
            }

            public void showAd(@Nullable PopupAdData data) {
                // Cached before the listener is checked, so data that arrives before setListener
                // is not lost; the next setListener call delivers it.
                cachedPopup = data;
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

            @Override
            public void doError() {
                // An error leaves cachedPopup unchanged and only reports that there is no data.
                if (listener != null) {
                    listener.onNoData();
                }
            }
        });
    }

    @Override
    public void setListener(PopupCallback listener) {
        // Without a host, the listener is not stored and nothing is loaded.
        if (getHost() != null) {
            this.listener = listener;
            // A cached popup is delivered directly and the method returns without reloading; a
            // null listener skips the cache and still triggers loadNewUser.
            if (cachedPopup != null && listener != null) {
                listener.onDataLoaded(cachedPopup);
                return;
            }
            viewModel.loadNewUser();
        }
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
