/*
 * First step of the home popup chain: it asks PartitionCoinViewModel for coin popup data and
 * forwards the result to the chain's callback. The constructor subscribes once to the view model's
 * status data for the host's lifetime. setListener stores the callback and starts a load, and the
 * observers then report loaded data, null data or an error to whichever callback is stored at the
 * time. The lifecycle hooks do nothing.
 */
package com.km.app.marketing.popup.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;

import com.km.app.marketing.BaseActivitiesManager;
import com.km.app.marketing.popup.viewmodel.PartitionCoinViewModel;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.repository.common.StatusLiveData;
import com.dalsavel.reader.home.ui.HomeActivity;

/**
 * Partition-coin step of the home popup chain, the first one.
 */
public class PartitionCoinActivities extends BaseActivitiesManager<HomeActivity> implements HomePopListener {

    /**
     * Stays null until setListener runs, and results that arrive before then are dropped.
     */
    private PopupCallback listener;
    private PartitionCoinViewModel viewModel;
    private int currentType;

    public PartitionCoinActivities(HomeActivity host) {
        super(host);
        // The view model is scoped to the host activity, so it is shared with anything else on
        // that activity that asks for PartitionCoinViewModel.
        viewModel = ViewModelProviders.of(getHost()).get(PartitionCoinViewModel.class);
        viewModel.getCoinData().observeWithStatus(getHost(), new Observer<PopupAdData>() {
            @Override
            public void onChanged(@Nullable PopupAdData data) {
                // A null value counts as "no popup", the same as an error.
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
                if (listener != null) {
                    listener.onNoData();
                }
            }
        });
    }

    /**
     * The popup type the home screen asked for; kept for the next load.
     */
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    @Override
    public void setListener(PopupCallback listener) {
        if (getHost() != null) {
            this.listener = listener;
            // Each call starts a fresh load, and the result comes back through the observers
            // registered in the constructor.
            viewModel.loadCoin();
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
