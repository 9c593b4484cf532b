package com.km.pay;

import android.app.Activity;

/**
 * One payment channel: starts paying an order and reports to the callback.
 */
public abstract class PayCreator {

    protected final Activity activity;

    public PayCreator(Activity activity) {
        this.activity = activity;
    }

    public abstract void pay(String orderInfo, KMPayManager.PayCallback callback);
}
