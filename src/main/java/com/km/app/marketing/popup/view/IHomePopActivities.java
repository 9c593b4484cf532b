/*
 * Lifecycle observer contract for popup managers that take a popup type through setCurrentType.
 */
package com.km.app.marketing.popup.view;

import android.arch.lifecycle.LifecycleObserver;

public interface IHomePopActivities extends LifecycleObserver {

    void setCurrentType(int type);
}
