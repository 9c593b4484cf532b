package com.km.app.marketing.popup.view;

import android.arch.lifecycle.h;

public interface IHomePopActivities extends h {

    /**
     * Implementations take the type constants of HomePopActivitiesManager.
     */
    void setCurrentType(int type);
}
