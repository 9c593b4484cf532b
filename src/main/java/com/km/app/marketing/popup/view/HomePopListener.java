package com.km.app.marketing.popup.view;

import com.km.app.marketing.popup.viewmodel.PopupAdData;

/**
 * One step of the home popup chain: it loads its popup and tells the callback whether there is
 * one.
 */
public interface HomePopListener {

    void setListener(PopupCallback listener);

    interface PopupCallback {
        void onNoData();

        void onDataLoaded(PopupAdData data);
    }
}
